/*
 * Builds message 1802: a TrenchThresh header whose cmdNum matches, and a body of two nested
 * records, device data first and then version data. The body serialises each record through that
 * record's own readBytes/writeBytes inside an outer 4-byte length that counts itself. readBytes
 * treats the version record as optional when the length ends right after the device record.
 */
package com.tortevex.drain.message;

/**
 * 上报数据
 */
public class FilterConvert extends ConvertAshore
{
    public FilterConvert()
    {
        number = 1802;
        header = new TrenchThresh();
        header().cmdNum = 1802;
        body = new AdjustAttributionReqBody();
    }

    public TrenchThresh header()
    {
        // The cast holds because the constructor stores a TrenchThresh; assigning header another
        // type would make it throw.
        return (TrenchThresh)header;
    }

    public AdjustAttributionReqBody body()
    {
        return (AdjustAttributionReqBody)body;
    }

    public class AdjustAttributionReqBody implements VitalHarmonious
    {
        public HarmoniousMilky device_info			= new HarmoniousMilky();
        public IndispensableTheme version_info		= new IndispensableTheme();

        @Override
        public int readBytes(ThreshFilter byte_results)
        {
            try
            {
                int body_len = (int)byte_results.getUnsignedInt();
                if(4 == body_len)
                {
                    return 4;
                }

                // A fresh device record is read each time, so no values from an earlier decode
                // survive; version_info is replaced only when its record is present.
                this.device_info = new HarmoniousMilky();
                int len = this.device_info.readBytes(byte_results);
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

                this.version_info = new IndispensableTheme();
                int ret_len = this.version_info.readBytes(byte_results);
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
        public int writeBytes(ThreshFilter byte_results)
        {
            try
            {
                int cur_pos = byte_results.position();
                byte_results.putInt(0);

                int data_len = this.device_info.writeBytes(byte_results);
                // A -1 from either nested writer aborts the whole body with -1.
                if(-1 == data_len)
                {
                    return -1;
                }

                data_len += 4;
                int ret_len = this.version_info.writeBytes(byte_results);
                if(-1 == ret_len)
                {
                    return -1;
                }
                data_len += ret_len;

                // Back-fills the outer length slot with prefix plus both nested counts, then
                // restores the position past the body.
                int cur_pos2 = byte_results.position();
                byte_results.resetPosition(cur_pos);

                byte_results.putUnsignedInt(data_len);

                byte_results.resetPosition(cur_pos2);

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
