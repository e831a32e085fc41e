package com.tortevex.drain;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SetupTest extends SdkTest {
    @Test
    public void initLoadsTheChannelConfig() {
        assertTrue(RejectShameful.drainStatistics());
        assertTrue(host.results().contains("attribution Organic"));
    }
}
