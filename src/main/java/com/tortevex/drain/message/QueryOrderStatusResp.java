/*
 * Defines message 1859 under a RespHeader header. Its body is pay_no and currency strings,
 * two 8-byte doubles for amount and amount_usd, and then a 4-byte unsigned coin. The reader and
 * writer walk this order inside a block whose 4-byte size counts itself. Reading stops as soon as
 * the declared size is used up, which leaves the remaining fields unchanged.
 */
package com.tortevex.drain.message;

public class QueryOrderStatusResp extends Packet {
    public QueryOrderStatusResp() {
        number = 1859;
        header = new RespHeader();
        header.cmdNum = 1859;
        body = new QueryOrderStatusRespBody();
    }
    public RespHeader header(){ return (RespHeader)header; }
    public QueryOrderStatusRespBody body(){ return (QueryOrderStatusRespBody)body; }

    public class QueryOrderStatusRespBody implements PacketBody {
        public long coin;
        public String pay_no;
        public String currency;
        public double amount;
        public double amount_usd;

        @Override
        public int readBytes(PacketBuffer buffer) {
            try {
                int size = (int) buffer.getUnsignedInt();

                // A prefix-only block leaves all five fields as they were.
                if (4 == size)
                    return 4;

                // size counts its own 4-byte prefix
                int offset = 4;
                int len = (int) buffer.getUnsignedInt();
                pay_no = "";
                if (len > 0) {
                    // pay_no may take only what the declared size leaves after its length field.
                    // Size 12 at offset 4 allows 4 bytes.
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

                len = (int) buffer.getUnsignedInt();
                // A non-positive length leaves currency empty and consumes nothing.
                currency = "";
                if (len > 0) {
                    if (len > size - offset - 4)
                        return -1;
                    buffer.ensureReadable(len);
                    byte[] bytes = new byte[len];
                    buffer.getBytes(bytes);
                    currency = new String(bytes);
                    offset += len;
                }

                offset += 4;
                if (offset == size)
                    return offset;

                // Each double takes 8 bytes, hence the step of 8 rather than the 4 used for
                // lengths.
                amount = buffer.getDouble();

                offset += 8;
                if (offset == size)
                    return offset;

                amount_usd = buffer.getDouble();

                offset += 8;
                if (offset == size)
                    return offset;

                // Read as a 4-byte unsigned value into a long.
                coin = buffer.getUnsignedInt();

                offset += 4;
                // Returns the bytes consumed without comparing them to size, so trailing bytes
                // after coin are not skipped.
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


                // For pay_no "A" and currency "USD", size grows 4, 9, 16, 24, 32 and then 36. The
                // reader's offset reaches 36 at the same steps.
                byte[] bytes = pay_no.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                bytes = currency.getBytes();
                size += 4;
                buffer.putUnsignedInt(bytes.length);
                size += bytes.length;
                buffer.putBytes(bytes);

                // The doubles and coin are written in the same order the reader expects.
                size += 8;
                buffer.putDouble(amount);

                size += 8;
                buffer.putDouble(amount_usd);

                size += 4;
                buffer.putUnsignedInt(coin);

                // Saves the end, overwrites the placeholder with the total, then restores the end
                // for the next write.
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
