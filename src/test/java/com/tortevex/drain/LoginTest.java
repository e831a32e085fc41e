/*
 * Covers the IndispensableCoffin login screens: registration, account login, guest login with its
 * bind prompt, binding a guest to an account or to Facebook, Google and Facebook sign-in, and
 * closing the chooser. Sign-in screens that the login starts for a result are built and finished
 * through finishStarted, which returns their result to the login. Form errors caught locally show
 * as toasts that are checked right after the click. Server errors arrive later and are awaited
 * with waitFor. Successful logins appear in the host's result text.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.tortevex.drain.login.AccountDialog;
import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.net.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

    @Test
    public void registerFromTheChooserLogsTheNewAccountIn() {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        // The register, login and bind forms share the id_editText_user and id_editText_password
        // ids, so the same ids are typed on each screen.
        type(login, "id_editText_user", "newplayer1");
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_regist");
        waitForResult("new=true");
        assertTrue(login.isFinishing());
        assertEquals("newplayer1", AccountFacade.getCurrentAccount().getAccount());
    }

    @Test
    public void registerStopsOnAShortPasswordAndATakenAccount() {
        // The account is created directly through ApiClient first, so the later registration
        // attempt meets a name that is already taken.
        registerOnServer("taken_name", "secret12");
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        type(login, "id_editText_user", "taken_name");
        type(login, "id_editText_password", "abc");
        click(login, "id_button_regist");
        // The three-character password is refused with a toast as soon as the button is clicked,
        // so the assertion follows directly. The taken name needs a server reply and is awaited
        // below.
        assertEquals("The password must be 6-16 characters", ShadowToast.getTextOfLatestToast());
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_regist");
        waitFor(() -> "This account already exists".equals(ShadowToast.getTextOfLatestToast()));
        // A failed registration leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountLoginReachesTheGameAndRefusesAWrongPassword() {
        registerOnServer("player_two", "secret12");
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_login");
        type(login, "id_editText_user", "player_two");
        type(login, "id_editText_password", "wrongpass");
        click(login, "id_button_login");
        // A wrong password and an unknown account are separate server answers, each shown as its
        // own toast.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Only the user field changes here; the wrong password typed earlier is still in the form.
        type(login, "id_editText_user", "nobody_here");
        click(login, "id_button_login");
        waitFor(() -> "Account not found".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "id_editText_user", "player_two");
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_login");
        waitForResult("login ok");
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestLoginAsksToBindAndClosingKeepsTheGuest() {
        press("Log in");
        // The controller is kept, not just the activity, so the test can recreate it later.
        ActivityController<IndispensableCoffin> screens = Robolectric.buildActivity(IndispensableCoffin.class,
                shadowOf(host).getNextStartedActivity()).setup();
        click(screens.get(), "id_textview_quicklogin");
        // The bind tip appears only after the guest login reply, so the test waits for its view to
        // exist.
        waitFor(() -> view(screens.get(), "id_bind_tip") != null);
        // a recreated activity shows the restored screen alone
        IndispensableCoffin login = screens.recreate().get();
        // Idling lets the restored fragment transactions finish before the fragments are counted;
        // any count other than one fails.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        // Closing the bind prompt still completes the login, and the account stays a temporary
        // guest.
        click(login, "id_imageview_bind_close");
        waitForResult("login ok");
        assertTrue(AccountFacade.getCurrentAccount().isTempAccount());
    }

    @Test
    public void guestBindsToATypedAccount() {
        // A registered account is saved and then logged out before the login opens; the back
        // button is pressed before the guest option is clicked.
        register("first_knight");
        press("Log out");
        IndispensableCoffin login = openLogin();
        click(login, "id_button_login_back");
        click(login, "id_textview_quicklogin");
        waitFor(() -> view(login, "id_button_bind_account") != null);
        click(login, "id_button_bind_account");
        waitFor(() -> view(login, "id_button_bind_register_account") != null);
        click(login, "id_button_bind_register_account");
        // An empty account is refused locally, and the button must stay clickable so the form can
        // be sent again.
        assertEquals("Please enter an account", ShadowToast.getTextOfLatestToast());
        assertTrue(view(login, "id_button_bind_register_account").isClickable());
        type(login, "id_editText_user", "bound_player");
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_bind_register_account");
        // The bound guest is reported under the typed name with new=false, followed by a welcome
        // toast.
        waitForResult("login ok bound_player new=false");
        assertEquals("Welcome, bound_player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestBindsToFacebook() throws Exception {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_quicklogin");
        waitFor(() -> view(login, "id_button_facebook") != null);
        click(login, "id_button_facebook");
        // The Facebook sign-in activity starts asynchronously, so the test waits for it before
        // finishStarted plays it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        finishStarted(login);
        waitForResult("login ok Test User");
        // After the bind, the current account's type is facebook.
        assertEquals("facebook", AccountFacade.getCurrentAccount().getType());
    }

    @Test
    public void googleLoginFromTheChooser() throws Exception {
        IndispensableCoffin login = openLogin();
        click(login, "id_linearlayout_google");
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        finishStarted(login);
        waitForResult("login ok Google Tester");
    }

    @Test
    public void facebookLoginFromTheOtherLoginsList() throws Exception {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_login");
        click(login, "id_button_otherlogin");
        waitFor(() -> view(login, "id_button_back") != null);
        click(login, "id_button_facebook");
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        finishStarted(login);
        waitForResult("login ok Test User");
    }

    @Test
    public void aGuestAlreadyBoundToFacebookIsToldSo() throws Exception {
        final String[] guest = {null};
        // A guest account is created directly and its name kept, because the conflict message
        // checked below must name it.
        ApiClient.newInstance().quickLogin2((code, extra) -> guest[0] = extra.getString("Account"));
        waitFor(() -> guest[0] != null);
        // -2 marks that no reply has arrived yet. The wait ends only on code 0, so a failed bind
        // times out the test.
        final int[] bound = {-2};
        ApiClient.newInstance().oauthBind("100001", "facebook", "earlier-token", (code, extra) -> bound[0] = code);
        waitFor(() -> bound[0] == 0);
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_quicklogin");
        waitFor(() -> view(login, "id_button_facebook") != null);
        click(login, "id_button_facebook");
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        finishStarted(login);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AccountDialog));
        android.app.Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AccountDialog).findFirst().get();
        assertEquals("Account " + guest[0] + " is already bound", ((TextView) dialog.findViewById(
                login.getResources().getIdentifier("id_textview_content", "id", login.getPackageName()))).getText().toString());
        // The conflict shows an AccountDialog instead of completing, so no login ok reaches the
        // host.
        assertFalse(host.results().contains("login ok"));
    }

    @Test
    public void theSecondLoginLayoutHoldsTheSameForm() {
        AccountFacade.init(host);
        // The saved account and switch mode are set before the activity is built with login_way 8,
        // and the form must show the saved name.
        AccountFacade.saveAccount("layout_player", "secret12");
        RejectShameful.setSwitchAccount(true);
        IndispensableCoffin login = org.robolectric.Robolectric.buildActivity(IndispensableCoffin.class,
                new android.content.Intent(host, IndispensableCoffin.class).putExtra("login_way", "8")).setup().get();
        assertEquals("layout_player", ((EditText) view(login, "id_editText_user")).getText().toString());
        click(login, "id_button_login");
        // The saved account was never registered on the server, so logging in with it ends in
        // Account not found.
        waitFor(() -> "Account not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheChooserCancelsTheLogin() {
        IndispensableCoffin login = openLogin();
        // Closing the chooser reports a cancel to the host.
        click(login, "id_imageview_close");
        waitForResult("login canceled");
    }
}
