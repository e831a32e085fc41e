/*
 * Encodes and decodes a response with a RespHeader header, using 1713 as both the message
 * number and the header command number, and a body of user_id, user_account, token and
 * new_password. Reading takes a self-inclusive 4-byte total size, then each field in turn,
 * returning early on an exact match and skipping any trailing bytes it does not know. Writing lays
 * down a zero placeholder and the fields, then overwrites the placeholder with the final length.
 */
package com.tortevex.drain.message;

public class LoginResp extends Packet {

    public LoginResp() {
        number = 1713;
        header = new RespHeader();
        header.cmdNum = 1713;
        body = new LoginRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public LoginRespBody body() {
        return (LoginRespBody) body;
    }

    /**
     * Reads exactly size bytes from the buffer in chunks of at most 4096. Only positive sizes are
     * passed in.
     */
    private static byte[] readSized(PacketBuffer buf, int size) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(size, 4096));
        byte[] chunk = new byte[Math.min(size, 4096)];
        int left = size;
        while (left > 0) {
            if (left < chunk.length)
                chunk = new byte[left];
            buf.getBytes(chunk);
            out.write(chunk, 0, chunk.length);
            left -= chunk.length;
        }
        return out.toByteArray();
    }

    public class LoginRespBody implements PacketBody
    {
        public long user_id;
        public String user_account;
        public String token;
        public String new_password;

        @Override
        public int readBytes(PacketBuffer buf) {
            try
            {

                int pos, prePos;
                int totalSize = 0;
                pos = 0;

                // Position of the size prefix, kept so that an over-long body can be skipped to
                // prePos + totalSize.
                prePos = buf.position();
                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
                // A size of 4 is an empty body, and every field keeps the value it had before the
                // call.
                if (4 == totalSize) {
                    return pos;
                }
                this.user_id = buf.getUnsignedInt();
                pos += 4;
                if (pos == totalSize) {
                    return pos;
                }
                int client_device_id_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.user_account = "";
                if (client_device_id_size > 0) {
                    byte[] temp = readSized(buf, client_device_id_size);
                    pos += client_device_id_size;
                    this.user_account = new String(temp);
                }

                if (pos == totalSize) {
                    return pos;
                }
                int client_proto_ver_size = (int) buf.getUnsignedInt();
                pos += 4;
                // Cleared before the length test so a zero length decodes to "". The bytes become
                // a String in the platform default charset.
                this.token = "";
                if (client_proto_ver_size > 0) {
                    byte[] temp = readSized(buf, client_proto_ver_size);
                    pos += client_proto_ver_size;
                    this.token = new String(temp);
                }

                if (pos == totalSize) {
                    return pos;
                }

                int client_hand_ver_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.new_password = "";
                if (client_hand_ver_size > 0) {
                    byte[] temp = readSized(buf, client_hand_ver_size);
                    pos += client_hand_ver_size;
                    this.new_password = new String(temp);
                }

                // An exact match returns pos, reading past totalSize returns -1, and a shorter
                // read jumps to the declared end. For user_account "a", token "bb", new_password
                // "" and totalSize 30, pos is 4 + 4 + 5 + 6 + 4 = 23, so 7 bytes are skipped and
                // 30 is returned.
                if (pos == totalSize) {
                    return pos;
                } else if (pos > totalSize) {
                    return -1;
                } else
                {
                    int tarPos = prePos + totalSize;
                    buf.resetPosition(tarPos);
                    return totalSize;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf)
        {
            try {

                int pos = 0;
                int tempPos;
                int prePos = buf.position();
                buf.putInt(0);
                pos = 4;

                buf.putUnsignedInt(this.user_id);
                pos += 4;

                // A null user_account, token or new_password makes getBytes throw, and the write
                // returns -1.
                byte[] user_account = this.user_account.getBytes();
                buf.putUnsignedInt(user_account.length);
                pos += 4;
                buf.putBytes(user_account);
                pos += user_account.length;

                byte[] token = this.token.getBytes();
                buf.putUnsignedInt(token.length);
                pos += 4;
                buf.putBytes(token);
                pos += token.length;

                byte[] new_password = this.new_password.getBytes();
                buf.putUnsignedInt(new_password.length);
                pos += 4;
                buf.putBytes(new_password);
                pos += new_password.length;

                // The patched value includes the 4-byte prefix because pos began at 4. Restoring
                // tempPos leaves the buffer just after new_password.
                tempPos = buf.position();
                buf.resetPosition(prePos);
                buf.putUnsignedInt(pos);
                buf.resetPosition(tempPos);
                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
