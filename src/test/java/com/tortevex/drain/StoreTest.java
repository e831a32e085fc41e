package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortevex.drain.message.ChannelProductExt;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.DedicateDiscrimination;
import com.tortevex.drain.model.DiscriminationHumanity;
import com.tortevex.drain.utils.OffensiveWhitewash;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StoreTest extends SdkTest {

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
        assertEquals(Arrays.asList("Guest10001", "beta_player", "alpha_player"), DedicateDiscrimination.getAllAccountNames());
        assertTrue(AccountFacade.isGuest());
        assertEquals("pw_beta", AccountFacade.lookupAccount("beta_player"));
        assertNull(AccountFacade.lookupAccount("nobody"));

        assertEquals("Guest10001", AccountFacade.lookupAccount(0));
        assertEquals("beta_player", AccountFacade.getCurrentAccount().getAccount());
        AccountFacade.saveAccount("alpha_player", "pw_alpha2");
        assertEquals("alpha_player", AccountFacade.getCurrentAccount().getAccount());
        assertEquals(2, AccountFacade.getAccountCount());

        DedicateDiscrimination.championConvert("beta_player", "Beta");
        assertEquals("Beta", AccountFacade.getDisplayName("beta_player"));
        assertEquals("beta_player", AccountFacade.convertValue("Beta"));
        AccountFacade.updateAccount("beta_player", "gamma_player");
        assertEquals("pw_beta", AccountFacade.lookupAccount("gamma_player"));
        AccountFacade.clearAllAccounts();
        assertEquals(0, AccountFacade.getAccountCount());
    }

    @Test
    public void purchaseMilestonesFireOnceFromTheStoredStatistics() throws Exception {
        DedicateDiscrimination.offensiveConvert(host, "", new JSONObject().put("purchaseTimes", "2").put("Purchase_Amount", "4.5"));
        OffensiveWhitewash.indispensableVital(host, "gem_60");
        assertTrue(fired("3-times_paid_user"));
        assertTrue(fired("5-usd_paid_user"));
        assertEquals("3", DedicateDiscrimination.jewelleryVital(host, ""));
        assertEquals("1", DedicateDiscrimination.interfaceInterface(host, "", "5"));
        ShadowLog.clear();
        OffensiveWhitewash.indispensableVital(host, "gem_60");
        assertTrue(!fired("5-usd_paid_user"));
        OffensiveWhitewash.mapleElemental(7.5);
        assertTrue(fired("paid_5_0_usd"));
    }

    @Test
    public void theCatalogueComesFromTheChannelConfig() {
        assertEquals("300 Gems", DiscriminationHumanity.narrationPurify("gem_300").name);
        assertEquals(4.99, DiscriminationHumanity.narrationPurify("gem_300").amount, 0);
        assertNull(DiscriminationHumanity.narrationPurify("no_such_item"));
        DiscriminationHumanity.convertPurify(null);
        assertEquals(2, DiscriminationHumanity.getAllProductInfos().size());
        ChannelProductExt history = new ChannelProductExt();
        history.id = "gem_300";
        history.cp_product_id = "cp_gem_300";
        history.history_discount = "20%";
        DiscriminationHumanity.humanityConvert(Collections.singletonList(history));
        assertEquals("20%", DiscriminationHumanity.narrationPurify("gem_300").discount);
        assertEquals("", DiscriminationHumanity.narrationPurify("gem_60").discount);
    }
}
