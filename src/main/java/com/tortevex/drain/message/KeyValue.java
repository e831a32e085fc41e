/*
 * Holds one key/value string pair that reads and writes itself on a PacketBuffer. It uses a block
 * with a 4-byte size that counts itself, then two strings, each as a 4-byte length and its bytes.
 * Its readBytes returns the bytes consumed, so an enclosing reader can advance its own offset.
 */
package com.tortevex.drain.message;

public class KeyValue  implements PacketBody {
    public String key;
    public String value;

    @Override
    public int readBytes(PacketBuffer buffer) {
        try {
            int size = (int) buffer.getUnsignedInt();

            // A block that is only its prefix leaves key and value as they were.
            if (4 == size)
                return 4;

            // size counts its own 4-byte prefix
            int offset = 4;
            int len = (int) buffer.getUnsignedInt();
            key = "";
            if (len > 0) {
                // Limits key to the declared size less the prefix and the length field. Size 16
                // allows up to 8 bytes.
                if (len > size - offset - 4)
                    return -1;
                buffer.ensureReadable(len);
                byte[] bytes = new byte[len];
                buffer.getBytes(bytes);
                key = new String(bytes);
                offset += len;
            }

            offset += 4;
            // A block that ends after key leaves value unchanged.
            if (offset == size)
                return offset;

            len = (int) buffer.getUnsignedInt();
            value = "";
            if (len > 0) {
                if (len > size - offset - 4)
                    return -1;
                buffer.ensureReadable(len);
                byte[] bytes = new byte[len];
                buffer.getBytes(bytes);
                value = new String(bytes);
                offset += len;
            }

            offset += 4;
            // Returns the bytes consumed, which equals size only when the block holds exactly
            // these two strings.
            return offset;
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


            // Both strings must be non-null; for key "a" and value "bc" the size is 4 + 5 + 6 =
            // 15.
            byte[] bytes = key.getBytes();
            size += 4;
            buffer.putUnsignedInt(bytes.length);
            size += bytes.length;
            buffer.putBytes(bytes);

            bytes = value.getBytes();
            size += 4;
            buffer.putUnsignedInt(bytes.length);
            size += bytes.length;
            buffer.putBytes(bytes);

            // The end position is saved before seeking back to write the size, then restored so
            // later data follows this block.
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
