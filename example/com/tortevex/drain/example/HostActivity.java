/*
 * Builds a one-screen host whose buttons call the SDK's login, payment, role, logout,
 * version-check, device-info and exit entry points, and whose listeners turn each callback into a
 * line of text. onCreate adds the buttons, then the results view, and only then calls
 * RejectShameful.init. The finish callback of that call shows "ready", which ExampleRun polls for
 * through results(). onActivityResult passes every activity result on to
 * TrenchIndispensable.skeletonRally.
 */
package com.tortevex.drain.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.drain.AshoreDrain;
import com.tortevex.drain.AshoreThresh;
import com.tortevex.drain.FilterElemental;
import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.PantsRally;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchDiscrimination;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.StartupPrefs;
import com.tortevex.drain.utils.SteakMaple;
import com.tortevex.drain.view.DedicateSteak;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game: initialises the SDK with a test app id and key, offers its entry points and
 * shows every callback on screen and in the log (tag "Host").
 */
public class HostActivity extends Activity {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "example-app-key";
    private LinearLayout mPanel;
    /**
     * show appends here and results reads it, so both depend on onCreate having created it.
     */
    private TextView mResults;

    /**
     * On success the listener reads "displayName" and "isCreateAccount" from the bundle. A missing
     * key shows null or false, since those are Bundle's defaults.
     */
    private final FilterElemental mLogin = new FilterElemental() {
        public void onLoginSucceed(Bundle data) {
            show("login ok " + data.getString("displayName") + " new=" + data.getBoolean("isCreateAccount"));
        }

        public void onLoginCanceled() {
            show("login canceled");
        }

        public void onLoginFailed(GrowlPants error) {
            show("login failed " + error.getCode() + " " + error.getMessage());
        }
    };

    private final TrenchDiscrimination mPay = new TrenchDiscrimination() {
        public void onPaySucceed(Bundle data) {
            // Price and currency are joined with no space between them, so 0.99 and "USD" show as
            // "0.99USD".
            show("pay ok " + data.getString("productId") + " " + data.getDouble("price") + data.getString("currency"));
        }

        public void onPayFailed(GrowlPants error) {
            show("pay failed " + error.getCode() + " " + error.getMessage());
        }

        public void onPayCanceled() {
            show("pay canceled");
        }
    };

    /**
     * All three outcomes arrive as JSONObjects and are shown through their toString.
     */
    private final AshoreDrain mRole = new AshoreDrain() {
        public void onSucceed(JSONObject data) {
            show("role ok " + data);
        }

        public void onFailed(JSONObject error) {
            show("role failed " + error);
        }

        public void onCanceled(JSONObject error) {
            show("role canceled " + error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPanel = new LinearLayout(this);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        button("Log in", new View.OnClickListener() {
            public void onClick(View v) {
                RejectShameful.login(mLogin);
            }
        });
        button("Buy 60 gems", new View.OnClickListener() {
            public void onClick(View v) {
                // Hashtable rejects null keys and values, so every entry put into this order info
                // must be non-null.
                Hashtable<String, String> info = new Hashtable<String, String>();
                info.put("id", "gem_60");
                info.put("cp_ext", "example-order");
                info.put("cp_product_id", "cp_gem_60");
                info.put("default", "googleplay");
                info.put("normal", "official");
                RejectShameful.pay(info, mPay);
            }
        });
        button("Submit role", new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    RejectShameful.submitRoleData(new JSONObject().put("groupId", "s1").put("groupName", "Server 1")
                            .put("roleId", "r1").put("roleName", "Hero").put("action", "login").put("level", "1"), mRole);
                } catch (JSONException e) {
                    // JSONException is checked and onClick cannot declare it, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        button("Log out", new View.OnClickListener() {
            public void onClick(View v) {
                RejectShameful.logout();
                // This line is shown as soon as logout returns; no callback is waited for.
                show("logged out");
            }
        });
        button("Check version", new View.OnClickListener() {
            public void onClick(View v) {
                SteakMaple.algebraBreakdown(1, 0, 0, new PantsRally() {
                    public void onResult(int retCode, String msg) {
                        // The line combines retCode with the "BigPatcherURL" entry that
                        // RejectShameful.versionCheckResult() holds when the callback runs; msg is
                        // not shown.
                        show("version " + retCode + " patch=" + RejectShameful.versionCheckResult().getString("BigPatcherURL"));
                    }
                });
            }
        });
        button("Device info", new View.OnClickListener() {
            public void onClick(View v) {
                show("device " + AshoreThresh.getDeviceInfo());
            }
        });
        button("Exit game", new View.OnClickListener() {
            public void onClick(View v) {
                DedicateSteak.concertDedicate(HostActivity.this);
            }
        });
        mResults = new TextView(this);
        // The results view is added after every button, so it sits at the bottom of the panel.
        mPanel.addView(mResults);
        setContentView(mPanel);
        // init is called last because its callbacks use show, which needs mResults to exist
        // already.
        RejectShameful.init(this, APP_ID, APP_KEY, new com.tortevex.drain.AshoreConcert() {
            public void finish() {
                show("ready");
            }
        }, new com.tortevex.drain.DiscriminationCoffin() {
            public void onAttribute() {
                show("attribution " + StartupPrefs.getTrackerName());
            }
        });
    }

    private void button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        mPanel.addView(button);
    }

    /** Every result shown so far, one a line. */
    public String results() {
        return mResults.getText().toString();
    }

    /**
     * Each result becomes one newline-ended line in the log and on screen. After those two
     * callbacks, results() returns "ready\nlogin canceled\n".
     */
    private void show(String result) {
        Log.i("Host", result);
        mResults.append(result + "\n");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded after super, whatever its request code.
        TrenchIndispensable.skeletonRally(requestCode, resultCode, data);
    }
}
