/* Stand-in for the Facebook SDK (sign-in service, not available here): one local test user. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/** The login screen: signs the test user in at once and returns a fresh token. */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FacebookSdk.isInitialized()) {
            setResult(RESULT_FIRST_USER);
        } else {
            Intent data = new Intent();
            data.putExtra("access_token", "EAA" + UUID.randomUUID().toString().replace("-", ""));
            data.putExtra("user_id", FacebookSdk.userId());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
