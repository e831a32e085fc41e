/*
 * Drives the ConvertSteak chooser that a gem purchase opens once local pay is enabled, along three
 * routes: the official web page in a TrenchShameful activity, downloading and installing the pay
 * app when its package is absent, and handing off to the installed pay app, whose activity result
 * ends the payment. Each test opens the chooser through openChooser, which first registers a fresh
 * buyer. It then checks the host's result text through the inherited waitForResult.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.pay.ConvertSteak;
import com.tortevex.drain.pay.TrenchShameful;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChooserTest extends SdkTest {

    /**
     * Registering first also logs the buyer in. Enabling local pay before the press makes the
     * purchase start the chooser; in PayTest the same press without it goes to Google Play.
     */
    private ConvertSteak openChooser(String buyer) {
        register(buyer);
        ProductCatalog.setEnableLocalPay(true);
        press("Buy 60 gems");
        return next(host, ConvertSteak.class);
    }

    /**
     * Dialog views are not in the activity's view tree, so the id is resolved by name against the
     * activity's package and then looked up on the dialog itself.
     */
    private static View dialogView(Dialog dialog, Activity a, String id) {
        return dialog.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void officialWebPayOpensThePageAndLeavingAsksFirst() {
        ConvertSteak chooser = openChooser("web_buyer");
        assertEquals("60 Gems", ((TextView) view(chooser, "id_text_pay_product_name")).getText().toString());
        assertEquals("0.99USD", ((TextView) view(chooser, "id_text_pay_price")).getText().toString());
        // The Google Play option starts out selected, and clicking the official row hides its
        // selection mark.
        assertEquals(View.VISIBLE, view(chooser, "id_framelayout_pay_googleplay_selected").getVisibility());
        click(chooser, "id_linearlayout_official");
        assertEquals(View.GONE, view(chooser, "id_framelayout_pay_googleplay_selected").getVisibility());
        click(chooser, "id_button_pay");
        TrenchShameful page = next(chooser, TrenchShameful.class);
        String url = shadowOf((WebView) view(page, "id_official_pay_page")).getLastLoadedUrl();
        // The URL carries an empty role_id, the cp_ product id and a token of eight uppercase hex
        // digits, so the token is matched by pattern rather than by value.
        assertTrue(url, url.matches("http://127.0.0.1:8051/pay.html\\?role_id=&product_id=cp_gem_60&token=[0-9A-F]{8}"));
        // a picked image whose provider gives no file path still reaches the page
        Uri[][] picked = {null};
        // The upload callback is replaced with a lambda that records the URIs it is handed, so the
        // test sees exactly what the page forwards.
        page.mUploadMessages = uris -> picked[0] = uris;
        Uri image = Uri.parse("content://media.example/images/7");
        // Request code 1000 with an intent holding only a content URI stands for the picked image;
        // that same URI must come back as the first element.
        page.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        click(page, "id_button_close");
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("Leave the payment? It will be cancelled.", ((TextView) dialogView(leave, page, "id_text_exit_msg")).getText().toString());
        // Confirming the leave dialog must report a cancel to the host and finish the page.
        dialogView(leave, page, "id_button_exit_true").performClick();
        waitForResult("pay canceled");
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutThePayAppItIsDownloadedAndInstalled() {
        ConvertSteak chooser = openChooser("apk_buyer");
        click(chooser, "id_button_pay");
        Dialog install = ShadowDialog.getLatestDialog();
        dialogView(install, chooser, "id_text_update_ui_install").performClick();
        // The plugin is downloaded into the host's files directory. The test waits for the install
        // intent and then expects the file to hold 65536 bytes.
        File apk = new File(host.getFilesDir(), "pay-plugin.apk");
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent view = shadowOf(chooser).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(65536, apk.length());
    }

    @Test
    public void theInstalledPayAppReportsThePayment() {
        PackageInfo payApp = new PackageInfo();
        payApp.packageName = "com.tortevex.payplugin";
        // Installing a package under this name in the shadow package manager makes the chooser
        // hand off to it instead of offering the download.
        shadowOf(host.getPackageManager()).installPackage(payApp);
        ConvertSteak chooser = openChooser("app_buyer");
        click(chooser, "id_button_pay");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        // The product id sent to the app carries a plugin_ prefix, while the result handed back
        // uses the plain gem_60.
        assertEquals("plugin_gem_60", started.intent.getStringExtra("productId"));
        Intent result = new Intent().putExtra("result", "success").putExtra("productId", "gem_60")
                .putExtra("amount", "0.99").putExtra("amount_usd", "0.99").putExtra("currency", "USD").putExtra("name", "60 Gems");
        // Delivering RESULT_OK with result=success produces the host's pay ok line and finishes
        // the chooser.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitForResult("pay ok gem_60");
        assertTrue(chooser.isFinishing());
    }
}
