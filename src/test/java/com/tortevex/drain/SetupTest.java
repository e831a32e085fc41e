/*
 * Checks what the shared SdkTest start-up leaves in place, and how a failed server exchange is
 * reported. The first test only reads state that start-up has already produced. The second stops
 * the server, then expects the failure code -1 to reach each ApiClient caller and the "Check
 * version" button.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortevex.drain.model.StartupPrefs;
import com.tortevex.drain.net.ApiClient;

import org.junit.Test;

public class SetupTest extends SdkTest {
    @Test
    public void initLoadsTheChannelConfigThePluginsAndTheAttribution() {
        assertEquals("no", TrenchIndispensable.getBindingAccount());
        assertEquals(1, TrenchIndispensable.getIapSdks().size());
        assertTrue(TrenchIndispensable.getIapSdks().get(0) instanceof PurifyMaple);
        // "Organic" is also the tracker name the Adjust stub returns when the adjust.tracker
        // setting is unset.
        assertTrue(host.results().contains("attribution Organic"));
        assertEquals("Organic", StartupPrefs.getTrackerName());
    }

    @Test
    public void aFailedExchangeReachesEveryCallerAsMinusOne() throws Exception {
        RejectShameful.setUserId("10001");
        server.stop();
        try {
            // These two calls pass null listeners, and the test only needs them to return without
            // throwing.
            ApiClient.newInstance().queryChannelConfig(null);
            ApiClient.newInstance().queryChannelConfigTest(null);
            // A one-slot array lets the lambda store the code; -2 means "not answered yet" and is
            // kept apart from the expected -1.
            int[] code = {-2};
            ApiClient.newInstance().queryOrderStatusAPI((c, b) -> code[0] = c);
            waitFor(() -> code[0] != -2);
            assertEquals(-1, code[0]);
            press("Check version");
            waitForResult("version -1");
        } finally {
            server.start();
        }
    }
}
