/*
 * Message 1735 is an OAuth-info response whose body holds two flags. The body is a 4-byte total
 * length followed by one byte per boolean. Both methods return the bytes handled, or -1.
 */
package com.tortevex.drain.message;

/**
 *
 *OAuth用户信息返回
 */
public class OAuthInfoResp extends Packet{

    public class OAuthInfoRespBody implements PacketBody
    {
        public boolean is_register_device;				/**是否注册过设备，true表示已注册*/

        public boolean is_register_oauth;             /**是否注册第3方OAuth帐号，true表示已注册*/

        @Override
        public int readBytes(PacketBuffer buf) {
            try {
                int length = (int)buf.getUnsignedInt();//消息总长度

                if(4 == length)
                {
                    return 4;
                }

                // A length of 4, 5 or 6 ends the body after zero, one or two flags, and any unread
                // flag keeps its previous value.
                is_register_device = buf.getBoolean();

                if(5 == length)
                {
                    return 5;
                }

                is_register_oauth = buf.getBoolean();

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
                    buf.resetPosition(buf.position()+(length-6));//位置重置
                }

                return length;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {
                int start_p = buf.position();
                buf.putInt(0);//消息总长度

                buf.putBoolean(is_register_device);
                buf.putBoolean(is_register_oauth);

                int end_p = buf.position();
                buf.resetPosition(start_p);

                // The size is fixed at 4 + 1 + 1 whatever the flag values are.
                buf.putUnsignedInt(6);//消息总长度

                buf.resetPosition(end_p);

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
    public OAuthInfoResp()
    {
        number = 1735;
        header = new RespHeader();
        header.cmdNum = 1735L;
        body = new OAuthInfoRespBody();
    }

    public RespHeader header()
    {
        return (RespHeader)header;
    }
}
