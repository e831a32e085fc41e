/*
 * A fixed 16-byte response header: three unsigned 32-bit fields from the parent plus a signed
 * result code, read and written in the same order.
 */
package com.tortevex.drain.message;

public class ChampionWhitewash extends AnnuallyFilter {

	// 结果状态码
	public int cmdResult;
	
	@Override
	public int readBytes(ThreshFilter filter) {
		
		cmdNum 		= filter.getUnsignedInt();
		cmdSeq 		= filter.getUnsignedInt();
		cmdReserve = filter.getUnsignedInt();
		
		// 结果状态码
		cmdResult 	= filter.getInt();
		return 16;
	}

	@Override
	public int writeBytes(ThreshFilter filter) {

		filter.putUnsignedInt(this.cmdNum);
		filter.putUnsignedInt(this.cmdSeq);
		filter.putUnsignedInt(this.cmdReserve);
		
		//结果状态码
		filter.putInt(cmdResult);
		return 16;
	}
}
