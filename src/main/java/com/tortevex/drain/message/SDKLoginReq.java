/*
 * Builds message 1702 as a request with a ReqHeader of the same command number and a body encoded
 * as one length-prefixed block. The wire order is sdk_userid, sdk_token, auth_key, device_info,
 * version_info, sdk_version, then delay_ms, which differs from the declaration order. readBytes
 * keeps a running byte total that includes the 4-byte prefix and returns once it equals the
 * prefix, so a shorter block leaves later fields untouched. writeBytes emits the same order and
 * back-patches the prefix with the total.
 */
package com.tortevex.drain.message;

public class SDKLoginReq extends Packet {
    public SDKLoginReq() {
        number = 1702;
        header = new ReqHeader();
        ((ReqHeader) header).cmdNum = 1702;
        body = new SDKLoginReqBody();
    }

    public ReqHeader header() {
        return (ReqHeader) header;
    }

    public SDKLoginReqBody body() {
        return (SDKLoginReqBody) body;
    }

    public class SDKLoginReqBody implements PacketBody {
        public DeviceInfo device_info;
        public String sdk_userid;
        public long delay_ms;
        public VersionInfo version_info;
        public String auth_key;
        public String sdk_token;
        public String sdk_version;

        /**
         * Only the two nested structures get defaults, so writeBytes on a new body returns -1
         * unless all four strings are set; delay_ms starts at 0.
         */
        public SDKLoginReqBody() {
            device_info = new DeviceInfo();
            version_info = new VersionInfo();
        }

        /**
         * Returns the bytes consumed, or -1 on an exception, a nested -1, or a total that
         * overshoots the prefix.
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
                //sdk_userid_size
                int sdk_userid_len = (int) bb.getUnsignedInt();
                // Cleared to "" before the length test, so a zero length gives an empty string;
                // the bytes become a String in the platform default charset.
                sdk_userid = "";
                if (sdk_userid_len > 0) {
                    bb.ensureReadable(sdk_userid_len);
                    byte[] b = new byte[sdk_userid_len];
                    bb.getBytes(b);
                    sdk_userid = new String(b);
                    size += sdk_userid_len;
                }
                // The 4 for the length word is added after the bytes, so with sum_size 12 and a
                // 4-byte sdk_userid the check sees 4 + 4 + 4 = 12 and stops.
                size += 4;
                if(size == sum_size) return size;
                //sdk_token_size
                int sdk_token_len = (int) bb.getUnsignedInt();
                sdk_token = "";
                if (sdk_token_len > 0) {
                    bb.ensureReadable(sdk_token_len);
                    byte[] b = new byte[sdk_token_len];
                    bb.getBytes(b);
                    sdk_token = new String(b);
                    size += sdk_token_len;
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
                // A fresh instance is decoded each time, so no values from an earlier read
                // survive; a -1 from it aborts the whole read.
                device_info = new DeviceInfo();
                int index = device_info.readBytes(bb);
                if (-1 == index) return index;
                size += index;
                if(size == sum_size) return size;
                version_info = new VersionInfo();
                int index2 = version_info.readBytes(bb);
                if (-1 == index2) return index2;
                size += index2;
                if(size == sum_size) return size;
                //sdk_version_size
                int sdk_version_len = (int) bb.getUnsignedInt();
                sdk_version = "";
                if (sdk_version_len > 0) {
                    bb.ensureReadable(sdk_version_len);
                    byte[] b = new byte[sdk_version_len];
                    bb.getBytes(b);
                    sdk_version = new String(b);
                    size += sdk_version_len;
                }
                size += 4;
                if(size == sum_size) return size;
                //delay_ms
                delay_ms = bb.getUnsignedInt();
                size += 4;
                if(size == sum_size) return size;
                //读取长度超过sum_size，数据有误
                if (size > sum_size) return -1;
                //跳过未识别的字段
                bb.resetPosition(bb.position() + sum_size - size);
                // Bytes beyond delay_ms are passed over by moving the position forward: with
                // sum_size 48 and 40 bytes read, 8 bytes are skipped and 48 is returned.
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
                //sdk_userid_size/sdk_userid
                byte[] b = sdk_userid.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //sdk_token_size/sdk_token
                b = sdk_token.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //auth_key_size/auth_key
                b = auth_key.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                // The nested writers report their own byte counts; a -1 from either returns at
                // once, before the prefix is patched.
                int index = device_info.writeBytes(bb);
                if(-1 == index) return index;
                //sum_size: 总长度
                sum_size += index;
                index = version_info.writeBytes(bb);
                if(-1 == index) return index;
                //sum_size: 总长度
                sum_size += index;
                //sdk_version_size/sdk_version
                b = sdk_version.getBytes();
                bb.putUnsignedInt(b.length);
                bb.putBytes(b);
                sum_size += 4 + b.length;
                //delay_ms
                bb.putUnsignedInt(delay_ms);
                sum_size += 4;
                //记录最后一段数据的位置
                int lasPos = bb.position();
                // With all four strings empty and nested parts writing 10 and 6 bytes, the patched
                // total is 4 + 12 + 10 + 6 + 4 + 4 = 40.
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
