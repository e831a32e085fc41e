/*
 * Builds message 1737: a RespHeader header with a matching cmdNum, and a body carrying a
 * user id and four strings (sign-in account, game account, password, token). The body's readBytes
 * and writeBytes share one layout. It is a self-counting 4-byte length, a 4-byte unsigned id, then
 * each string as a 4-byte length followed by its bytes. Each method returns the byte count or -1.
 */
package com.tortevex.drain.message;

/**
 * 注册的回应
 */
public class QuickRegisterResp extends Packet
{
    public QuickRegisterResp()
    {
        number = 1737;
        header = new RespHeader();
        header().cmdNum = 1737;
        body = new QuickRegisterRespBody();
    }

    public RespHeader header()
    {
        return (RespHeader)header;
    }

    /**
     * The cast holds because the constructor stores a QuickRegisterRespBody.
     */
    public QuickRegisterRespBody body() { return (QuickRegisterRespBody)body;    }

    public class QuickRegisterRespBody implements PacketBody
    {
        /** user sign in Id */
        public long   user_id           = 0;
        /** user sign in account */
        public String user_account;
        /** user game account */
        public String _account;
        /** user game password */
        public String _password;
        /** user sign in token */
        public String token;

        /**
         * A body that ends after the id or after any of the first three strings returns early and
         * leaves the later fields untouched. The token, if reached, is the last field read, and
         * bytes after it are neither checked nor skipped.
         */
        @Override
        public int readBytes(PacketBuffer buf)
        {
            try
            {
                int body_len = (int)buf.getUnsignedInt();
                if(4 == body_len)
                {
                    return 4;
                }

                // The id takes 4 bytes on the wire even though it is held in a long, so the count
                // after it is 8.
                user_id = buf.getUnsignedInt();
                if(8 == body_len)
                {
                    return 8;
                }

                int ret_len = (int)buf.getUnsignedInt();
                this.user_account = "";
                int result_len = 8;
                if(ret_len > 0)
                {
                    // The string must fit in the bytes left after its length prefix. For example,
                    // body_len 20 and result_len 8 leave 8 bytes, so a length of 9 returns -1.
                    if(ret_len > (long)body_len - result_len - 4)
                    {
                        return -1;
                    }
                    buf.ensureReadable(ret_len);
                    byte[] account_data = new byte[ret_len];
                    buf.getBytes(account_data);
                    // Decodes with the platform default charset, paired with getBytes() in
                    // writeBytes.
                    this.user_account = new String(account_data);
                    result_len += ret_len;
                }

                result_len += 4;
                if(body_len == result_len)
                {
                    return result_len;
                }

                ret_len = (int)buf.getUnsignedInt();
                this._account = "";
                if(ret_len > 0)
                {
                    if(ret_len > (long)body_len - result_len - 4)
                    {
                        return -1;
                    }
                    buf.ensureReadable(ret_len);
                    byte[] account_data = new byte[ret_len];
                    buf.getBytes(account_data);
                    this._account = new String(account_data);
                    result_len += ret_len;
                }

                result_len += 4;
                if(body_len == result_len)
                {
                    return result_len;
                }

                ret_len = (int)buf.getUnsignedInt();
                this._password = "";
                if(ret_len > 0)
                {
                    if(ret_len > (long)body_len - result_len - 4)
                    {
                        return -1;
                    }
                    buf.ensureReadable(ret_len);
                    byte[] password_data = new byte[ret_len];
                    buf.getBytes(password_data);
                    this._password = new String(password_data);
                    result_len += ret_len;
                }

                result_len += 4;
                if(result_len == body_len)
                {
                    return result_len;
                }

                ret_len = (int)buf.getUnsignedInt();
                this.token = "";
                // The token's prefix is counted before the bound check, so the check drops the
                // extra 4 used above and the limit is the same.
                result_len += 4;
                if(ret_len > 0)
                {
                    if(ret_len > (long)body_len - result_len)
                    {
                        return -1;
                    }
                    buf.ensureReadable(ret_len);
                    byte[] token_data = new byte[ret_len];
                    buf.getBytes(token_data);
                    this.token = new String(token_data);
                    result_len += ret_len;
                }

                return result_len;
            }
            catch (Exception e)
            {
                // Any exception is printed and turned into -1.
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf)
        {
            try
            {
                int cur_pos = buf.position();
                buf.putInt(0);

                // user_id is written as 4 bytes, so data_len starts at 8 including the length
                // slot.
                buf.putUnsignedInt(user_id);
                int data_len = 8;

                // All four strings must be non-null. With user_account "abc" and the rest empty,
                // the body is 8 + 7 + 4 + 4 + 4 = 27 bytes.
                byte[] data = this.user_account.getBytes();
                buf.putUnsignedInt(data.length);
                buf.putBytes(data);
                data_len += (4 + data.length);

                data = this._account.getBytes();
                buf.putUnsignedInt(data.length);
                buf.putBytes(data);
                data_len += (4 + data.length);

                data = this._password.getBytes();
                buf.putUnsignedInt(data.length);
                buf.putBytes(data);
                data_len += (4 + data.length);

                data = this.token.getBytes();
                buf.putUnsignedInt(data.length);
                buf.putBytes(data);
                data_len += (4 + data.length);

                int cur_pos2 = buf.position();
                // Back-fills the reserved length slot, then restores the write position past the
                // body so later data follows it.
                buf.resetPosition(cur_pos);

                buf.putUnsignedInt(data_len);

                buf.resetPosition(cur_pos2);

                return data_len;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
