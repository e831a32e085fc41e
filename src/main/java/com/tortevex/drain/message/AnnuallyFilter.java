package com.tortevex.drain.message;

public abstract class AnnuallyFilter {

	public long	cmdNum;			//命令号
	public long	cmdSeq;			//序列号
	public long	cmdReserve;		//保留字段

	public abstract int readBytes(ThreshFilter f);

	public abstract int writeBytes(ThreshFilter f);
}
