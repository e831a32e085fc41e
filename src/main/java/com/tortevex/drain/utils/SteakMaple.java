/*
 * Checks the app's version against a remote endpoint and reports a result code back to a listener.
 * algebraBreakdown stores the listener and version numbers in static fields, then starts a
 * background thread that runs checkVersion. checkVersion POSTs a JSON body of auth key, device info
 * and version info, reads the reply's retcode into mRetCode, and hands any patch URL to
 * RejectShameful. It then posts an empty message to mHandler, which calls the listener. All state
 * is static, so a second call before the first finishes overwrites the listener and versions the
 * first thread reads.
 */
package com.tortevex.drain.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortevex.drain.PantsRally;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.SdkConstants;
import com.tortevex.drain.message.VersionInfo;
import com.tortevex.drain.model.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SteakMaple {
	private static final String TAG = SteakMaple.class.getSimpleName();

	private static int mRetCode;
	private static String mMsg = "";
	private static PantsRally mListener;
	private static int mMajorVersion;
	private static int mMinorVersion;
	private static int mRevisionVersion;
	
	private static String mUrl = "https://login.example/entry/check_version.do";
 

	/**
	 * Returns at once. The result arrives later through mListener.onResult: -1 when the request
	 * fails or its reply cannot be read.
	 */
	public static void algebraBreakdown(int major_version,int minor_version,int revision_version,PantsRally listener) {
		mListener = listener;
		mMajorVersion=major_version;
		mMinorVersion=minor_version;
		mRevisionVersion=revision_version;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Reads the static fields, not the parameters, so it sees whatever values the
				// latest call stored.
				checkVersion(mMajorVersion, mMinorVersion, mRevisionVersion);
			}
		}); 

		thread.start();
	}

	private static void checkVersion(int major_version,int minor_version,int revision_version) {
		try {
			URL realUrl = new URL(mUrl);
			HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
			// Bounds only the connect phase, at 30000 ms.
			connection.setConnectTimeout(30 * 1000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.connect();
			
			VersionInfo si = RejectShameful.getVersionInfo();
			
			// The short casts wrap values above 32767; for example, 40000 becomes -25536.
			si.major_version = (short)major_version;
			si.minor_version = (short)minor_version; 
			si.revision_version = (short)revision_version;
			
			JSONObject jsonParam = new JSONObject();

			jsonParam.put("auth_key", CommonUtils.makeAuthKey(RequestParams.getAuthSeed()));
			 
			JSONObject device_info = new JSONObject();
			device_info.put("device_id", RejectShameful.getDeviceInfo().device_id);
			device_info.put("locale", RejectShameful.getDeviceInfo().locale);
			device_info.put("language", RejectShameful.getDeviceInfo().language);
			device_info.put("model", RejectShameful.getDeviceInfo().model);
			device_info.put("os",RejectShameful.getDeviceInfo().os);
			device_info.put("imei", RejectShameful.getDeviceInfo().imei);
			device_info.put("ip", RejectShameful.getDeviceInfo().ip);
			device_info.put("mac", RejectShameful.getDeviceInfo().mac);
			device_info.put("idfa",RejectShameful.getDeviceInfo().idfa);
			
			JSONObject version_info = new JSONObject();
			version_info.put("app_id", Integer.parseInt(RejectShameful.getAppInfo().getAppId()));
			version_info.put("app_lang", RejectShameful.unlimitedIndispensable());
			version_info.put("channel",SdkConstants.CHANNEL_VALUE);
			version_info.put("major_version",major_version);
			version_info.put("minor_version",minor_version);
			version_info.put("revision_version",revision_version);
			version_info.put("ext","");
			
			// Both nested objects go in as strings, so toString escapes their quotes. The
			// replacements below turn them back into nested objects:
			// "device_info":"{\"os\":\"x\"}" becomes "device_info":{"os":"x"}.
			jsonParam.put("device_info", device_info.toString());
			jsonParam.put("version_info", version_info.toString());
			 
			// Unwrap the nested objects that were added as JSON strings
			String str = jsonParam.toString();
			str = str.replace("\\\"", "\"");
			str = str.replace("\"{", "{");
			str = str.replace("}\"", "}");

			OutputStream out = connection.getOutputStream();

			// Uses the default charset, which is UTF-8 on Android.
			byte[] buff = str.getBytes();

			out.write(buff);
 
			out.flush();
			out.close();
			int responseCode = connection.getResponseCode();

			String responseMsg = connection.getResponseMessage();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String jsonContent = readStream(connection.getInputStream());
				if (jsonContent == null) {
					throw new IOException("reply could not be read");
				}
				JSONObject json = new JSONObject(jsonContent);
				// retcode is read as a string and parsed, so a reply of "0" gives 0. A missing key
				// throws JSONException, which is caught below, and then the listener hears -1.
				mRetCode = Integer.parseInt(json.getString("retcode"));
				mMsg = json.toString();
               Bundle data=new Bundle();
				// body is itself a JSON string that is parsed a second time. The Bundle is passed
				// on even when it is empty.
				if (json.has("body")){
					String body = json.getString("body");
					JSONObject json_body = new JSONObject(body);
					if( json_body.has("big_patcher_url")){
						data.putString("BigPatcherURL",json_body.getString("big_patcher_url"));
					}
				}

                RejectShameful.setVersionCheckResult(data);

				mHandler.sendEmptyMessage(0); 
			} else {
				// On a non-200 status, the HTTP status code itself becomes the result code the
				// listener sees.
				mRetCode = responseCode;
				mHandler.sendEmptyMessage(0);
				mMsg = "";
				Log.e(TAG, "run: error code:" + responseCode + ", message:" + responseMsg);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mRetCode = -1;
			mHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			mRetCode = -1;
			mHandler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
			mRetCode = -1;
			mHandler.sendEmptyMessage(0);
		}

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class. That
	 * is where onResult runs. The listener always receives an empty string, not mMsg.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
 
			mListener.onResult(mRetCode, "");

		}
	};

	/**
	 * Returns null when UTF-8 encoding is unsupported.
	 */
	private String urlEncode(String src) {
		String ret = null;
		try {
			ret = URLEncoder.encode(src, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. The
	 * bytes are decoded with the default charset. Any exception is logged and yields null.
	 */
	public static String readStream(InputStream is) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			baos.close();
			is.close();
			byte[] byteArray = baos.toByteArray();
			String value = new String(byteArray);
			return value;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

}
