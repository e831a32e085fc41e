/*
 * Encodes and decodes a request with a ReqHeader header, using 1710 as both the message number
 * and the header command number, and a body of three strings followed by two nested structures.
 * Each string is a 4-byte byte count plus its bytes. The nested DeviceInfo and
 * VersionInfo encode themselves and report how many bytes they used, which the body adds to
 * its own running count. The body's leading 4-byte size counts itself and is back-patched on
 * write.
 */
package com.tortevex.drain.message;

public class RegisterReq extends Packet {

    public RegisterReq() {
        number = 1710;
        header = new ReqHeader();
        header.cmdNum = 1710;
        body = new RegisterReqBody();
    }

    public ReqHeader header() {
        return (ReqHeader) header;
    }

    public RegisterReqBody body() {
        return (RegisterReqBody) body;
    }

    /**
     * Fills a result of exactly size bytes in chunks no larger than 4096. It is not called for
     * zero or negative sizes.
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


    public class RegisterReqBody implements PacketBody {

        public String account;
        public String password;
        public String auth_key;
        /**
         * Initialized here so writeBytes works on a freshly built body without the caller
         * assigning the nested structures. The three strings have no default and must be set
         * before writing.
         */
        public DeviceInfo device_info = new DeviceInfo();
        public VersionInfo version_info = new VersionInfo();

        @Override
        public int readBytes(PacketBuffer buf) {
            try {

                int pos, n;
                int totalSize = 0;
                pos = 0;

                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
                if (4 == totalSize)
                    return pos;

                int account_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.account = "";
                if (account_size > 0) {
                    byte[] temp = readSized(buf, account_size);
                    pos += account_size;
                    this.account = new String(temp);
                }

                if (pos == totalSize)
                    return pos;

                int password_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.password = "";
                if (password_size > 0) {
                    byte[] temp = readSized(buf, password_size);
                    pos += password_size;
                    this.password = new String(temp);
                }

                if (pos == totalSize)
                    return pos;

                int auth_key_size = (int) buf.getUnsignedInt();
                pos += 4;
                this.auth_key = "";
                if (auth_key_size > 0) {
                    byte[] temp = readSized(buf, auth_key_size);
                    pos += auth_key_size;
                    this.auth_key = new String(temp);
                }

                // Decoding may stop after auth_key, and in that case device_info and version_info
                // keep the objects they already held.
                if (pos == totalSize)
                    return pos;

                // A fresh instance is created before decoding, so no values from an earlier read
                // survive. A -1 from it aborts the whole read with -1.
                this.device_info = new DeviceInfo();
                n = this.device_info.readBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;
                if (pos == totalSize)
                    return pos;

                this.version_info = new VersionInfo();
                n = this.version_info.readBytes(buf);
                if (n == -1)
                    return -1;
                // The result is the sum of every part read and is not checked against totalSize.
                pos += n;

                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {

                int n;
                int pos = 0;
                int tempPos;
                int prePos = buf.position();

                buf.putInt(0);
                pos = 4;

                byte[] account = this.account.getBytes();
                buf.putUnsignedInt(account.length);
                pos += 4;
                buf.putBytes(account);
                pos += account.length;

                byte[] password = this.password.getBytes();
                buf.putUnsignedInt(password.length);
                pos += 4;
                buf.putBytes(password);
                pos += password.length;

                byte[] auth_key = this.auth_key.getBytes();
                buf.putUnsignedInt(auth_key.length);
                pos += 4;
                buf.putBytes(auth_key);
                pos += auth_key.length;

                // The nested writers report their own byte counts. A -1 from either one returns -1
                // before the size is patched.
                n = this.device_info.writeBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;

                n = this.version_info.writeBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;
                // pos began at 4, so the patched total includes the prefix. With account "a",
                // password "bc", auth_key "" and nested parts writing 10 and 6 bytes, the total is
                // 4 + 5 + 6 + 4 + 10 + 6 = 35.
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
