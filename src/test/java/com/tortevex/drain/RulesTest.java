/*
 * Checks rules that need neither the host activity nor the server: how a request is framed and
 * encrypted, the local account and password checks with their toasts, and how ServerAddress picks
 * between two servers. It runs on plain Robolectric rather than SdkTest, so the context is the
 * bare application.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortevex.drain.message.XPQueryPayNoStatusReq;
import com.tortevex.drain.model.ServerEnv;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.RC4;
import com.tortevex.drain.utils.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Masking with 0xFF stops negative bytes from widening to ff-padded ints, so each byte gives
     * exactly two lowercase hex digits.
     */
    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xFF));
        }
        return s.toString();
    }

    @Test
    public void requestsAreFramedAndEncryptedWithTheServerKey() {
        XPQueryPayNoStatusReq request = new XPQueryPayNoStatusReq();
        request.body().pay_no = "P1";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.writeBytes(out);
        byte[] frame = out.toByteArray();
        // The framed bytes are compared one for one, so any change to field order or field sizes
        // in the request writer fails here.
        assertEquals("22000000de070000000000000000000000000000000000000a000000020000005031", hex(frame));
        RC4 rc4 = new RC4();
        rc4.init("YOUR_SERVER_KEY");
        // update writes the encrypted bytes back into the same array, so frame now holds the
        // encrypted form compared below.
        rc4.update(frame, frame, frame.length);
        assertEquals("ae7c2596853431f76b40d49098466798e312066cced62f8aba4f06e33cf9da6498f9", hex(frame));
        String authKey = CommonUtils.makeAuthKey("seed");
        // The auth key must be A followed by 32 uppercase hex digits.
        assertTrue(authKey, authKey.matches("A[0-9A-F]{32}"));
    }

    @Test
    public void accountsAndPasswordsAreCheckedBeforeAnyRequest() {
        // Each pair is an invalid account and the toast it must show. The toast is read after
        // every check because the next one replaces it.
        String[][] accounts = {{"", "Please enter an account"}, {"abc", "The account must be 6-16 letters, digits or _"},
                {"bad name!", "The account must be 6-16 letters, digits or _"}, {"1234567", "The account cannot be all digits"}};
        for (String[] c : accounts) {
            assertFalse(CommonUtils.checkAccount(context, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(CommonUtils.checkAccount(context, "good_name1"));
        assertFalse(CommonUtils.checkPassword(context, ""));
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        // Only lengths from 6 to 16 pass: 5 and 17 characters fail, and 6 passes.
        assertFalse(CommonUtils.checkPassword(context, "12345"));
        assertFalse(CommonUtils.checkPassword(context, "12345678901234567"));
        assertTrue(CommonUtils.checkPassword(context, "123456"));
    }

    @Test
    public void theServerSetFollowsReviewModeAndTheLastExchange() {
        TrenchIndispensable.setApplicationContext(context);
        ServerEnv.init(context);
        Hashtable<String, String> config = new Hashtable<String, String>();
        config.put("isReview", "0");
        TrenchIndispensable.setConfigInfo(config);
        // With review off, the unconnected state gives the beta address and the connected state
        // gives alpha.
        ServerAddress.setConnected(false);
        assertEquals("beta-service.example:8050", ServerAddress.getHost() + ":" + ServerAddress.getPort());
        ServerAddress.setConnected(true);
        assertEquals("alpha-service.example:7050", ServerAddress.getHost() + ":" + ServerAddress.getPort());
        ServerAddress.setConnected(false);
        // After ServerEnv.init runs again, the address stays on alpha even though connected is
        // false, so the last successful choice survives init.
        ServerEnv.init(context);
        assertEquals("alpha-service.example:7050", ServerAddress.getHost() + ":" + ServerAddress.getPort());
        // Changing the same Hashtable to review mode switches to beta without another
        // setConfigInfo call, so the config is read on each lookup.
        config.put("isReview", "1");
        assertEquals("beta-service.example:8050", ServerAddress.getHost() + ":" + ServerAddress.getPort());
    }
}
