/* Stand-in for Google sign-in (sign-in service, not available here): one local test user. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Lacks the getEmail and getGrantedScopes methods that Google's GoogleSignInAccount offers.
 */
public class GoogleSignInAccount {
    private final String mId;
    private final String mIdToken;
    private final String mDisplayName;
    private final Uri mPhotoUrl;

    GoogleSignInAccount(String id, String idToken, String displayName, String photoUrl) {
        mId = id;
        mIdToken = idToken;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getId() {
        return mId;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
