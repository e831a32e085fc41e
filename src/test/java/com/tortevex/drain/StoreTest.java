/*
 * Exercises three stores through the fixture's host: saved accounts, purchase statistics with
 * their one-time milestone events, and the product catalogue built from the channel config. Events
 * are detected from log output rather than from a callback. Each event check therefore depends on
 * what Robolectric's ShadowLog has captured since the last clear.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortevex.drain.message.ChannelProductExt;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.utils.PurchaseMilestones;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StoreTest extends SdkTest {

    /**
     * Needs the exact message "InterfaceMaple event:" plus the name under tag "L"; a name that is
     * only a prefix of a logged one does not count.
     */
    private static boolean fired(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("L")) {
            if (item.msg.equals("InterfaceMaple event:" + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedAccountsKeepTheMostRecentFirstAndMoveTheCurrentOnDelete() {
        AccountFacade.init(host);
        AccountFacade.saveAccount("alpha_player", "pw_alpha");
        AccountFacade.saveAccount("beta_player", "pw_beta", "");
        AccountFacade.saveAccount("Guest10001", "guest10001", true);
        // Each save puts its name first, so saving alpha, beta, then the guest leaves the guest at
        // index 0.
        assertEquals(Arrays.asList("Guest10001", "beta_player", "alpha_player"), AccountStore.getAllAccountNames());
        assertTrue(AccountFacade.isGuest());
        assertEquals("pw_beta", AccountFacade.lookupAccount("beta_player"));
        assertNull(AccountFacade.lookupAccount("nobody"));

        // An index gives a name here. From this point the test expects beta_player, the next most
        // recent, as the current account. It also expects two accounts once alpha_player is saved
        // again, so the three names drop to two between these checks.
        assertEquals("Guest10001", AccountFacade.lookupAccount(0));
        assertEquals("beta_player", AccountFacade.getCurrentAccount().getAccount());
        AccountFacade.saveAccount("alpha_player", "pw_alpha2");
        assertEquals("alpha_player", AccountFacade.getCurrentAccount().getAccount());
        assertEquals(2, AccountFacade.getAccountCount());

        AccountStore.saveDisplayName("beta_player", "Beta");
        assertEquals("Beta", AccountFacade.getDisplayName("beta_player"));
        assertEquals("beta_player", AccountFacade.convertValue("Beta"));
        AccountFacade.updateAccount("beta_player", "gamma_player");
        assertEquals("pw_beta", AccountFacade.lookupAccount("gamma_player"));
        AccountFacade.clearAllAccounts();
        assertEquals(0, AccountFacade.getAccountCount());
    }

    @Test
    public void purchaseMilestonesFireOnceFromTheStoredStatistics() throws Exception {
        // Statistics are stored as strings under the "" key: two purchases totalling 4.5. One
        // gem_60 purchase is expected to make three purchases and to cross the threshold of 5,
        // which fires both events.
        AccountStore.savePurchaseRecord(host, "", new JSONObject().put("purchaseTimes", "2").put("Purchase_Amount", "4.5"));
        PurchaseMilestones.onPurchase(host, "gem_60");
        assertTrue(fired("3-times_paid_user"));
        assertTrue(fired("5-usd_paid_user"));
        assertEquals("3", AccountStore.getPurchaseTimes(host, ""));
        // This "1" flag for threshold 5 is what stops the second purchase below from firing
        // 5-usd_paid_user again.
        assertEquals("1", AccountStore.getAmountEventFlag(host, "", "5"));
        ShadowLog.clear();
        PurchaseMilestones.onPurchase(host, "gem_60");
        assertTrue(!fired("5-usd_paid_user"));
        // Takes the amount directly, with no host or stored statistics; 7.5 is expected to fire
        // paid_5_0_usd.
        PurchaseMilestones.onPurchaseAmount(7.5);
        assertTrue(fired("paid_5_0_usd"));
    }

    @Test
    public void theCatalogueComesFromTheChannelConfig() {
        assertEquals("300 Gems", ProductCatalog.getProductInfo("gem_300").name);
        assertEquals(4.99, ProductCatalog.getProductInfo("gem_300").amount, 0);
        assertNull(ProductCatalog.getProductInfo("no_such_item"));
        // Passing null is expected to leave the two catalogue products in place rather than empty
        // the list.
        ProductCatalog.setProducts(null);
        assertEquals(2, ProductCatalog.getAllProductInfos().size());
        ChannelProductExt history = new ChannelProductExt();
        history.id = "gem_300";
        history.cp_product_id = "cp_gem_300";
        history.history_discount = "20%";
        ProductCatalog.setHistoryDiscounts(Collections.singletonList(history));
        assertEquals("20%", ProductCatalog.getProductInfo("gem_300").discount);
        // A product with no history entry gets an empty discount, not null.
        assertEquals("", ProductCatalog.getProductInfo("gem_60").discount);
    }
}
