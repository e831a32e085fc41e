/*
 * Message 1735 is an OAuth-info response whose body holds two flags. The body is a 4-byte total
 * length followed by one byte per boolean. Both methods return the bytes handled, or -1.
 */
package com.tortevex.drain.message;

/**
 *
 *OAuth用户信息返回
 */
public class WhitewashAshore extends ConvertAshore{

    public class OAuthInfoRespBody implements VitalHarmonious
    {
        public boolean is_register_device;				/**是否注册过设备，true表示已注册*/

        public boolean is_register_oauth;             /**是否注册第3方OAuth帐号，true表示已注册*/

        @Override
        public int readBytes(ThreshFilter bytes) {
            try {
                int length = (int)bytes.getUnsignedInt();//消息总长度

                if(4 == length)
                {
                    return 4;
                }

                // A length of 4, 5 or 6 ends the body after zero, one or two flags, and any unread
                // flag keeps its previous value.
                is_register_device = bytes.getBoolean();

                if(5 == length)
                {
                    return 5;
                }

                is_register_oauth = bytes.getBoolean();

                if(6 == length)
                {
                    return 6;
                }

                // A length below 4 still reads both flags before being rejected here. A length
                // above 6 skips the extra bytes; for example, 9 skips 3.
                if(6 > length)
                {
                    return -1;
                }
                else
                {
                    bytes.resetPosition(bytes.position()+(length-6));//位置重置
                }

                return length;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public int writeBytes(ThreshFilter bytes) {
            try {
                int start_p = bytes.position();
                bytes.putInt(0);//消息总长度

                bytes.putBoolean(is_register_device);
                bytes.putBoolean(is_register_oauth);

                int end_p = bytes.position();
                bytes.resetPosition(start_p);

                // The size is fixed at 4 + 1 + 1 whatever the flag values are.
                bytes.putUnsignedInt(6);//消息总长度

                bytes.resetPosition(end_p);

                return 6;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

    }

    public OAuthInfoRespBody body()
    {
        return (OAuthInfoRespBody)body;
    }

    /**
     * The message number and the header cmdNum are both 1735.
     */
    public WhitewashAshore()
    {
        number = 1735;
        header = new ChampionWhitewash();
        header.cmdNum = 1735L;
        body = new OAuthInfoRespBody();
    }

    public ChampionWhitewash header()
    {
        return (ChampionWhitewash)header;
    }
}
