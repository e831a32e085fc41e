/*
 * Defines message 1856 under a ReqHeader header. Its body is sent as pay_no, receipt,
 * pay_channel and auth_key strings, then the nested device_info and version_info blocks. This
 * order differs from the declaration order and is fixed only by readBytes and writeBytes, which
 * must change together. Each string is a 4-byte length plus bytes inside a block whose 4-byte size
 * counts itself.
 */
package com.tortevex.drain.message;

public class CommitReceiptReq extends Packet {
    public CommitReceiptReq() {
        number = 1856;
        header = new ReqHeader();
        header.cmdNum = 1856;
        body = new CommitReceiptReqBody();
    }
    public ReqHeader header(){ return (ReqHeader)header; }
    public CommitReceiptReqBody body(){ return (CommitReceiptReqBody)body; }

    public class CommitReceiptReqBody implements PacketBody {
        public String pay_no;
        public DeviceInfo device_info;
        public String receipt;
        public String auth_key;
        public VersionInfo version_info;
        public String pay_channel;
        /**
         * Nested blocks are created here so writing never meets a null block. The four strings
         * must be assigned before writeBytes.
         */
        public CommitReceiptReqBody() {
            device_info = new DeviceInfo();
            version_info = new VersionInfo();
        }

        @Override
        public int readBytes(PacketBuffer buffer) {
            try {
                int size = (int) buffer.getUnsignedInt();

                // A block that is only its prefix leaves every field unchanged.
                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                int offset = 4;
                // A length that casts to a non-positive int leaves pay_no empty without reading
                // bytes.
                int len = (int) buffer.getUnsignedInt();
                pay_no = "";
                if (len > 0) {
                    // With size 30 at offset 4, pay_no may take up to 22 bytes, the room left
                    // after its length field.
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    pay_no = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size)
                    return offset;

                // receipt is second on the wire though declared third.
                len = (int) buffer.getUnsignedInt();
                receipt = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    receipt = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size)
                    return offset;

                len = (int) buffer.getUnsignedInt();
                // pay_channel comes before auth_key on the wire even though it is declared last.
                pay_channel = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    pay_channel = new String(bytes);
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

                // Replaced only when the block reaches it. Otherwise the constructed instance
                // stays.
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

                // Reports bytes consumed, ending with version_info's count, rather than the
                // declared size.
                return offset + length;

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


                // For pay_no "P1", receipt "R", pay_channel "" and auth_key "K", the strings add
                // 6, 5, 4 and 5 to the prefix's 4, making 24 before the nested blocks.
                byte[] bytes = pay_no.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = receipt.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = pay_channel.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = auth_key.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                // A nested -1 returns at once, so the size at the start is not patched.
                int length = device_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                length = version_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                // Seek back, write the total over the placeholder, then restore the end so the
                // next write appends.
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
