/*
 * Defines message 0x707, whose body is a single boolean behind a 4-byte length prefix; the
 * constructor gives the message and its header the same number so ConvertAshore's check passes.
 */
package com.tortevex.drain.message;

public class CoffinHarmonious extends ConvertAshore {

	public CoffinHarmonious() {
		super();

		number = 0x707;

		header = new ChampionWhitewash();
		header.cmdNum = 0x707;
		body = new QueryIsEnableLocalPayRespBody();
	}

	public ChampionWhitewash header() {

		return (ChampionWhitewash) header;
	}

	public QueryIsEnableLocalPayRespBody body() {

		return (QueryIsEnableLocalPayRespBody) body;
	}

	/* query_is_enable_local_pay_resp */
	public class QueryIsEnableLocalPayRespBody implements VitalHarmonious {

		public boolean is_enable;

		@Override
		public int readBytes(ThreshFilter filter) {
			// 已读字节数，包含包长字段本身
			int byte_done = 4;
			int byte_count;

			try {
				//packet_length
				byte_count = (int)filter.getUnsignedInt();
				// A prefix of 4 means no flag; otherwise one byte is read, and any bytes the
				// prefix holds beyond it are skipped.
				if(4 == byte_count)
					return 4;

				is_enable = filter.getBoolean();
				byte_done = byte_done + 1;
				if(byte_count == byte_done)
					return byte_done;
				if(byte_done > byte_count)
					return -1;
				//跳过额外字节
				filter.resetPosition(filter.position() + byte_count - byte_done);
				byte_done = byte_count;

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			return byte_done;
		}
		@Override
		public int writeBytes(ThreshFilter filter) {
			int byte_done = 0;

			try {
				int position = filter.position();
				filter.putInt(byte_done); // place-holder
				byte_done = byte_done + 4;

				filter.putBoolean(is_enable);
				byte_done +=1;

				// The written body is always 5 bytes: the length field, patched to 5, plus the
				// flag byte.
				int position2 = filter.position();
				filter.resetPosition(position);
				filter.putUnsignedInt(byte_done);

				filter.resetPosition(position2);
				return byte_done;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}

}
