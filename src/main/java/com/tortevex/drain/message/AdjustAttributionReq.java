/*
 * Builds message 1802: a ReqHeader header whose cmdNum matches, and a body of two nested
 * records, device data first and then version data. The body serialises each record through that
 * record's own readBytes/writeBytes inside an outer 4-byte length that counts itself. readBytes
 * treats the version record as optional when the length ends right after the device record.
 */
package com.tortevex.drain.message;

/**
 * 上报数据
 */
public class AdjustAttributionReq extends Packet
{
    public AdjustAttributionReq()
    {
        number = 1802;
        header = new ReqHeader();
        header().cmdNum = 1802;
        body = new AdjustAttributionReqBody();
    }

    public ReqHeader header()
    {
        // The cast holds because the constructor stores a ReqHeader; assigning header another
        // type would make it throw.
        return (ReqHeader)header;
    }

    public AdjustAttributionReqBody body()
    {
        return (AdjustAttributionReqBody)body;
    }

    public class AdjustAttributionReqBody implements PacketBody
    {
        public DeviceInfo device_info			= new DeviceInfo();
        public VersionInfo version_info		= new VersionInfo();

        @Override
        public int readBytes(PacketBuffer buf)
        {
            try
            {
                int body_len = (int)buf.getUnsignedInt();
                if(4 == body_len)
                {
                    return 4;
                }

                // A fresh device record is read each time, so no values from an earlier decode
                // survive; version_info is replaced only when its record is present.
                this.device_info = new DeviceInfo();
                int len = this.device_info.readBytes(buf);
                if(len == -1)
                {
                    return -1;
                }
                // Adds the outer prefix to the device record's own count before comparing with
                // body_len.
                len += 4;

                if(len == body_len)
                {
                    return len;
                }

                this.version_info = new VersionInfo();
                int ret_len = this.version_info.readBytes(buf);
                if(ret_len == -1)
                {
                    return -1;
                }

                // The sum is returned as it stands; no bytes after the version record are skipped
                // here.
                return len + ret_len;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int writeBytes(PacketBuffer buf)
        {
            try
            {
                int cur_pos = buf.position();
                buf.putInt(0);

                int data_len = this.device_info.writeBytes(buf);
                // A -1 from either nested writer aborts the whole body with -1.
                if(-1 == data_len)
                {
                    return -1;
                }

                data_len += 4;
                int ret_len = this.version_info.writeBytes(buf);
                if(-1 == ret_len)
                {
                    return -1;
                }
                data_len += ret_len;

                // Back-fills the outer length slot with prefix plus both nested counts, then
                // restores the position past the body.
                int cur_pos2 = buf.position();
                buf.resetPosition(cur_pos);

                buf.putUnsignedInt(data_len);

                buf.resetPosition(cur_pos2);

                return data_len;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return -1;
        }
    }

}
