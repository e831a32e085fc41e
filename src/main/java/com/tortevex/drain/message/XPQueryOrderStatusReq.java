/*
 * Encodes and decodes a request with a ReqHeader header, using 2008 as both the message number
 * and the header command number, and a body of user_id followed by the nested device_info and
 * version_info. The body starts with a 4-byte total size that counts itself. Reading may stop
 * after user_id or after device_info once that size is reached. Writing back-patches the size
 * after the nested parts report their byte counts.
 */
package com.tortevex.drain.message;

public class XPQueryOrderStatusReq extends Packet {

    public XPQueryOrderStatusReq() {
        number = 2008;
        header = new ReqHeader();
        header.cmdNum = 2008;
        body = new XP_QueryOrderStatusReqBody();
    }

    public ReqHeader header() {
        return (ReqHeader) header;
    }

    public XP_QueryOrderStatusReqBody body() {
        return (XP_QueryOrderStatusReqBody) body;
    }


    public class XP_QueryOrderStatusReqBody implements PacketBody {


        public long user_id;
        /**
         * Pre-built so a new body can be written without assigning these. readBytes replaces each
         * one with a fresh instance before decoding into it.
         */
        public DeviceInfo device_info = new DeviceInfo();
        public VersionInfo version_info = new VersionInfo();

        @Override
        public int readBytes(PacketBuffer buf) {
            try {

				int pos, n;
                int totalSize = 0;
                pos = 0;

                totalSize = (int) buf.getUnsignedInt();
                pos = 4;
                if (4 == totalSize)
                    return pos;

                this.user_id = buf.getUnsignedInt();
                pos += 4;
                if (pos == totalSize)
                    return pos;

                this.device_info = new DeviceInfo();
                n = this.device_info.readBytes(buf);
                // A -1 from a nested reader makes the whole read return -1; otherwise its count is
                // added to pos.
                if (n == -1)
                    return -1;
                pos += n;
                if (pos == totalSize)
                    return pos;

                this.version_info = new VersionInfo();
                n = this.version_info.readBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;

                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf) {
            try {
				int n;
                int pos = 0;
                int tempPos;
                int prePos = buf.position();

                buf.putInt(0);
                pos = 4;

                buf.putUnsignedInt(this.user_id);
                pos += 4;

                n = this.device_info.writeBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;

                n = this.version_info.writeBytes(buf);
                if (n == -1)
                    return -1;
                pos += n;
                // With the nested parts writing 10 and 6 bytes, pos is 4 + 4 + 10 + 6 = 24. That
                // value is written into the placeholder before the position is restored.
                tempPos = buf.position();
                buf.resetPosition(prePos);
                buf.putUnsignedInt(pos);
                buf.resetPosition(tempPos);
                return pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
