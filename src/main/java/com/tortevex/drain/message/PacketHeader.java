/*
 * Header fields; Packet stamps cmdNum before writing and checks it after reading.
 */
package com.tortevex.drain.message;

public abstract class PacketHeader {

	public long	cmdNum;			//命令号
	public long	cmdSeq;			//序列号
	public long	cmdReserve;		//保留字段

	public abstract int readBytes(PacketBuffer f);

	public abstract int writeBytes(PacketBuffer f);
}
