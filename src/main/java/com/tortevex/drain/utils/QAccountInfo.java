/*
 * Keeps one static account-info map, empty at first, which setQAccountInfo replaces as a whole and
 * getQAccountInfo returns by reference.
 */
package com.tortevex.drain.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Q账号的信息
 *
 */
public class QAccountInfo {
	private static Map<String, String> mQAccountInfos = new HashMap<String, String>();
	
	public static void setQAccountInfo(Map<String,String> qInfo)
	{
		mQAccountInfos = qInfo;
	}
	
	public static Map<String, String> getQAccountInfo()
	{
		return mQAccountInfos;
	}
}
