/*
 * Builds message 1703 as a response with a RespHeader of the same command number and a body of
 * user_id, user_account, token and ext in one length-prefixed block. readBytes reads a
 * self-inclusive 4-byte total, then each field in order, returning early when the running count
 * equals that total. If the total is larger than all known fields, the extra bytes are skipped and
 * the total is returned; if the count overshoots it, the result is -1. writeBytes writes a zero
 * placeholder and the fields, then back-patches the total.
 */
package com.tortevex.drain.message;

public class SDKLoginResp extends Packet {
    public SDKLoginResp() {
        number = 1703;
        header = new RespHeader();
        ((RespHeader) header).cmdNum = 1703;
        body = new SDKLoginRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public SDKLoginRespBody body() {
        return (SDKLoginRespBody) body;
    }

    public class SDKLoginRespBody implements PacketBody {
        public long user_id;
        public String user_account;
        public String token;
        public String ext;

        /**
         * Returns the bytes consumed, or -1 when an exception is caught or the count exceeds the
         * prefix.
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
                //user_account_size
                int user_account_len = (int) bb.getUnsignedInt();
                // size already covers the prefix and user_id; the field is cleared to "" first so
                // a zero length leaves it empty, and its bytes decode in the platform default
                // charset.
                user_account = "";
                if (user_account_len > 0) {
                    bb.ensureReadable(user_account_len);
                    byte[] b = new byte[user_account_len];
                    bb.getBytes(b);
                    user_account = new String(b);
                    size += user_account_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //token_size
                int token_len = (int) bb.getUnsignedInt();
                token = "";
                if (token_len > 0) {
                    bb.ensureReadable(token_len);
                    byte[] b = new byte[token_len];
                    bb.getBytes(b);
                    token = new String(b);
                    size += token_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //ext_size
                int ext_len = (int) bb.getUnsignedInt();
                ext = "";
                if (ext_len > 0) {
                    bb.ensureReadable(ext_len);
                    byte[] b = new byte[ext_len];
                    bb.getBytes(b);
                    ext = new String(b);
                    size += ext_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //读取长度超过sum_size，数据有误
                if (size > sum_size) return -1;
                //跳过未识别的字段
                bb.resetPosition(bb.position() + sum_size - size);
                // With sum_size 30 and 25 bytes read, the remaining 5 bytes are skipped and 30 is
                // returned.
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
                bb.putInt(sum_size);
                //sum_size字段本身
                sum_size += 4;
                //mem1
                sum_size += 4;
                // user_id's 4 bytes are counted on the line before it is written; swapping the two
                // lines leaves the total the same.
                bb.putUnsignedInt(user_id);
                //user_account_size/user_account
                byte[] b = user_account.getBytes();
                // A null user_account, token or ext throws here, and the method then returns -1.
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //token_size/token
                b = token.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //ext_size/ext
                b = ext.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //记录当前位置
                int lasPos = bb.position();
                // With user_account "abc", token "" and ext "xy", the patched total is 4 + 4 + 7 +
                // 4 + 6 = 25, after which the position goes back to the end.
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
