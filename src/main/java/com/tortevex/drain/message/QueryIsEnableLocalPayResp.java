/*
 * Defines message 0x707, whose body is a single boolean behind a 4-byte length prefix; the
 * constructor gives the message and its header the same number so Packet's check passes.
 */
package com.tortevex.drain.message;

public class QueryIsEnableLocalPayResp extends Packet {

	public QueryIsEnableLocalPayResp() {
		super();

		number = 0x707;

		header = new RespHeader();
		header.cmdNum = 0x707;
		body = new QueryIsEnableLocalPayRespBody();
	}

	public RespHeader header() {

		return (RespHeader) header;
	}

	public QueryIsEnableLocalPayRespBody body() {

		return (QueryIsEnableLocalPayRespBody) body;
	}

	/* query_is_enable_local_pay_resp */
	public class QueryIsEnableLocalPayRespBody implements PacketBody {

		public boolean is_enable;

		@Override
		public int readBytes(PacketBuffer buf) {
			// 已读字节数，包含包长字段本身
			int byte_done = 4;
			int byte_count;

			try {
				//packet_length
				byte_count = (int)buf.getUnsignedInt();
				// A prefix of 4 means no flag; otherwise one byte is read, and any bytes the
				// prefix holds beyond it are skipped.
				if(4 == byte_count)
					return 4;

				is_enable = buf.getBoolean();
				byte_done = byte_done + 1;
				if(byte_count == byte_done)
					return byte_done;
				if(byte_done > byte_count)
					return -1;
				//跳过额外字节
				buf.resetPosition(buf.position() + byte_count - byte_done);
				byte_done = byte_count;

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return byte_done;
		}
		@Override
		public int writeBytes(PacketBuffer buf) {
			int byte_done = 0;

			try {
				int position = buf.position();
				buf.putInt(byte_done); // place-holder
				byte_done = byte_done + 4;

				buf.putBoolean(is_enable);
				byte_done +=1;

				// The written body is always 5 bytes: the length field, patched to 5, plus the
				// flag byte.
				int position2 = buf.position();
				buf.resetPosition(position);
				buf.putUnsignedInt(byte_done);

				buf.resetPosition(position2);
				return byte_done;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}

}
