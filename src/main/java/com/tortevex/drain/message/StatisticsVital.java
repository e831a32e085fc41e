/*
 * Pairs a ChampionWhitewash header carrying command 1961 with a body that takes all its fields and
 * encoding from ChampionHumanity.
 */
package com.tortevex.drain.message;

public class StatisticsVital extends ConvertAshore
{
	public StatisticsVital()
	{	 
		number = 1961;
		
		header = new ChampionWhitewash();
		header.cmdNum = 1961;
		
		body = new RecordRoleLoginRespBody();
	}
	 
	public ChampionWhitewash header(){
		return (ChampionWhitewash)header;
	}
		
	public RecordRoleLoginRespBody body(){
		return (RecordRoleLoginRespBody)body;
	}
	
	class RecordRoleLoginRespBody extends ChampionHumanity{}


}
