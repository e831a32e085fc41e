/*
 * Defines message 1708 under a ReqHeader header. Its body holds account, password and auth_key
 * strings, followed by nested device_info and version_info blocks. readBytes and writeBytes walk
 * the fields in the same fixed order, so a field must be moved in both. Each nested block reads or
 * writes itself and returns its byte count, or -1 on failure. The outer body adds that count to
 * its own running offset or size.
 */
package com.tortevex.drain.message;

public class BindReq extends Packet {
    public BindReq() {
        number = 1708;
        header = new ReqHeader();
        header.cmdNum = 1708;
        body = new BindReqBody();
    }
    public ReqHeader header(){ return (ReqHeader)header; }
    public BindReqBody body(){ return (BindReqBody)body; }

    public class BindReqBody implements PacketBody {
        public String account;
        public String password;
        public String auth_key;
        public DeviceInfo device_info;
        public VersionInfo version_info;

        /**
         * Nested blocks are built up front so writeBytes can call them directly. The three strings
         * still start null and must be set before writing, or getBytes throws and the write
         * returns -1.
         */
        public BindReqBody() {
            device_info = new DeviceInfo();
            version_info = new VersionInfo();
        }

        @Override
        public int readBytes(PacketBuffer buffer) {
            try {
                int size = (int) buffer.getUnsignedInt();

                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                int offset = 4;
                // An unsigned length above Integer.MAX_VALUE turns negative in this cast. Any
                // length that is not positive leaves the field empty and reads no bytes.
                int len = (int) buffer.getUnsignedInt();
                account = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    account = new String(bytes);
                    offset += len;
                }

                offset += 4;
                // After each field the read stops if the declared size is used up. A shorter block
                // therefore leaves the later fields with their current values.
                if (offset == size)
                    return offset;

                len = (int) buffer.getUnsignedInt();
                password = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    password = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size)
                    return offset;

                len = (int) buffer.getUnsignedInt();
                auth_key = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    auth_key = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size)
                    return offset;

                // A fresh instance replaces the constructed one only when the block is long enough
                // to reach it.
                device_info = new DeviceInfo();
                int length = device_info.readBytes(buffer);
                if (length == -1)
                    return -1;

                offset += length;
                if (offset == size)
                    return offset;

                version_info = new VersionInfo();
                length = version_info.readBytes(buffer);
                if (length == -1)
                    return -1;

                // Bytes beyond version_info up to the declared size are skipped; an overrun is
                // rejected.
                offset += length;
                if (offset > size)
                    return -1;
                buffer.resetPosition(buffer.position() + size - offset);
                return size;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }


        @Override
        public int writeBytes(PacketBuffer buffer) {
            try {
                int position = buffer.position();

                int size = 0;
                buffer.putInt(size);
                size += 4;


                // Lengths are counts of encoded bytes in the platform default charset, not
                // characters. For account "ab", password "" and auth_key "k", the strings add 6, 4
                // and 5, so size is 19 before the nested blocks.
                byte[] bytes = account.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = password.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = auth_key.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                // A nested failure returns -1 at once, before the size at the start position is
                // patched.
                int length = device_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                length = version_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                // Seeks back to overwrite the placeholder with the total, then returns to the end
                // so following data is appended after this block.
                int cursor = buffer.position();
                buffer.resetPosition(position);
                buffer.putUnsignedInt(size);
                buffer.resetPosition(cursor);
                return size;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }
    }
}
