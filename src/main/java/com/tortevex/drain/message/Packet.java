/*
 * A base for framed messages: subclasses set number, header and body in their constructors. This
 * class moves one frame between a stream and a PacketBuffer created with 1024 * 10 bytes and
 * little-endian order. A frame is a 4-byte length that counts itself, then the header, then the
 * body. Reading fills header and body in place and checks the command number and total size.
 * Writing stamps the command number into the header and back-patches the length.
 */
package com.tortevex.drain.message;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class Packet {
	
	protected int number;
	
	protected PacketHeader header;
	
	protected PacketBody body;
	
	public int getNumber() {
		
		return number;
	}
	
	public int readBytes(InputStream  in) {
		int dst_packetlen;
		int read_len;

		try {
			
            PacketBuffer buf = new PacketBuffer(1024 * 10, "LITTLE_ENDIAN");
            
			dst_packetlen = 0;
			int tmp_int[] = new int[4];
			
			// 读取4字节包长
			for(int i = 0; i < 4; ++i) {

                tmp_int[i] = in.read() & 0xff;
			}
			
			int high = tmp_int[0];
			int mid_high = tmp_int[1];
			int mid_low = tmp_int[2];
			int low = tmp_int[3];
			// Bytes arrive in stream order; when the buffer reports little-endian order, the first
			// byte becomes the lowest.
			if(buf.getOrder() == "LITTLE_ENDIAN") {
				
				high = tmp_int[3];
				mid_high = tmp_int[2];
				mid_low = tmp_int[1];
				low = tmp_int[0];
			}			
			dst_packetlen = (high << 24) | (mid_high << 16) | (mid_low << 8) | low;

			// Only the low 16 bits are kept, then the prefix's own 4 bytes are dropped. Example: a
			// prefix of 36 leaves 32 bytes for the header and body.
			dst_packetlen &= 0xffffL;
			if (dst_packetlen <= 4) // len要减去4个字节
				return -1;
			dst_packetlen -= 4;
			
			byte[] buffer = new byte[dst_packetlen];
			int offset = 0;
			// read may return fewer bytes than asked, so the loop runs until the buffer is full;
			// end of stream fails the read.
			do {
				int didn = in.read(buffer, offset, dst_packetlen - offset);
				if(didn == -1)
					return -1;
				offset += didn;
			}
			while(offset < dst_packetlen);
			
			buf.putBytes(buffer);

			buf.resetPosition();
			int tmp_int2 = header.readBytes(buf);
			if(tmp_int2 == -1)
				return -1;
			read_len = tmp_int2;

			// 加入cmdResult判断，如果为非零，则不做读取
            RespHeader respHeader = (RespHeader) header;
            if(respHeader == null || respHeader.cmdResult == 0) {
                tmp_int2 = body.readBytes(buf);
                if (tmp_int2 == -1)
                    return -1;
                read_len += tmp_int2;
            }

            if(header.cmdNum != this.getNumber())
				return -1;
			
			// Example: all 32 payload bytes must be consumed exactly, such as a 16-byte header
			// plus a 16-byte body; the return adds back the 4 prefix bytes.
			if(read_len != dst_packetlen)
				return -1;
		}
		catch (Exception e) {
			System.out.print(e.getMessage());
			return -1;
		}
		
        return read_len + 4;
	}
	
	public int writeBytes(OutputStream out) {

        try {
            PacketBuffer buf = new PacketBuffer(1024 * 10, "LITTLE_ENDIAN");
            int tmp_int = 0;

            buf.putInt(0); // place-holder
            // 包头
            header.cmdNum =  this.getNumber();
            tmp_int = header.writeBytes(buf);
            if(tmp_int == -1)
                return -1;
            int dst_packetlen = 4 + tmp_int;

            // cmdSeq为0时才写入包体
            ReqHeader tmp_header = (ReqHeader)header;
            // The body goes out only when the header's cmdSeq is 0; the returned length counts the
            // prefix, the header and any body.
            if (tmp_header == null || tmp_header.cmdSeq == 0L) {
                // 包体
                tmp_int = body.writeBytes(buf);
                if (tmp_int == -1)
                    return -1;
                dst_packetlen += tmp_int;
            }

            int position = buf.position();
            buf.resetPosition();
            buf.putInt(dst_packetlen);
            buf.resetPosition(position);

            out.write(buf.toBytes());
            out.flush();
            return dst_packetlen;
        }
        catch (Exception e) {
            System.out.print(e.getMessage());
            return -1;
        }
	}
}
