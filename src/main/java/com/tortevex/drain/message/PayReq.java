/*
 * Request packet with command number 1850; the constructor sets that number on both the packet and
 * its ReqHeader and installs a PayReqBody. Packet.writeBytes sends the body only when the header's
 * cmdSeq is 0. The body is a 4-byte total that counts itself, then user_id and role_id, six
 * strings, device_info, version_info, three more strings and finally product_quantity. readBytes
 * follows the same order and stops wherever the running size reaches the total, so a shorter body
 * still parses.
 */
package com.tortevex.drain.message;

public class PayReq extends Packet {
    public PayReq() {
        number = 1850;
        header = new ReqHeader();
        ((ReqHeader) header).cmdNum = 1850;
        body = new PayReqBody();
    }

    /**
     * The cast relies on the constructor having installed a ReqHeader; any other header type here
     * throws ClassCastException.
     */
    public ReqHeader header() {
        return (ReqHeader) header;
    }

    public PayReqBody body() {
        return (PayReqBody) body;
    }

    /**
     * Non-static inner class, so each body belongs to a PayReq instance and must be created
     * through one, as the constructor does.
     */
    public class PayReqBody implements PacketBody {
        public DeviceInfo device_info;
        public String product_id;
        /**
         * product_quantity, user_id and role_id travel as unsigned 32-bit values: only the low 32
         * bits are written, and reads give 0 to 4294967295.
         */
        public long product_quantity;
        public String cp_group_id;
        public String cp_role_id;
        public long user_id;
        public long role_id;
        public String receipt;
        public String pay_channel;
        public String cp_ext;
        public String pay_no;
        public String channel_user_id;
        public VersionInfo version_info;
        public String auth_key;

        /**
         * Creates only the two nested objects. Every string field starts null and must be
         * assigned, even to "", before writeBytes, or getBytes throws and the method returns -1.
         */
        public PayReqBody() {
            device_info = new DeviceInfo();
            version_info = new VersionInfo();
        }

        @Override
        public int readBytes(PacketBuffer bb) {
            // Each check compares the bytes consumed so far, prefix included, with sum_size, which
            // is 8 after user_id and 12 after role_id. A body may therefore end after any field,
            // and the fields after it keep their current values.
            try {
                //sum_size
                int sum_size = (int) bb.getUnsignedInt();
                //协议总长度为4
                if (4 == sum_size)
                    return 4;
                //mem1
                user_id = bb.getUnsignedInt();
                //协议总长度已经8
                if (8 == sum_size)
                    return 8;
                //mem2
                role_id = bb.getUnsignedInt();
                //协议总长度已经12
                if (12 == sum_size)
                    return 12;
                //size
                int size = 12;
                //receipt_size
                int receipt_len = (int) bb.getUnsignedInt();
                // A length of 0 yields "" and consumes only the 4-byte length. Bytes decode with
                // the platform default charset, as writeBytes encodes them.
                receipt = "";
                if (receipt_len > 0) {
                    bb.ensureReadable(receipt_len);
                    byte[] b = new byte[receipt_len];
                    bb.getBytes(b);
                    receipt = new String(b);
                    size += receipt_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //pay_channel_size
                int pay_channel_len = (int) bb.getUnsignedInt();
                pay_channel = "";
                if (pay_channel_len > 0) {
                    bb.ensureReadable(pay_channel_len);
                    byte[] b = new byte[pay_channel_len];
                    bb.getBytes(b);
                    pay_channel = new String(b);
                    size += pay_channel_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //cp_ext_size
                int cp_ext_len = (int) bb.getUnsignedInt();
                cp_ext = "";
                if (cp_ext_len > 0) {
                    bb.ensureReadable(cp_ext_len);
                    byte[] b = new byte[cp_ext_len];
                    bb.getBytes(b);
                    cp_ext = new String(b);
                    size += cp_ext_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //pay_no_size
                int pay_no_len = (int) bb.getUnsignedInt();
                pay_no = "";
                if (pay_no_len > 0) {
                    bb.ensureReadable(pay_no_len);
                    byte[] b = new byte[pay_no_len];
                    bb.getBytes(b);
                    pay_no = new String(b);
                    size += pay_no_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //product_id_size
                int product_id_len = (int) bb.getUnsignedInt();
                product_id = "";
                if (product_id_len > 0) {
                    bb.ensureReadable(product_id_len);
                    byte[] b = new byte[product_id_len];
                    bb.getBytes(b);
                    product_id = new String(b);
                    size += product_id_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //auth_key_size
                int auth_key_len = (int) bb.getUnsignedInt();
                auth_key = "";
                if (auth_key_len > 0) {
                    bb.ensureReadable(auth_key_len);
                    byte[] b = new byte[auth_key_len];
                    bb.getBytes(b);
                    auth_key = new String(b);
                    size += auth_key_len;
                }
                size += 4;
                if(size == sum_size) return size;
                // Replaced with a fresh object before reading, so old values are not mixed in. If
                // the body ended earlier, the previous object stays.
                device_info = new DeviceInfo();
                // Each nested reader returns the bytes it consumed, which are added to size; -1
                // aborts the whole body.
                int index = device_info.readBytes(bb);
                if (-1 == index)
                    return index;
                size += index;
                if(size == sum_size) return size;
                version_info = new VersionInfo();
                int index2 = version_info.readBytes(bb);
                if (-1 == index2)
                    return index2;
                size += index2;
                if(size == sum_size) return size;
                int role_id_len = (int) bb.getUnsignedInt();
                cp_role_id = "";
                if (role_id_len > 0) {
                    bb.ensureReadable(role_id_len);
                    byte[] b = new byte[role_id_len];
                    bb.getBytes(b);
                    cp_role_id = new String(b);
                    size += role_id_len;
                }
                size += 4;
                if(size == sum_size) return size;
                int cp_group_id_len = (int) bb.getUnsignedInt();
                cp_group_id = "";
                if (cp_group_id_len > 0) {
                    bb.ensureReadable(cp_group_id_len);
                    byte[] b = new byte[cp_group_id_len];
                    bb.getBytes(b);
                    cp_group_id = new String(b);
                    size += cp_group_id_len;
                }
                size += 4;
                if(size == sum_size) return size;
                int channel_user_id_len = (int) bb.getUnsignedInt();
                channel_user_id = "";
                if (channel_user_id_len > 0) {
                    bb.ensureReadable(channel_user_id_len);
                    byte[] b = new byte[channel_user_id_len];
                    bb.getBytes(b);
                    channel_user_id = new String(b);
                    size += channel_user_id_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //product_quantity
                product_quantity = bb.getUnsignedInt();
                size += 4;
                if(size == sum_size) return size;
                //读取长度超过sum_size，数据有误
                if (size > sum_size) return -1;
                //跳过未识别的字段
                bb.resetPosition(bb.position() + sum_size - size);
                // Returns sum_size rather than size, so the caller counts skipped bytes as
                // consumed: with sum_size 80 and size 72, the cursor moves 8 bytes on and 80 is
                // returned.
                return sum_size;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception, such as a read beyond capacity, is printed and reported as -1.
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer bb) {
            try {
                //记录当前位置
                int curPos = bb.position();
                //sum_size：总长度
                int sum_size = 0;
                // Placeholder for the total, overwritten once all fields are written; sum_size
                // counts these 4 bytes too.
                bb.putInt(sum_size);
                //sum_size字段本身
                sum_size += 4;
                //mem1
                sum_size += 4;
                bb.putUnsignedInt(user_id);
                //mem2
                sum_size += 4;
                bb.putUnsignedInt(role_id);
                //receipt_size/receipt
                byte[] b = receipt.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //pay_channel_size/pay_channel
                b = pay_channel.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //cp_ext_size/cp_ext
                b = cp_ext.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //pay_no_size/pay_no
                b = pay_no.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //product_id_size/product_id
                b = product_id.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //auth_key_size/auth_key
                b = auth_key.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                // The nested writers return their byte counts; -1 stops the write with part of the
                // body already appended.
                int index = device_info.writeBytes(bb);
                if (-1 == index)
                    return index;
                //sum_size: 总长度
                sum_size += index;
                index = version_info.writeBytes(bb);
                if (-1 == index)
                    return index;
                //sum_size: 总长度
                sum_size += index;
                b = cp_role_id.getBytes();
                //cp_role_id_size
                bb.putUnsignedInt(b.length);
                //cp_role_id
                bb.putBytes(b);
                sum_size += 4 + b.length;
                b = cp_group_id.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                b = channel_user_id.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //product_quantity
                bb.putUnsignedInt(product_quantity);
                //sum_size: 总长度
                sum_size += 4;
                //记录最后一段数据的位置
                int lasPos = bb.position();
                // Back-patch: the cursor moves to the saved start, the total overwrites the
                // placeholder, and the cursor returns to the end so later writes append. Example:
                // with all strings empty, sum_size is 52 plus the sizes that device_info and
                // version_info return.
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
}
