/*
 * A fixed 16-byte response header: three unsigned 32-bit fields from the parent plus a signed
 * result code, read and written in the same order.
 */
package com.tortevex.drain.message;

public class RespHeader extends PacketHeader {

	// 结果状态码
	public int cmdResult;
	
	@Override
	public int readBytes(PacketBuffer buf) {
		
		cmdNum 		= buf.getUnsignedInt();
		cmdSeq 		= buf.getUnsignedInt();
		cmdReserve = buf.getUnsignedInt();
		
		// 结果状态码
		cmdResult 	= buf.getInt();
		return 16;
	}

	@Override
	public int writeBytes(PacketBuffer buf) {

		buf.putUnsignedInt(this.cmdNum);
		buf.putUnsignedInt(this.cmdSeq);
		buf.putUnsignedInt(this.cmdReserve);
		
		//结果状态码
		buf.putInt(cmdResult);
		return 16;
	}
}
