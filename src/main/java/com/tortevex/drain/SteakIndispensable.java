/*
 * Implements Facebook login for the LoginPlugin plugin interface. configDeveloperInfo
 * initializes the Facebook SDK once, and login and logout run as runnables handed to
 * PluginRuntime.runOnUiThread. An activity-result listener registered in the constructor feeds
 * the login screen's result back to the CallbackManager. Outcomes reach the adapter through
 * LoginResultDispatcher.dispatchResult: 0 for success, 1 for failure, 2 for cancel and 3 for logout. User id,
 * token, name and picture URL live in static fields shared by every instance.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 登录插件 
 * 
 */
public class SteakIndispensable extends LoginPlugin {

	private static CallbackManager mCallbackManager;
	/**
	 * Holds the most recently constructed instance; every LoginResultDispatcher.dispatchResult report uses
	 * it.
	 */
	private static LoginPlugin mAdapter;
	private static String mUid;
	private static String mToken;
	private static String mHeadImageUrl = "";
	private static String mUserName = "";
	public static boolean mIsLogined;
	public static LoginResult loginResultInfo;
	/**
	 * True only between starting a login and the next activity result, so results from unrelated
	 * activities are ignored.
	 */
	private static boolean mIsFacebookLogin;
	private static boolean isDebug = false;
	private static boolean isInited = false;
	/**
	 * Set once the result has been forwarded so a login is processed at most once; login() clears
	 * it.
	 */
	private static boolean isOnActivityResult = false;
	protected static String TAG = "SteakIndispensable";

	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}
    protected static void LogD(String msg) {
    	// Debug output appears only after setDebugMode(true).
    	if(isDebug) {
    		Log.d(TAG, msg);
    	}
    }
	public SteakIndispensable(Context context) {
		mContext = context;
		// This is a static assignment, so a later instance replaces this one as the target of all
		// callbacks.
		mAdapter = this;
		mIconName = "_sdk_facebook";
		FBActivityEventListener mListener = new FBActivityEventListener();
		PluginRuntime.getInstance().addListener(mListener);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

		// Later calls return at once; if initialization throws, isInited stays false and login
		// reports code 1.
		if(isInited){
			return;
		}
		try {
			String code = cpInfo.get("Facebook_AppId");
			FacebookSdk.sdkInitialize(mContext.getApplicationContext());
			isInited = true;
		} catch (Exception e) {
			isInited = false;
		}
	}

	private final class FBActivityEventListener extends ActivityEventListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The flag is cleared on the first result after a login, so only that one result is
			// examined.
			if(mIsFacebookLogin) {
				mIsFacebookLogin = false;
			} else {
				return ;
			}
		    // The result is forwarded only while the mode stored by LoginMode is "login", which
		    // login() sets before starting.
		    if("login".equals(LoginMode.getMode())) {
		    	if (mCallbackManager == null || isOnActivityResult) {
		    		return;
		    	} else {
		    		isOnActivityResult = true; 
		    		mCallbackManager.onActivityResult(requestCode, resultCode, data);
		    	}
		    }
		}

	}

	private static class UserFacebookAsyncTask extends AsyncTask<AccessToken, Void, Void> {

		@Override
		protected Void doInBackground(final AccessToken... params) {
			// Only the first token passed in is used.
			requestUserInfo(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
		
	}
	
	private static class UserFacebookHeadImageAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(final String... params) {
			mHeadImageUrl = "http://graph.facebook.com/" + params[0] + "/picture";
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the picture URL is built and reports success with code
			// 0.
			LoginResultDispatcher.dispatchResult(mAdapter, 0, "Login succeess");
		}

	}
	
	@Override
	public void login() {
		Runnable loginRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					LoginMode.setMode("login");
					if(!isInited) {
						LoginResultDispatcher.dispatchResult(mAdapter,1,"SDK init failed");
						return;
					}
					// Each attempt clears state from the previous one: the forwarding guard, any
					// existing Facebook session, and the callback manager, which is recreated so
					// the new callback is the only one registered on it.
					isOnActivityResult = false;
					LoginManager.getInstance().logOut();
					mCallbackManager = CallbackManager.Factory.create();
					LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
								@Override
								public void onSuccess(
										LoginResult loginResult) {
									loginResultInfo = loginResult;
									mIsLogined = true;
									final AccessToken token = loginResult.getAccessToken();
									// Token and user id are stored before the profile request;
									// success is reported only after that request returns.
									mToken = token.getToken();
									mUid = token.getUserId();
									requestUserInfo(token);
								}

								@Override
								public void onCancel() {
									mIsLogined = false;
									LoginResultDispatcher.dispatchResult(mAdapter, 2, "Login cancelled");
								}

								@Override
								public void onError(FacebookException error) {
									mIsLogined = false;
									LoginResultDispatcher.dispatchResult(mAdapter, 1, "login failed");
								}
							});
					
					// Set just before launching the login screen so the activity-result listener
					// will forward its result.
					mIsFacebookLogin = true;
					LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile"));
				} catch (Exception e) {
				}
			}
		};

		PluginRuntime.runOnUiThread(loginRunnable);
	}

	@Override
	public void logout() {
		Runnable logoutRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Reports code 3 both when no session exists and on success; only the message
					// tells them apart.
					if(!isLogined()) {
						LoginResultDispatcher.dispatchResult(mAdapter, 3, "Session has been invalid!");
						return ;
					}
					LoginManager.getInstance().logOut();
					mIsLogined = false;
					LoginResultDispatcher.dispatchResult(mAdapter, 3, "Log out succeeded!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		PluginRuntime.runOnUiThread(logoutRunnable);
	}

	@Override
	public boolean isLogined() {
		return mIsLogined;
	}

	@Override
	public String getSessionID() {
		// Returns the access token only while logged in, otherwise an empty string.
		if(isLogined()) {
			return mToken;
		}
		return "";
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}
	@Override
	public String getUId() {
		return mUid;
	}
	@Override
	public String getPictureUrl() {
		return mHeadImageUrl;
	}
	@Override
	public String getUserName() {
		return mUserName;
	}
	
	private static void requestUserInfo(final AccessToken token) {
		GraphRequest request = GraphRequest.newMeRequest(token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, final GraphResponse response) {
                        // Code 0 is reported only when the profile object is non-null and has both
                        // name and id, and code 1 otherwise; the Graph id replaces the id taken from
                        // the token.
                        if (object != null) {
                        	try {
                        		mUserName = object.getString("name");
                        		mUid = object.getString("id");
                        		mHeadImageUrl = "http://graph.facebook.com/" + mUid + "/picture";

                        		System.out.println("facebook login success");
                        		LoginResultDispatcher.dispatchResult(mAdapter, 0, "Login succeess");
							} catch (JSONException e) {
								e.printStackTrace();
								mIsLogined = false;
								LoginResultDispatcher.dispatchResult(mAdapter, 1, "login failed");
							}
                        } else {
                        	mIsLogined = false;
                        	LoginResultDispatcher.dispatchResult(mAdapter, 1, "login failed");
                        }
                    }
                });
		request.executeAsync();
	}
	
	public static void requestPictureUrl(String uid) {
		if(uid == null || uid.length() == 0 ) {
			return;
		}
		Bundle params = new Bundle();
		// With redirect off, the response is JSON holding data.url instead of the image itself,
		// sized 200 by 200.
		params.putBoolean("redirect", false);
		params.putString("height", "200");
		params.putString("type", "normal");
		params.putString("width", "200");

		new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/" + uid +"/picture",
				params,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						if(response == null) {
							return ;
						}
						FacebookRequestError error = response.getError();
						if (error != null) {
							return;
						}
						JSONObject data = response.getJSONObject();
						if(data == null) {
							return;
						}
						try {
							// The URL is stored URL-encoded in UTF-8; any error or missing field
							// leaves the previous value in place.
							mHeadImageUrl = data.getJSONObject("data").getString("url");
							mHeadImageUrl = URLEncoder.encode(mHeadImageUrl,"UTF-8");
						} catch (Exception e) {}
					}
				}
		                                ).executeAsync();
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

	@Override
	public String getSDKVersion() {
		return "4.8.1";
	}

}
