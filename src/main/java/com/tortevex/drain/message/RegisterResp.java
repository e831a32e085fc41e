/*
 * Encodes and decodes a response with a RespHeader header and a body of user_id,
 * user_account and token, using 1711 as both the message number and the header command number.
 * Decoding reads a self-inclusive 4-byte total size, then each field in order, stopping early when
 * the count consumed equals that size. Encoding writes a zero placeholder and the fields, then
 * back-patches the size.
 */
package com.tortevex.drain.message;

public class RegisterResp extends Packet {

    public RegisterResp() {
        number = 1711;
        header = new RespHeader();
        header.cmdNum = 1711;
        body = new RegisterRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public RegisterRespBody body() {
        return (RegisterRespBody) body;
    }

    /**
     * Reads exactly size bytes in pieces of at most 4096, allocating a smaller array only for the
     * final piece. Only positive sizes reach it.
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


    public class RegisterRespBody implements PacketBody {

        public long user_id;
        public String user_account;
        public String token;

        @Override
        public int readBytes(PacketBuffer buf) {
            try {

                int pos;
                int totalSize = 0;
                pos = 0;

                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
                // A total of 4 means an empty body: nothing further is read, and all three fields
                // keep their previous values.
                if (4 == totalSize)
                    return pos;

                this.user_id = buf.getUnsignedInt();
                pos += 4;
                if (pos == totalSize)
                    return pos;

                int client_device_id_size = (int) buf.getUnsignedInt();
                pos += 4;
                // Cleared to "" before the length test, so a zero length gives an empty string.
                // The bytes become a String in the platform default charset.
                this.user_account = "";
                if (client_device_id_size > 0) {
                    byte[] temp = readSized(buf, client_device_id_size);
                    pos += client_device_id_size;
                    this.user_account = new String(temp);
                }

                if (pos == totalSize)
                    return pos;

                int client_proto_ver_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.token = "";
                if (client_proto_ver_size > 0) {
                    byte[] temp = readSized(buf, client_proto_ver_size);
                    pos += client_proto_ver_size;
                    this.token = new String(temp);
                }
                // After token the count is returned as it is, with no comparison to totalSize and
                // no skip over extra bytes.
                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {

                int pos = 0;
                int tempPos;
                int prePos = buf.position();
                buf.putInt(0);
                pos = 4;

                buf.putUnsignedInt(this.user_id);
                pos += 4;

                // A null user_account or token throws here, and the method then returns -1. With
                // user_account "abc" and token "", the patched size is 4 + 4 + 7 + 4 = 19.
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
