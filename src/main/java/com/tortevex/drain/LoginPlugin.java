/*
 * Serves as the base class for login plugins. It holds a result listener and a query listener and
 * forwards callbacks to each only when one is set. Account and token methods return empty strings,
 * null or false and do nothing until a subclass overrides them. TrenchIndispensable builds
 * subclasses by reflection and calls these methods through this type.
 */
package com.tortevex.drain;

import android.content.Context;

import java.util.Hashtable;

public class LoginPlugin {
    
    protected Context mContext;
    private LoginPluginListener mResultListener;
    private QueryResultListener mQueryResultListener;
    
    public String mIconName = "";
    
    public void setResultListener(LoginPluginListener listener){
        mResultListener = listener;
    }
    
    public LoginPluginListener getResultListener() {
        return mResultListener;
    }
    
    /**
     * The callback is dropped when no listener has been set.
     */
    public void onResult(int stateCode, String msg){
        if(mResultListener != null)
            mResultListener.onResult(stateCode, msg);
    }
    
    public void setQueryResultListener(QueryResultListener listener){
        mQueryResultListener = listener;
    }
    
    public QueryResultListener getQueryResultListener() {
        return mQueryResultListener;
    }
    
    /**
     * Same as onResult, for query results.
     */
    public void onQueryResult(int stateCode, String msg){
        if(mQueryResultListener != null)
            mQueryResultListener.onQueryResult(stateCode, msg);
    }
    
    /**
     * No-op by default; TrenchIndispensable passes its developer config here right after creating
     * the plugin.
     */
    public void configDeveloperInfo(Hashtable<String, String> cpInfo){
    }
    
    public void setDebugMode(boolean debug) {
        
    }
    
    public String getPluginVersion(){
    	return "";
    }
    
    public String getSDKVersion() {
        return "";
    }
    
    public boolean isLogined() {
        return false;
    }
    
    public ActivityEventListener getActivityEventListener() {
        return null;
    }
    
    public void logout() {
    }
    
    public String getUId() {
        return "";
    }
    
    public String getUserName() {
        return "";
    }
    
    public String getPictureUrl() {
        return "";
    }
    
    public String getSessionID() {
        return "";
    }
    
    public String getRefreshToken() {
        return "";
    }
    
    public void saveSession(String sessionid) {}
    
    public Object getAccessToken() {
        return null;
    }
    
    public Hashtable<String, String> toRefreshAccessToken(String refreshToken) {
        return null;
    }
    
    public boolean isTokenInvalid(String accessToken) {
    	return false;
    }
    
    public Object getFacebookObj() {
        return null;
    }
    
    /**
     * Resolves mIconName as a drawable in the app's own package, giving 0 when no drawable has
     * that name; mContext must have been set by the subclass.
     */
    public int getIconId() {
        return mContext.getResources().getIdentifier(mIconName, "drawable",
                mContext.getPackageName());
    }
    
    public void login() {
    }
}
