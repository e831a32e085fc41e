/*
 * Holds a version-update notice and converts it to and from a length-prefixed binary body through
 * PacketBuffer. The notice carries a three-part version number, update and announcement addresses,
 * the announcement window and rate, flags and a description. writeBytes emits every field in one
 * fixed order and then back-fills a 4-byte total length that counts itself. readBytes walks the
 * same order, stops cleanly wherever that length runs out, and skips any trailing bytes it does
 * not know. Both return the body's byte count, or -1 on failure.
 */
package com.tortevex.drain.message;

/**
 * 版本更新
 */
public class VersionUpdate implements PacketBody
{
    /** 主版本号 */
    public short major_version  			= 0;
    /** 次版本号 */
    public short minor_version  			= 0;
    /** 修订版本号 */
    public short revision_version			= 0;
    /** 更新资源地址(htpp://) */
    public String update_addr;
    /** 公告地址(htpp://) */
    public String announce_addr;
    /** 公告开始时间 */
    public String announce_begin;
    /** 公告结束时间 */
    public String announce_end;
    /** 自动轮播公告间隔时间(秒) */
    public long   announce_rate				= 0;
    /** 是否立即显示公告 */
    public boolean is_show_announce			= false;
    /** 版本描述 */
    public String version_desc;
    /** 当前用户的更新处理<更新提示操作>;<更新, 不更新> */
    public long   update_option				= 0;
    /** 可以跳过状态\0:不跳过 1:跳过 */
    public boolean is_test					= false;
    /** true: 用户在服务器显示白名单 */
    public boolean is_whitelist				= false;

    /**
     * Each early return compares the running count, which already includes the 4-byte length
     * prefix, with body_len. A shorter body therefore ends at any field boundary, and unread
     * fields keep their previous values, so strings stay null on a fresh object. Example: body_len
     * 6 fills only major_version and minor_version.
     */
    @Override
    public int readBytes(PacketBuffer buf)
    {
        try
        {
            // The length counts its own 4 bytes, so 4 means an empty body.
            int body_len = (int)buf.getUnsignedInt();
            if(4 == body_len)
            {
                return 4;
            }

            this.major_version = buf.getUnsignedByte();
            if(5 == body_len)
            {
                return 5;
            }

            this.minor_version = buf.getUnsignedByte();
            if(6 == body_len)
            {
                return 6;
            }

            this.revision_version = buf.getUnsignedByte();
            if(7 == body_len)
            {
                return 7;
            }

            // Each string is a 4-byte length followed by its raw bytes; result_len starts at 7,
            // the length prefix plus the three version bytes.
            int addr_str_len = (int)buf.getUnsignedInt();
            this.update_addr = "";
            int result_len = 7;
            if(addr_str_len > 0)
            {
                // Rejects a string longer than the bytes left after its own 4-byte length. With
                // body_len 20 and result_len 7 only 9 bytes fit, so a length of 10 returns -1; the
                // subtraction is done in long.
                if(addr_str_len > (long)body_len - result_len - 4)
                {
                    return -1;
                }
                buf.ensureReadable(addr_str_len);
                byte[] addr_data = new byte[addr_str_len];
                buf.getBytes(addr_data);
                // Decodes with the platform default charset, matching getBytes() in writeBytes, so
                // both ends need the same default.
                this.update_addr = new String(addr_data);
                result_len += addr_str_len;
            }

            // The string's 4 length bytes are counted even when the string is empty.
            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            addr_str_len = (int)buf.getUnsignedInt();
            this.announce_addr = "";
            if(addr_str_len > 0)
            {
                if(addr_str_len > (long)body_len - result_len - 4)
                {
                    return -1;
                }
                buf.ensureReadable(addr_str_len);
                byte[] addr_data = new byte[addr_str_len];
                buf.getBytes(addr_data);
                this.announce_addr = new String(addr_data);
                result_len += addr_str_len;
            }

            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            addr_str_len = (int)buf.getUnsignedInt();
            this.announce_begin = "";
            if(addr_str_len > 0)
            {
                if(addr_str_len > (long)body_len - result_len - 4)
                {
                    return -1;
                }
                buf.ensureReadable(addr_str_len);
                byte[] addr_data = new byte[addr_str_len];
                buf.getBytes(addr_data);
                this.announce_begin = new String(addr_data);
                result_len += addr_str_len;
            }


            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            addr_str_len = (int)buf.getUnsignedInt();
            this.announce_end = "";
            if(addr_str_len > 0)
            {
                if(addr_str_len > (long)body_len - result_len - 4)
                {
                    return -1;
                }
                buf.ensureReadable(addr_str_len);
                byte[] addr_data = new byte[addr_str_len];
                buf.getBytes(addr_data);
                this.announce_end = new String(addr_data);
                result_len += addr_str_len;
            }

            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            // Unsigned 4-byte values are kept in a long so the full unsigned range fits.
            this.announce_rate = buf.getUnsignedInt();
            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            // Booleans take one byte each, hence the single increment.
            this.is_show_announce = buf.getBoolean();

            ++result_len;
            if(result_len == body_len)
            {
                return result_len;
            }

            addr_str_len = (int)buf.getUnsignedInt();
            this.version_desc = "";
            if(addr_str_len > 0)
            {
                if(addr_str_len > (long)body_len - result_len - 4)
                {
                    return -1;
                }
                buf.ensureReadable(addr_str_len);
                byte[] addr_data = new byte[addr_str_len];
                buf.getBytes(addr_data);
                this.version_desc = new String(addr_data);
                result_len += addr_str_len;
            }

            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            this.update_option = buf.getUnsignedInt();
            result_len += 4;
            if(result_len == body_len)
            {
                return result_len;
            }

            this.is_test = buf.getBoolean();

            ++result_len;
            if(result_len == body_len)
            {
                return result_len;
            }

            this.is_whitelist = buf.getBoolean();

            ++result_len;
            if(result_len == body_len)
            {
                return result_len;
            }
            else
            if(result_len > body_len)
            {
                // A count past body_len means the last fixed-size field ran over the declared
                // length.
                return -1;
            }
            else
            {
                // skip fields unknown to this version
                buf.resetPosition(buf.position() + body_len - result_len);
            }

            // Returns the declared length rather than result_len, so the count covers the skipped
            // tail as well.
            return body_len;
        }
        catch (Exception e)
        {
            // Any exception thrown while reading is printed and reported as -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Every string field is dereferenced, so all must be non-null; a null ends in the caught
     * exception and -1. With all strings empty the body is 38 bytes: 7 + five string prefixes of 4
     * + announce_rate 4 + update_option 4 + three booleans.
     */
    @Override
    public int writeBytes(PacketBuffer buf)
    {
        try
        {
            int cur_pos = buf.position();
            // Reserves the 4-byte length slot, which is patched once the body size is known.
            buf.putInt(0);

            int data_len = 0;
            buf.putUnsignedByte(this.major_version);
            buf.putUnsignedByte(this.minor_version);
            buf.putUnsignedByte(this.revision_version);

            byte[] data = this.update_addr.getBytes();
            buf.putUnsignedInt(data.length);
            buf.putBytes(data);
            // The 7 covers the length slot and the three version bytes; the 4 is this string's
            // length prefix.
            data_len = 7 + data.length + 4;

            data = this.announce_addr.getBytes();
            buf.putUnsignedInt(data.length);
            buf.putBytes(data);
            data_len += (data.length + 4);

            data = this.announce_begin.getBytes();
            buf.putUnsignedInt(data.length);
            buf.putBytes(data);
            data_len += (data.length + 4);

            data = this.announce_end.getBytes();
            buf.putUnsignedInt(data.length);
            buf.putBytes(data);
            data_len += (data.length + 4);

            buf.putUnsignedInt(this.announce_rate);
            data_len += 4;

            buf.putBoolean(this.is_show_announce);
            data_len += 1;

            data = this.version_desc.getBytes();
            buf.putUnsignedInt(data.length);
            buf.putBytes(data);
            data_len += (data.length + 4);

            buf.putUnsignedInt(this.update_option);
            data_len += 4;

            buf.putBoolean(this.is_test);
            data_len += 1;

            buf.putBoolean(this.is_whitelist);
            data_len += 1;

            int cur_pos2 = buf.position();
            // Seeks back to the reserved slot to write the total, then restores the end position
            // so later writes append after this body.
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
