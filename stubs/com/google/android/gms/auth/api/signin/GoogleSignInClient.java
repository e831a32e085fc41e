/* Stand-in for Google sign-in (sign-in service, not available here): one local test user. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    public Intent getSignInIntent() {
        return new Intent(mContext, SignInHubActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sSignedIn = null;
        return GoogleSignIn.finished(true, null);
    }
}
