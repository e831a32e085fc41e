/*
 * Defines message 1706 under a ReqHeader header. Its body carries oauth_type, oauth_token and
 * auth_key strings, the nested device_info and version_info blocks, and then oauth_account. The
 * reader and writer follow this wire order, not the declaration order, and each nested block
 * reports its own byte count or -1. Reading stops early once the declared size is used up. Reading
 * also skips any bytes past oauth_account, so the result is always the declared size when it
 * succeeds.
 */
package com.tortevex.drain.message;

public class OAuthBindReq extends Packet {
    public OAuthBindReq() {
        number = 1706;
        header = new ReqHeader();
        header.cmdNum = 1706;
        body = new OAuthBindReqBody();
    }
    public ReqHeader header(){ return (ReqHeader)header; }
    public OAuthBindReqBody body(){ return (OAuthBindReqBody)body; }

    public class OAuthBindReqBody implements PacketBody {
        public String oauth_type;
        public String oauth_token;
        public DeviceInfo device_info;
        public String auth_key;
        public String oauth_account;
        public VersionInfo version_info;
        /**
         * Nested blocks exist from construction so writeBytes can call them; every string must be
         * set before writing.
         */
        public OAuthBindReqBody() {
            device_info = new DeviceInfo();
            version_info = new VersionInfo();
        }

        @Override
        public int readBytes(PacketBuffer buffer) {
            try {
                int size = (int) buffer.getUnsignedInt();

                // A 4-byte block holds no fields, so nothing is changed.
                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                int offset = 4;
                // A length that casts to zero or below leaves the string empty and consumes no
                // bytes.
                int len = (int) buffer.getUnsignedInt();
                oauth_type = "";
                if (len > 0) {
                    // The limit is what remains after the length field. With size 20 and offset 4,
                    // up to 12 bytes are allowed.
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    oauth_type = new String(bytes);
                    offset += len;
                }

                offset += 4;
                // A block that ends here leaves the remaining fields as they were.
                if (offset == size)
                    return offset;

                len = (int) buffer.getUnsignedInt();
                oauth_token = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    oauth_token = new String(bytes);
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

                // Replaced only when reached. The nested reader's count, or -1, decides how far
                // offset moves.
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

                offset += length;
                if (offset == size)
                    return offset;

                // oauth_account comes after both nested blocks on the wire, so its position
                // depends on their byte counts being right.
                len = (int) buffer.getUnsignedInt();
                oauth_account = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    oauth_account = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size) {
                    return offset;
                } else if (offset > size) {
                    return -1;
                } else {
                    // Unknown trailing bytes are stepped over by moving the position forward by
                    // the gap between offset and size.
                    int remain = size - offset;
                    int pos = buffer.position();
                    buffer.resetPosition(pos + remain);
                    return size;
                }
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
                // Placeholder for the size, overwritten once the full length is known. The size
                // starts at 4 because it counts this prefix.
                buffer.putInt(size);
                size += 4;


                byte[] bytes = oauth_type.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = oauth_token.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = auth_key.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                // Nested blocks append directly to the buffer and return their length. A -1 ends
                // the write before the size is patched.
                int length = device_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                length = version_info.writeBytes(buffer);
                if (length == -1)
                    return -1;
                size += length;

                // Written last to match the reader. For an empty oauth_account this adds just the
                // 4-byte length.
                bytes = oauth_account.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                // Saves the end, patches the size at the start and restores the end, in that
                // order; without the restore, later data would overwrite this block.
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
