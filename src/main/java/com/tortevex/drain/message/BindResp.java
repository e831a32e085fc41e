/*
 * Defines message 1709 under a RespHeader header. On the wire its body is a 4-byte total size that
 * counts itself, then a 4-byte unsigned user_id, then the user_account, token and _account
 * strings, each a 4-byte byte count followed by its bytes. readBytes and writeBytes walk this
 * order, which differs from the order the fields are declared in, so any change must be made in
 * both.
 */
package com.tortevex.drain.message;

public class BindResp extends Packet {
    public BindResp() {
        number = 1709;
        header = new RespHeader();
        ((RespHeader) header).cmdNum = 1709;
        body = new BindRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public BindRespBody body() {
        return (BindRespBody) body;
    }

    public class BindRespBody implements PacketBody {
        public long user_id;
        public String token;
        public String user_account;
        public String _account;

        /**
         * Returns the declared total, or the bytes read so far when the block ends right after
         * user_id or after a string, or -1 on an overrun or any exception. Fields beyond the end
         * of a short block keep their previous values.
         */
        @Override
        public int readBytes(PacketBuffer bb) {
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
                //size
                int size = 8;
                //account
                int account_size = (int) bb.getUnsignedInt();
                // A count that casts to a non-positive int leaves the string empty, reads no bytes
                // and adds only 4 for the count itself.
                user_account = "";
                if (account_size > 0) {
                    bb.ensureReadable(account_size);
                    byte[] b = new byte[account_size];
                    bb.getBytes(b);
                    user_account = new String(b);
                    size += account_size;
                }
                size += 4;
                if (size == sum_size) return size;
                //token
                int token_size = (int) bb.getUnsignedInt();
                token = "";
                if (token_size > 0) {
                    bb.ensureReadable(token_size);
                    byte[] b = new byte[token_size];
                    bb.getBytes(b);
                    token = new String(b);
                    size += token_size;
                }
                size += 4;
                if (size == sum_size) return size;
                //_account
                int pt_account_size = (int) bb.getUnsignedInt();
                _account = "";
                if (pt_account_size > 0) {
                    bb.ensureReadable(pt_account_size);
                    byte[] b = new byte[pt_account_size];
                    bb.getBytes(b);
                    _account = new String(b);
                    size += pt_account_size;
                }
                size += 4;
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
                // This zero holds the place of the total until every field is out. For user_id 7,
                // user_account "ab", token "" and _account "x", the total is 4 + 4 + 6 + 4 + 5 =
                // 23. A null string throws in getBytes, and the method returns -1 without
                // patching.
                bb.putInt(sum_size);
                //sum_size字段本身
                sum_size += 4;
                //mem1
                sum_size += 4;
                bb.putUnsignedInt(user_id);
                //size
                byte[] b = user_account.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;

                b = token.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;

                b = _account.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //记录最后一段数据的位置
                int lasPos = bb.position();
                // Seeking back to curPos rewrites only the 4-byte placeholder, and restoring
                // lasPos afterwards keeps later writes after this block.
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
