/*
 * Encodes and decodes a response with a RespHeader header, using 1701 as both the message
 * number and the header command number, and a body of user_id and three strings: user_account,
 * _account and token. The body opens with a 4-byte total size that includes itself. readBytes
 * stops on an exact match, fails when it overruns, and skips unread trailing bytes when the body
 * is longer than these fields. writeBytes back-patches the size, and readSized supplies string
 * bytes in bounded chunks.
 */
package com.tortevex.drain.message;

public class QuickLoginResp extends Packet {

    public QuickLoginResp() {
        number = 1701;
        header = new RespHeader();
        header.cmdNum = 1701;
        body = new QuickLoginRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public QuickLoginRespBody body() {
        return (QuickLoginRespBody) body;
    }

    /**
     * Returns exactly size bytes, gathered at most 4096 at a time, so a 5000-byte string is read
     * as 4096 and then 904.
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


    public class QuickLoginRespBody implements PacketBody {

        public long user_id;
        public String user_account;
        public String _account;
        public String token;

        @Override
        public int readBytes(PacketBuffer buf) {
            try {

				int pos, prePos;
                int totalSize = 0;
                pos = 0;

                // Saved so the reader can later jump to the end of the body that totalSize
                // declares.
                prePos = buf.position();
                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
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
                // Set to "" first so a zero length gives an empty string. Early returns leave the
                // later fields with their prior values.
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
                this._account = "";
                if (client_proto_ver_size > 0) {
                    byte[] temp = readSized(buf, client_proto_ver_size);
                    pos += client_proto_ver_size;
                    this._account = new String(temp);
                }

                if (pos == totalSize) {
                    return pos;
                }
                int client_hand_ver_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.token = "";
                if (client_hand_ver_size > 0) {
                    byte[] temp = readSized(buf, client_hand_ver_size);
                    pos += client_hand_ver_size;
                    this.token = new String(temp);
                }

                // After token there are three outcomes: an exact match returns pos, an overrun
                // returns -1, and a longer body moves the buffer to prePos + totalSize and returns
                // totalSize. With user_account "ab", _account "" and token "xyz", pos is 4 + 4 + 6
                // + 4 + 7 = 25, so a totalSize of 30 skips 5 extra bytes.
                if (pos == totalSize) {
                    return pos;
                } else if (pos > totalSize) {
                    return -1;
                } else {
                    int tarPos = prePos + totalSize;
                    buf.resetPosition(tarPos);
                    return totalSize;
                }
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

                // Lengths are byte counts in the platform default charset. A null string throws,
                // and the method returns -1.
                byte[] user_account = this.user_account.getBytes();
                buf.putUnsignedInt(user_account.length);
                pos += 4;
                buf.putBytes(user_account);
                pos += user_account.length;

                byte[] _account = this._account.getBytes();
                buf.putUnsignedInt(_account.length);
                pos += 4;
                buf.putBytes(_account);
                pos += _account.length;

                byte[] token = this.token.getBytes();
                buf.putUnsignedInt(token.length);
                pos += 4;
                buf.putBytes(token);
                pos += token.length;
                // pos started at 4, so the value written over the placeholder is the full body
                // length. The position is then restored to just past the token bytes.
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
