/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers "me" (id and name) and "/<id>/picture" (data.url) for the signed-in test user, later on
 * the UI thread; a token that is not the current one gets an error.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mToken;
    private final String mPath;
    private final Bundle mParams;
    private final Callback mCallback;

    /**
     * The HttpMethod argument is dropped, so every request is answered as a read; the SDK sends
     * the method with the request.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle params, HttpMethod method, Callback callback) {
        mToken = token;
        mPath = graphPath;
        mParams = params;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", new Bundle(), HttpMethod.GET, new Callback() {
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * Returns nothing, where the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mCallback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (mToken == null || current == null || !current.getToken().equals(mToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError("invalid access token"));
        }
        try {
            if (mPath.equals("me")) {
                return new GraphResponse(new JSONObject().put("id", mToken.getUserId()).put("name", FacebookSdk.userName()), null);
            }
            if (mPath.equals("/" + mToken.getUserId() + "/picture")) {
                String url = "https://graph.facebook.com/" + mToken.getUserId() + "/picture?width="
                        + mParams.getString("width", "50") + "&height=" + mParams.getString("height", "50");
                return new GraphResponse(new JSONObject().put("data", new JSONObject().put("url", url)), null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(null, new FacebookRequestError("unknown path " + mPath));
    }
}
