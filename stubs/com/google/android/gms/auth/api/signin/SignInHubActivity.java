/* Stand-in for Google sign-in (sign-in service, not available here): one local test user. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/** The sign-in screen: signs the test user (settings google.user.id, google.user.name) in at once. */
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = System.getProperty("google.user.id", "200001");
        Intent data = new Intent();
        data.putExtra("id", id);
        data.putExtra("id_token", "gid." + UUID.randomUUID());
        data.putExtra("display_name", System.getProperty("google.user.name", "Google Tester"));
        data.putExtra("photo_url", "https://lh3.googleusercontent.com/a/" + id);
        setResult(RESULT_OK, data);
        finish();
    }
}
