package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortevex.drain.model.StartupPrefs;

import org.junit.Test;

public class SetupTest extends SdkTest {
    @Test
    public void initLoadsTheChannelConfigThePluginsAndTheAttribution() {
        assertEquals("no", TrenchIndispensable.convertBreakdown());
        assertEquals(1, TrenchIndispensable.getIapSdks().size());
        assertTrue(TrenchIndispensable.getIapSdks().get(0) instanceof PurifyMaple);
        assertTrue(host.results().contains("attribution Organic"));
        assertEquals("Organic", StartupPrefs.getTrackerName());
    }
}
