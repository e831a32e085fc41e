package com.tortevex.drain.googleplay;

public final class R
{
	
	private R()
	{
	}
	
	public final static class integer
	{
		public static final int google_play_services_version = 2131296270;
		
		private integer()
		{
		}
	}
	
	public final static class  string
	{
		public static final int string_googleplay_pay_not_finish_tip = 2131492990;
		private string()
		{
		}
	}

}
