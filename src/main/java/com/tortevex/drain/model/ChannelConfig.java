/*
 * Keeps channel parameters in one process-wide key/value table that loadChannelParams fills from a
 * list, next to a local-pay flag that isLocalPayEnabled reads.
 */
package com.tortevex.drain.model;

import com.tortevex.drain.message.KeyValue;

import java.util.Hashtable;
import java.util.List;

/**
 * 渠道配置管理
 */
public class ChannelConfig {
	private static Hashtable<String, String> channelParams = new Hashtable<>();
	private static boolean enableLocalPay = false;

	/**
	 * Empties the table first, so each load replaces the previous parameters rather than merging
	 * with them. A repeated key keeps the later value, and Hashtable throws on a null key or
	 * value.
	 */
	public static void loadChannelParams(List<KeyValue> params) {
		channelParams.clear();
		for (int i = 0; i < params.size(); i++) {
			KeyValue param = params.get(i);
			channelParams.put(param.key, param.value);
		}
	}

	/**
	 * Returns the shared field itself, so callers see and change the live table.
	 */
	public static Hashtable<String, String> getChannelParams() {
		return channelParams;
	}

	public static boolean isLocalPayEnabled() {
		return enableLocalPay;
	}
}
