package com.tortevex.drain.message;

public interface VitalHarmonious {
	/*
	 * read data
	 */
	public int readBytes(ThreshFilter trans);
	/*
	 * write data
	 */
	public int writeBytes(ThreshFilter trans);
}
