package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.login.RallySteak;
import com.tortevex.drain.login.ThemeThresh;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.HarmoniousPants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends SdkTest {

    @Test
    public void savedAccountLogsInByItselfAndTheSessionIsKept() {
        register("auto_player");
        assertTrue(RejectShameful.pantsDiscrimination().matches("\\d+"));
        assertFalse(RejectShameful.growlFilter().isEmpty());
        IndispensableCoffin login = openLogin();
        assertEquals("auto_player", ((android.widget.TextView) view(login, "id_textviewAccount")).getText().toString());
        waitForResult("new=false");
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancellingTheAutomaticLoginGoesBackToTheChooser() {
        register("cancel_player");
        IndispensableCoffin login = openLogin();
        click(login, "id_button_cancel");
        waitFor(() -> view(login, "id_textview_login") != null);
        assertFalse(host.results().contains("new=false"));
    }

    @Test
    public void afterLogoutTheLoginScreenUsesTheSavedPassword() {
        register("switch_player");
        press("Log out");
        IndispensableCoffin login = openLogin();
        EditText user = (EditText) view(login, "id_editText_user");
        assertEquals("switch_player", user.getText().toString());
        assertFalse(user.isEnabled());
        click(login, "id_button_login");
        waitForResult("login ok");
        assertTrue(login.isFinishing());
    }

    @Test
    public void theDropdownPicksAndDeletesSavedAccounts() {
        AccountFacade.init(host);
        AccountFacade.saveAccount("first_player", "secret12");
        AccountFacade.saveAccount("second_player", "secret12");
        RejectShameful.rallyShameful(true);
        IndispensableCoffin login = openLogin();
        click(login, "id_imageOpen");
        ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(login.getResources().getIdentifier("id_listview", "id", login.getPackageName()));
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("first_player", ((EditText) view(login, "id_editText_user")).getText().toString());
        assertEquals(View.INVISIBLE, view(login, "id_editText_password").getVisibility());

        click(login, "id_imageOpen");
        list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(login.getResources().getIdentifier("id_listview", "id", login.getPackageName()));
        for (int left = 2; left > 0; left--) {
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(login.getResources().getIdentifier("id_image_delete", "id", login.getPackageName())).performClick();
        }
        assertEquals(0, AccountFacade.getAccountCount());
        assertEquals(View.INVISIBLE, view(login, "id_imageOpen").getVisibility());
        assertEquals("", ((EditText) view(login, "id_editText_user")).getText().toString());
    }

    @Test
    public void forgottenPasswordPageReturnsTheAccountToTheLoginForm() throws Exception {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_login");
        type(login, "id_editText_user", "lost_player");
        click(login, "id_button_forget_password");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Contact support\nwith your account name.",
                ((android.widget.TextView) dialog.findViewById(login.getResources().getIdentifier("id_textview_content", "id", login.getPackageName()))).getText().toString());
        dialog.findViewById(login.getResources().getIdentifier("id_button_change_password", "id", login.getPackageName())).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RallySteak page = Robolectric.buildActivity(RallySteak.class, started.intent).setup().get();
        WebView web = (WebView) view(page, "id_webview_content");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pwd.html?account=&lang=en"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://local.portal.example/back_to_game.html?account=lost_player2&state=success");
        shadowOf(login).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("lost_player2", ((EditText) view(login, "id_editText_user")).getText().toString());
    }

    @Test
    public void quickRegisterShowsTheMadeAccountAndLogsIn() {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        click(login, "id_button_quick_regist");
        waitFor(() -> view(login, "id_text_quickRegisterSuccess") != null);
        String shown = ((EditText) view(login, "id_editText_user")).getText().toString();
        assertTrue(shown, shown.startsWith("Account: quick"));
        waitForResult("new=true");
        assertEquals(shown.substring("Account: ".length()), AccountFacade.getCurrentAccount().getAccount());
    }

    @Test
    public void gameDrivenFacebookLoginReportsToItsListener() throws Exception {
        final String[] result = {""};
        FilterElemental listener = new FilterElemental() {
            public void onLoginSucceed(Bundle data) {
                result[0] = "ok " + data.getString("displayName");
            }

            public void onLoginCanceled() {
            }

            public void onLoginFailed(GrowlPants error) {
                result[0] = "failed " + error.getCode();
            }
        };
        new ThemeThresh().thirdPatyLogin(null, host, listener, "facebook");
        assertEquals("failed 1000", result[0]);
        new ThemeThresh().thirdPatyLogin(new HarmoniousPants(), host, listener, "facebook");
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        finishStarted(host);
        waitFor(() -> result[0].startsWith("ok"));
        assertEquals("ok Test User", result[0]);
    }
}
