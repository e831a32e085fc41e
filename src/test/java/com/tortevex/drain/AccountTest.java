/*
 * Robolectric tests that drive the login Activity IndispensableCoffin through helpers inherited
 * from SdkTest, such as register, openLogin, click, view and waitForResult, and look up views by
 * resource name. They cover automatic login with a saved account and cancelling it, login after
 * logout, picking and deleting saved accounts in the dropdown, the forgotten-password web page
 * round trip, quick registration, and a Facebook login started from game code.
 */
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
import com.tortevex.drain.model.SavedAccount;
import com.tortevex.drain.model.ThirdPartyLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends SdkTest {

    @Test
    public void savedAccountLogsInByItselfAndTheSessionIsKept() {
        // Registration must leave a numeric user id and a non-empty token. The login screen then
        // shows the account and finishes by itself once the result contains new=false.
        register("auto_player");
        assertTrue(RejectShameful.getUserId().matches("\\d+"));
        assertFalse(RejectShameful.getToken().isEmpty());
        IndispensableCoffin login = openLogin();
        assertEquals("auto_player", ((android.widget.TextView) view(login, "id_textviewAccount")).getText().toString());
        waitForResult("new=false");
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancellingTheAutomaticLoginGoesBackToTheChooser() {
        register("cancel_player");
        IndispensableCoffin login = openLogin();
        // Cancelling the automatic login must bring back the chooser, detected by
        // id_textview_login appearing, and no new=false result may be reported.
        click(login, "id_button_cancel");
        waitFor(() -> view(login, "id_textview_login") != null);
        assertFalse(host.results().contains("new=false"));
    }

    @Test
    public void afterLogoutTheLoginScreenUsesTheSavedPassword() {
        register("switch_player");
        // After logout, the user field is filled with the saved account and disabled, and pressing
        // login without typing a password must still succeed.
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
        // no account is picked yet
        host.getSharedPreferences("drain_accounts", android.content.Context.MODE_PRIVATE).edit().remove("current").commit();
        // With switch-account mode on and no current account, both saved accounts must appear as
        // rows in the dropdown list.
        RejectShameful.setSwitchAccount(true);
        IndispensableCoffin login = openLogin();
        click(login, "id_imageOpen");
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, ((ListView) popup.findViewById(login.getResources().getIdentifier("id_listview", "id", login.getPackageName()))).getAdapter().getCount());
        popup.findViewById(login.getResources().getIdentifier("id_textview_other_account", "id", login.getPackageName())).performClick();

        // a recycled row deletes the account it shows now
        click(login, "id_imageOpen");
        ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(login.getResources().getIdentifier("id_listview", "id", login.getPackageName()));
        // The row built for position 1 is passed back as the convertView for position 0, so it now
        // shows second_player. Its delete button must remove that account and leave first_player
        // at position 0, and the assertion fails if the row still deletes the account of its old
        // position.
        View row = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, row, list);
        row.findViewById(login.getResources().getIdentifier("id_image_delete", "id", login.getPackageName())).performClick();
        assertEquals("first_player", ((SavedAccount) list.getAdapter().getItem(0)).getAccount());
        // Picking a saved account fills the user field and makes the password field invisible.
        shadowOf(list).performItemClick(0);
        assertEquals("first_player", ((EditText) view(login, "id_editText_user")).getText().toString());
        assertEquals(View.INVISIBLE, view(login, "id_editText_password").getVisibility());

        click(login, "id_imageOpen");
        list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(login.getResources().getIdentifier("id_listview", "id", login.getPackageName()));
        // Deleting the only remaining account empties the store, hides the dropdown arrow and
        // clears the user field.
        row = list.getAdapter().getView(0, null, list);
        row.findViewById(login.getResources().getIdentifier("id_image_delete", "id", login.getPackageName())).performClick();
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
        // The forget-password button opens a dialog with a fixed support message, and its
        // change-password button starts RallySteak for a result.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Contact support\nwith your account name.",
                ((android.widget.TextView) dialog.findViewById(login.getResources().getIdentifier("id_textview_content", "id", login.getPackageName()))).getText().toString());
        dialog.findViewById(login.getResources().getIdentifier("id_button_change_password", "id", login.getPackageName())).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RallySteak page = Robolectric.buildActivity(RallySteak.class, started.intent).setup().get();
        WebView web = (WebView) view(page, "id_webview_content");
        // The expected page URL has an empty account value and English as its language, even
        // though lost_player was typed.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pwd.html?account=&lang=en"));
        // Simulates the portal navigating to back_to_game.html. The page's result is then
        // delivered to the login screen, whose user field takes lost_player2 from that URL.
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
        // the button logs in at once, and the screen stays until the login answers
        view(login, "id_button_quickRegister").performClick();
        assertFalse(login.isFinishing());
        waitForResult("new=true");
        assertTrue(login.isFinishing());
        // The saved current account must equal the shown text minus its "Account: " prefix.
        assertEquals(shown.substring("Account: ".length()), AccountFacade.getCurrentAccount().getAccount());
    }

    @Test
    public void gameDrivenFacebookLoginReportsToItsListener() throws Exception {
        // A one-element array lets the anonymous listener record its outcome for the assertions
        // that follow.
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
        // A null login info must fail with code 1000 before the call returns, because the
        // assertion follows it without any wait.
        new ThemeThresh().thirdPatyLogin(null, host, listener, "facebook");
        assertEquals("failed 1000", result[0]);
        // With an info object, the login starts an Activity for a result. Once finishStarted
        // completes it, the listener must report success with the display name Test User.
        new ThemeThresh().thirdPatyLogin(new ThirdPartyLoginInfo(), host, listener, "facebook");
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        finishStarted(host);
        waitFor(() -> result[0].startsWith("ok"));
        assertEquals("ok Test User", result[0]);
    }
}
