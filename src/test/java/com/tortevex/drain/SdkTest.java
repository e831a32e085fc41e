package com.tortevex.drain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tortevex.drain.example.HostActivity;
import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.standin.StandInServer;
import com.tortevex.drain.utils.UIUtils;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs each test against the stand-in server from the example host, which has initialised the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected static StandInServer server;
    protected HostActivity host;
    private int seen;

    @Before
    public void startHost() throws Exception {
        if (System.getProperty("standin.up") == null) {
            server = new StandInServer();
            server.start();
            System.setProperty("standin.up", "1");
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // the SDK keeps its state for the life of the process: start each test as a new one
        UIUtils.lastClickTime = 0;
        UIUtils.dismissLoading(null);
        RejectShameful.setSwitchAccount(false);
        TrenchIndispensable.login("");
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        waitFor(() -> host.results().contains("ready"));
    }

    /** Runs the UI thread, moving its clock on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Presses the host's button with this label. */
    protected void press(String label) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof Button && ((Button) panel.getChildAt(i)).getText().toString().equals(label)) {
                panel.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Opens the login screens from the host. */
    protected IndispensableCoffin openLogin() {
        press("Log in");
        IndispensableCoffin login = next(host, IndispensableCoffin.class);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Plays the sign-in screen the activity started for a result, and hands its result back. */
    protected static void finishStarted(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The registered account the stand-in server now holds. */
    protected static void registerOnServer(String account, String password) {
        int[] code = {-2};
        ApiClient.newInstance().regist2(account, password, (c, b) -> code[0] = c);
        waitFor(() -> code[0] != -2);
    }

    /** Registers the account through the login screens, which logs it in. */
    protected void register(String account) {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        type(login, "id_editText_user", account);
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_regist");
        waitForResult("new=true");
    }

    /** Waits for a result the host shows after the ones already waited for. */
    protected void waitForResult(String text) {
        waitFor(() -> host.results().indexOf(text, seen) >= 0);
        seen = host.results().indexOf(text, seen) + text.length();
    }

    /** Launches the activity the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
