/*
 * Builds a Google Play order that was paid but never reached the server, then checks that the next
 * purchase attempt finishes it first. The test commits an order directly, writes the matching
 * owned purchase and links its Play order id to the server order through GoogleOrderStore.
 * Pressing Buy must then consume the owned purchase and show a toast. The server must mark the
 * order as success, and the stored link must be cleared.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tortevex.drain.net.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecoveryTest extends SdkTest {

    @Test
    public void anUnconsumedPurchaseIsCommittedAndConsumedOnTheNextPay() throws Exception {
        register("buyer_three");
        final String[] order = {null};
        ApiClient.newInstance().payCommitOrder(host, "gem_300", "", "googleplay", "order-r", "",
                (code, extra) -> order[0] = extra.getString("order"));
        waitFor(() -> order[0] != null);
        // Play charged for that order, and the game stopped before the receipt reached the server
        PayTest.ownedPurchase(host, "GPA.2002", "gem_300");
        // This link lets the recovered purchase be committed under the server order created above.
        GoogleOrderStore.putInnerOrder("GPA.2002", order[0]);

        press("Buy 60 gems");
        waitFor(() -> host.getSharedPreferences("billing_owned", Context.MODE_PRIVATE).getString("owned", "").equals("[]"));
        assertEquals("An earlier unfinished purchase has been delivered", ShadowToast.getTextOfLatestToast());
        final int[] status = {-2};
        // status becomes 1 for a successful answer and 0 for any other, and stays -2 until the
        // reply arrives.
        ApiClient.newInstance().queryPaynoStatus(order[0], (code, extra) ->
                status[0] = code == 0 && "success".equals(extra.getString("payno_status")) ? 1 : 0);
        waitFor(() -> status[0] != -2);
        assertEquals(1, status[0]);
        assertEquals("", GoogleOrderStore.getInnerOrder("GPA.2002"));
    }
}
