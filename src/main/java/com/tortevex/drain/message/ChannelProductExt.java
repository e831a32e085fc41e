/*
 * Describes a product extension as a self-sized block that other bodies can nest. On the wire come
 * id, cp_product_id, then history_discount, each a 4-byte byte count plus its bytes. This differs
 * from the order the fields are declared in, so readBytes and writeBytes must keep the same order.
 * The leading 4-byte total counts itself.
 */
package com.tortevex.drain.message;

public class ChannelProductExt implements PacketBody {
    public String cp_product_id;
    public String id;
    public String history_discount;

    /**
     * Returns the declared total after skipping any trailing bytes, or the bytes read if the block
     * ends right after a field. It returns -1 if the fields read exceed sum_size or if anything
     * throws.
     */
    @Override
    public int readBytes(PacketBuffer bb) {
        try {
            //sum_size
            int sum_size = (int) bb.getUnsignedInt();
            //协议总长度为4
            if (4 == sum_size)
                return 4;
            //size
            int size = 4;
            //idsize
            int idsize = (int) bb.getUnsignedInt();
            id = "";
            // A non-positive count after the cast leaves id empty and consumes only the count.
            if (idsize > 0) {
                bb.ensureReadable(idsize);
                byte[] b = new byte[idsize];
                bb.getBytes(b);
                id = new String(b);
                size += idsize;
            }
            size += 4;
            if (size == sum_size) return size;
            //keysize
            int keysize = (int) bb.getUnsignedInt();
            cp_product_id = "";
            if (keysize > 0) {
                bb.ensureReadable(keysize);
                byte[] b = new byte[keysize];
                bb.getBytes(b);
                cp_product_id = new String(b);
                size += keysize;
            }
            size += 4;
            if (size == sum_size) return size;
            //history_discount
            int history_discount_size = (int) bb.getUnsignedInt();
            history_discount = "";
            if (history_discount_size > 0) {
                bb.ensureReadable(history_discount_size);
                byte[] b = new byte[history_discount_size];
                bb.getBytes(b);
                history_discount = new String(b);
                size += history_discount_size;
            }
            size += 4;
            // With sum_size 25 and 19 bytes read, the next lines skip the 6 unknown bytes and
            // report 25.
            if (size == sum_size) return size;
            //读取长度超过sum_size，数据有误
            if (size > sum_size) return -1;
            //跳过未识别的字段
            bb.resetPosition(bb.position() + sum_size - size);
            return sum_size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int writeBytes(PacketBuffer bb) {
        try {
            //记录当前位置
            int curPos = bb.position();
            //sum_size：总长度
            int sum_size = 0;
            // A zero holds the place of the total. For id "p1", an empty cp_product_id and
            // history_discount "x", sum_size becomes 4 + 6 + 4 + 5 = 19. A null string throws, and
            // -1 is returned.
            bb.putInt(sum_size);
            //sum_size字段本身
            sum_size += 4;
            //id_size/id
            byte[] b = id.getBytes();
            bb.putUnsignedInt(b.length);
            bb.putBytes(b);
            sum_size += 4 + b.length;

            b = cp_product_id.getBytes();
            bb.putUnsignedInt(b.length);
            bb.putBytes(b);
            sum_size += 4 + b.length;

            //history_discount_size/history_discount
            b = history_discount.getBytes();
            bb.putUnsignedInt(b.length);
            bb.putBytes(b);
            sum_size += 4 + b.length;
            //记录最后一段数据的位置
            int lasPos = bb.position();
            bb.resetPosition(curPos);
            //sum_size: 写入计算好的数据包总长度
            bb.putUnsignedInt(sum_size);
            //重置坐标
            bb.resetPosition(lasPos);
            return sum_size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
