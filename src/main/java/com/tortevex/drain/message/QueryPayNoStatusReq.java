/*
 * Builds request 1860 under a ReqHeader header, with a body of a 4-byte unsigned app_id and a
 * pay_no string. writeBytes lays out a self-counting 4-byte size, app_id, then pay_no as a 4-byte
 * length and its bytes, and back-patches the size at the end. readBytes walks the same order,
 * stops early once the declared size is used up, and skips any bytes beyond pay_no.
 */
package com.tortevex.drain.message;

public class QueryPayNoStatusReq extends Packet {
    public QueryPayNoStatusReq(){
        number = 1860;
        header = new ReqHeader();
        ((ReqHeader)header).cmdNum = 1860;
        body = new QueryPayNoStatusReqBody();
    }

    public ReqHeader header(){
        return (ReqHeader)header;
    }

    public QueryPayNoStatusReqBody body(){
        return (QueryPayNoStatusReqBody) body;
    }

    public class QueryPayNoStatusReqBody implements PacketBody {
        public long app_id;
        public String pay_no;

        @Override
        public int readBytes(PacketBuffer bb) {
            try {
                //sum_size
                int sum_size = (int) bb.getUnsignedInt();
                //协议总长度为4
                if (4 == sum_size)
                    return 4;
                //mem1
                app_id = bb.getUnsignedInt();
                //协议总长度已经8
                if (8 == sum_size)
                    return 8;
                //size
                int size = 8;
                //pay_no_size
                int pay_no_len = (int) bb.getUnsignedInt();
                // A zero or negative length leaves pay_no as an empty string and adds nothing to
                // size.
                pay_no = "";
                if (pay_no_len > 0) {
                    bb.ensureReadable(pay_no_len);
                    byte[] b = new byte[pay_no_len];
                    bb.getBytes(b);
                    pay_no = new String(b);
                    size += pay_no_len;
                }
                // Counts pay_no's length field. For pay_no "P1", size goes 8, 10, 14, so a
                // sum_size of 14 ends here and a sum_size of 20 makes the reader skip the 6
                // trailing bytes.
                size += 4;
                if(size == sum_size) return size;
                //读取长度超过sum_size，数据有误
                if (size > sum_size) return -1;
                //跳过未识别的字段
                bb.resetPosition(bb.position() + sum_size - size);
                // Returning sum_size rather than size reports the whole declared block as
                // consumed, skipped bytes included.
                return sum_size;
            } catch (Exception e) {
                // Any exception is printed, and the method falls through to return -1.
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
                // Zero placeholder, overwritten with the real total once every field is out.
                bb.putInt(sum_size);
                //sum_size字段本身
                sum_size += 4;
                //mem1
                sum_size += 4;
                bb.putUnsignedInt(app_id);
                //pay_no_size/pay_no
                byte[] b = pay_no.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //记录最后一段数据的位置
                int lasPos = bb.position();
                // The end position is saved first and restored after the back-patch, so later
                // writes follow this block.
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
