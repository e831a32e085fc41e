/* Stand-in for Google sign-in (sign-in service, not available here): one local test user. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount sSignedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account the sign-in screen returned; the task failed when it returned none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id_token")) {
            return finished(false, null);
        }
        sSignedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"),
                data.getStringExtra("display_name"), data.getStringExtra("photo_url"));
        return finished(true, sSignedIn);
    }

    static <T> Task<T> finished(final boolean successful, final T result) {
        return new Task<T>() {
            public boolean isSuccessful() {
                return successful;
            }

            public T getResult() {
                return result;
            }
        };
    }
}
