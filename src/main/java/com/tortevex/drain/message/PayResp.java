/*
 * Defines message 1851 under a RespHeader header. Its body carries a pay_no string followed
 * by a 4-byte unsigned discount. Reading follows that order, stops early when the declared size
 * runs out, and skips any extra trailing bytes. Writing puts a placeholder for the size first and
 * fills it in at the end.
 */
package com.tortevex.drain.message;

public class PayResp extends Packet {
    public PayResp() {
        number = 1851;
        header = new RespHeader();
        header.cmdNum = 1851;
        body = new PayRespBody();
    }
    public RespHeader header(){ return (RespHeader)header; }
    public PayRespBody body(){ return (PayRespBody)body; }

    public class PayRespBody implements PacketBody {
        public long discount;
        public String pay_no;
        @Override
        public int readBytes(PacketBuffer buffer) {
            int size, offset, len, remain, pos;
            try {
                size = (int) buffer.getUnsignedInt();

                // A prefix-only block leaves pay_no and discount unchanged.
                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                offset = 4;
                len = (int) buffer.getUnsignedInt();
                pay_no = "";
                if (len > 0) {
                    // Rejects a pay_no longer than the space left after its length field. With
                    // size 18, up to 10 bytes fit.
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    pay_no = new String(bytes);
                    offset += len;
                }

                offset += 4;
                // A block that ends after pay_no leaves discount with its old value.
                if (offset == size)
                    return offset;

                // Read as a 4-byte unsigned value into a long, so it is never negative.
                discount = buffer.getUnsignedInt();

                offset += 4;
                if (offset == size) {
                    return offset;
                } else if (offset > size) {
                    return -1;
                } else {
                    // Extra bytes beyond discount are skipped, so the buffer ends at the block's
                    // end and size is returned.
                    remain = size - offset;
                    pos = buffer.position();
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
            int size;
            try {
                int position = buffer.position();

                size = 0;
                buffer.putInt(size);
                size += 4;


                // pay_no must be set. For "P1", size becomes 4 + 4 + 2 = 10, and the discount
                // brings it to 14.
                byte[] bytes = pay_no.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                size += 4;
                // Written as 4 bytes to match the reader.
                buffer.putUnsignedInt(discount);

                // Patches the size over the placeholder at the start, then returns to the end so
                // later writes append.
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
