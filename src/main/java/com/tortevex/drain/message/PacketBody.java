package com.tortevex.drain.message;

public interface PacketBody {
	/*
	 * read data
	 */
	public int readBytes(PacketBuffer trans);
	/*
	 * write data
	 */
	public int writeBytes(PacketBuffer trans);
}
