/*
 * Pairs a RespHeader header carrying command 1961 with a body that takes all its fields and
 * encoding from EmptyBody.
 */
package com.tortevex.drain.message;

public class RecordRoleLoginResp extends Packet
{
	public RecordRoleLoginResp()
	{	 
		number = 1961;
		
		header = new RespHeader();
		header.cmdNum = 1961;
		
		body = new RecordRoleLoginRespBody();
	}
	 
	public RespHeader header(){
		return (RespHeader)header;
	}
		
	public RecordRoleLoginRespBody body(){
		return (RecordRoleLoginRespBody)body;
	}
	
	class RecordRoleLoginRespBody extends EmptyBody{}


}
