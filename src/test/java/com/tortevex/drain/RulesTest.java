package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortevex.drain.message.XPQueryPayNoStatusReq;
import com.tortevex.drain.model.MilkyFilter;
import com.tortevex.drain.utils.AshoreWhitewash;
import com.tortevex.drain.utils.BreakdownTrench;
import com.tortevex.drain.utils.PantsPurify;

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
        assertEquals("22000000de070000000000000000000000000000000000000a000000020000005031", hex(frame));
        BreakdownTrench rc4 = new BreakdownTrench();
        rc4.init("YOUR_SERVER_KEY");
        rc4.update(frame, frame, frame.length);
        assertEquals("ae7c2596853431f76b40d49098466798e312066cced62f8aba4f06e33cf9da6498f9", hex(frame));
        String authKey = AshoreWhitewash.concertSteak("seed");
        assertTrue(authKey, authKey.matches("A[0-9A-F]{32}"));
    }

    @Test
    public void accountsAndPasswordsAreCheckedBeforeAnyRequest() {
        String[][] accounts = {{"", "Please enter an account"}, {"abc", "The account must be 6-16 letters, digits or _"},
                {"bad name!", "The account must be 6-16 letters, digits or _"}, {"1234567", "The account cannot be all digits"}};
        for (String[] c : accounts) {
            assertFalse(AshoreWhitewash.coffinHarmonious(context, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(AshoreWhitewash.coffinHarmonious(context, "good_name1"));
        assertFalse(AshoreWhitewash.discriminationBreakdown(context, ""));
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        assertFalse(AshoreWhitewash.discriminationBreakdown(context, "12345"));
        assertFalse(AshoreWhitewash.discriminationBreakdown(context, "12345678901234567"));
        assertTrue(AshoreWhitewash.discriminationBreakdown(context, "123456"));
    }

    @Test
    public void theServerSetFollowsReviewModeAndTheLastExchange() {
        TrenchIndispensable.concertAnnually(context);
        MilkyFilter.milkySteak(context);
        Hashtable<String, String> config = new Hashtable<String, String>();
        config.put("isReview", "0");
        TrenchIndispensable.rejectFilter(config);
        PantsPurify.skeletonJewellery(false);
        assertEquals("beta-service.example:8050", PantsPurify.pantsBreakdown() + ":" + PantsPurify.choiceChoice());
        PantsPurify.skeletonJewellery(true);
        assertEquals("alpha-service.example:7050", PantsPurify.pantsBreakdown() + ":" + PantsPurify.choiceChoice());
        PantsPurify.skeletonJewellery(false);
        MilkyFilter.milkySteak(context);
        assertEquals("alpha-service.example:7050", PantsPurify.pantsBreakdown() + ":" + PantsPurify.choiceChoice());
        config.put("isReview", "1");
        assertEquals("beta-service.example:8050", PantsPurify.pantsBreakdown() + ":" + PantsPurify.choiceChoice());
    }
}
