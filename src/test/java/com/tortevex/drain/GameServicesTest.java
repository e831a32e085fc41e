/*
 * Exercises SDK services beyond login and pay: analytics events checked through Robolectric's
 * captured log, role submission plus version and device queries answered by the server SdkTest
 * starts, the exit dialog, the language setting and the user agreement page. Most tests press a
 * host button and wait for a line in the host's result text. The analytics test reads ShadowLog
 * instead, so it idles the main looper first to let queued calls run.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortevex.drain.login.ConcertGrowl;
import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.message.VersionInfo;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class GameServicesTest extends SdkTest {

    /** Whether something logged under the tag holds all the parts. */
    private static boolean logged(String tag, String... parts) {
        // All the parts must appear in one message, because each log item is checked on its own.
        // An empty parts list matches any item, and a tag with no items gives false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                // Once a part is missing, &= keeps all at false, though the remaining parts are
                // still checked.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsReachAllThreeAnalyticsPlugins() {
        Hashtable<String, Object> paid = new Hashtable<String, Object>();
        paid.put("currency", "USD");
        // The price goes in as a double under price_double; the Adjust purchase line expects it
        // printed as 4.99 beside the currency.
        paid.put("price_double", 4.99);
        paid.put("name", "300 Gems");
        paid.put("productId", "gem_300");
        RejectShameful.logEvent("purchase", paid);
        RejectShameful.logEvent("Initial_P");
        RejectShameful.logEvent("Register");
        // A purchase sent with no parameters logs to FirebaseAnalytics with null, separately from
        // the earlier one that carried the Hashtable.
        RejectShameful.logEvent("purchase");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Initial_P keeps its name for Adjust, while purchase and Register appear as adj_purchase
        // and adj_register, so these assertions pin down the mapping for each event.
        assertTrue(logged("Adjust", "trackEvent Initial_P"));
        assertTrue(logged("Adjust", "trackEvent adj_purchase revenue 4.99 USD"));
        assertTrue(logged("Adjust", "trackEvent adj_register"));
        assertTrue(logged("FirebaseAnalytics", "logEvent Initial_P null"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase", "productId=gem_300", "currency=USD"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase null"));
        assertTrue(logged("L", "InterfaceMaple event:Initial_P"));
    }

    @Test
    public void roleDataGoesToTheServerAndTheAnalytics() {
        register("role_player");
        press("Submit role");
        waitForResult("role ok {\"code\":0}");
        // After a successful submit, the SDK keeps the role id and group name it sent.
        assertEquals("r1", RejectShameful.getRoleId());
        assertEquals("Server 1", RejectShameful.getGroupName());
        assertTrue(logged("L", "InterfaceMaple event:submit role data", "roleId=r1", "action=login"));
    }

    @Test
    public void roleDataOfAnUnknownUserIsRefused() {
        // A user id set directly, with no registration or login behind it, gets code 1005 from the
        // server.
        RejectShameful.setUserId("99999");
        press("Submit role");
        waitForResult("role failed {\"code\":1005}");
    }

    @Test
    public void versionCheckHandsOnThePatchUrl() {
        press("Check version");
        // The result line holds code 0 and the patch URL taken from the version reply.
        waitForResult("version 0 patch=http://127.0.0.1:8051/patch.zip");
        VersionInfo version = RejectShameful.getVersionInfo();
        assertEquals(1, version.major_version);
        assertEquals(1001, version.app_id);
    }

    @Test
    public void deviceInfoAndItsRequestBlockAgree() {
        press("Device info");
        // SdkTest writes a random ANDROID_ID before each test, so the expected id is read back
        // rather than fixed.
        String id = Settings.Secure.getString(host.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertTrue(host.results(), host.results().contains("deviceId=" + id));
        assertTrue(host.results().contains("idfa="));
        // The request's device block uses that same id for both device_id and imei.
        assertEquals(id, RejectShameful.getDeviceInfo().device_id);
        assertEquals(id, RejectShameful.getDeviceInfo().imei);
    }

    @Test
    public void exitDialogCannotBeCancelled() {
        press("Exit game");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // A back press must leave the exit dialog showing, because the dialog cannot be cancelled.
        exit.onBackPressed();
        assertTrue(exit.isShowing());
        assertEquals("The game has to close now. Please start it again.", ((TextView) exit.findViewById(
                host.getResources().getIdentifier("id_textview_tips_exit_msg", "id", host.getPackageName()))).getText().toString());
    }

    @Test
    public void theLanguageReachesTheScreensAndTheRequests() {
        // Setting the language before the login opens makes both the login activity's
        // configuration and the version request's app_lang use de.
        RejectShameful.championDestructive(host, "de");
        IndispensableCoffin login = openLogin();
        assertEquals("de", login.getResources().getConfiguration().locale.getLanguage());
        assertEquals("de", RejectShameful.getVersionInfo().app_lang);
    }

    @Test
    public void theUserAgreementOpensFromTheRegisterScreen() {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        click(login, "id_text_read_protol");
        // The agreement page is built from the intent the login started, since Robolectric does
        // not launch started activities by itself.
        ActivityController<ConcertGrowl> page = Robolectric.buildActivity(ConcertGrowl.class,
                shadowOf(login).getNextStartedActivity()).setup();
        assertEquals("http://127.0.0.1:8051/protocol.html",
                shadowOf((WebView) view(page.get(), "id_user_protocol_webview")).getLastLoadedUrl());
        // The link stays unclickable while the agreement page exists and becomes clickable again
        // once the page is destroyed.
        assertFalse(view(login, "id_text_read_protol").isClickable());
        page.destroy();
        assertTrue(view(login, "id_text_read_protol").isClickable());
    }
}
