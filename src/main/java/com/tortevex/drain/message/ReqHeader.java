/*
 * Reads and writes a fixed 20-byte request header of five unsigned 32-bit fields, and both methods
 * return 20.
 */
package com.tortevex.drain.message;

public class ReqHeader extends PacketHeader {
	public long cmdSession;
	public long cmdSrcId;

	@Override
	public int readBytes(PacketBuffer trans) {
		cmdNum = trans.getUnsignedInt();
		cmdSeq = trans.getUnsignedInt();
		cmdReserve = trans.getUnsignedInt();
		// On the wire cmdSrcId comes before cmdSession, the reverse of their declaration order.
		cmdSrcId = trans.getUnsignedInt();
		cmdSession = trans.getUnsignedInt();
		return 20;
	}
	@Override
	public int writeBytes(PacketBuffer trans) {
		trans.putUnsignedInt(cmdNum);
		trans.putUnsignedInt(cmdSeq);
		trans.putUnsignedInt(cmdReserve);
		trans.putUnsignedInt(cmdSrcId);
		trans.putUnsignedInt(cmdSession);
		return 20;
	}
}
