/* Stand-in for Google sign-in (sign-in service, not available here): one local test user. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {
    static GoogleSignInAccount sSignedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account the sign-in screen returned, or null when it returned none. */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id_token")) {
            return null;
        }
        sSignedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"),
                data.getStringExtra("display_name"), data.getStringExtra("photo_url"));
        return sSignedIn;
    }
}
