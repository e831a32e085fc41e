/*
 * Defines message 1968, whose body carries three strings (appid, channel and content). Each string
 * is written as a 4-byte byte count followed by its bytes, and the whole body is prefixed by a
 * 4-byte total length. readBytes and writeBytes mirror each other over a PacketBuffer cursor, and
 * each returns the bytes read or written, or -1 on failure.
 */
package com.tortevex.drain.message;

public class CEBSignReq extends Packet{

    public class CEBSignReqBody implements PacketBody
    {
        public String appid;
        public String channel;
        public String content;

        @Override
        public int readBytes(PacketBuffer buf) {
            try {
                // The total length counts its own 4 bytes, so a value of 4 means an empty body and
                // no field is touched.
                int length = (int)buf.getUnsignedInt();//消息总长度

                if(4 == length)
                {
                    return 4;
                }

                int num = 0;
                //appid
                int appid_len = (int)buf.getUnsignedInt();
                num += 4;
                appid = "";
                if(appid_len > 0)
                {
                    // The bytes left are length minus the 4-byte prefix minus num. For example,
                    // length 20 with num 4 leaves 12, so an appid_len of 13 is rejected.
                    if(appid_len > (long)length - 4 - num)
                    {
                        return -1;
                    }
                    buf.ensureReadable(appid_len);
                    byte[] payType_b = new byte[appid_len];
                    buf.getBytes(payType_b);
                    appid = new String(payType_b);

                    num += appid_len;
                }

                // A message may end after any field. Fields not reached keep their previous
                // values, because each is assigned only after its own count is read.
                if(num + 4 == length)
                {
                    return num + 4;
                }

                //频道channel
                int channel_len = (int)buf.getUnsignedInt();
                num += 4;
                channel = "";
                if(channel_len > 0)
                {
                    if(channel_len > (long)length - 4 - num)
                    {
                        return -1;
                    }
                    buf.ensureReadable(channel_len);
                    byte[] payChannel_b = new byte[channel_len];
                    buf.getBytes(payChannel_b);
                    channel = new String(payChannel_b);

                    num += channel_len;
                }

                if(num + 4 == length)
                {
                    return num + 4;
                }

                //content
                int content_len = (int)buf.getUnsignedInt();
                num += 4;
                content = "";
                if(content_len > 0)
                {
                    if(content_len > (long)length - 4 - num)
                    {
                        return -1;
                    }
                    buf.ensureReadable(content_len);
                    byte[] userId_b = new byte[content_len];
                    buf.getBytes(userId_b);
                    content =  new String(userId_b);

                    num += content_len;
                }

                // Adds the total-length prefix so that num can be compared with length directly.
                num += 4;
                if(num == length)
                {
                    return num;
                }
                else if(num > length)
                {
                    return -1;
                }
                else
                {
                    // A longer message is accepted by skipping its unread tail, so the cursor
                    // lands on the next message. For example, length 30 with num 26 skips 4 bytes.
                    buf.resetPosition(buf.position()+(length-num));
                    return length;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {
                // A zero placeholder is written first, then the fields are appended, then the code
                // seeks back to overwrite the placeholder with len and returns to the end. For
                // appid "ab", channel "" and content "xyz", len is 4 + 6 + 4 + 7 = 21.
                int len = 4;//包含消息总长度位
                int start_p = buf.position();
                buf.putInt(0);//消息总长度

                // String.getBytes uses the platform default charset. A null field throws here and
                // the method returns -1.
                byte[] appid_b = appid.getBytes();
                buf.putUnsignedInt(appid_b.length);
                buf.putBytes(appid_b);
                len += 4 + appid_b.length;

                byte[] channel_b = channel.getBytes();
                buf.putUnsignedInt(channel_b.length);
                buf.putBytes(channel_b);
                len += 4 + channel_b.length;

                byte[] content_b = content.getBytes();
                buf.putUnsignedInt(content_b.length);
                buf.putBytes(content_b);
                len += 4 + content_b.length;

                int end_p = buf.position();
                buf.resetPosition(start_p);
                buf.putUnsignedInt(len);
                buf.resetPosition(end_p);

                return len;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    public CEBSignReqBody body()
    {
        return (CEBSignReqBody)body;
    }

    /**
     * The message number and the header cmdNum are both set to 1968. body() and header() cast back
     * to the concrete types created here.
     */
    public CEBSignReq()
    {
        number = 1968;
        header =  new ReqHeader();
        header.cmdNum = 1968L;
        body = new CEBSignReqBody();
    }

    public ReqHeader header()
    {
        return (ReqHeader)header;
    }
}
