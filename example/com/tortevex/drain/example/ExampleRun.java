package com.tortevex.drain.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortevex.drain.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the stand-in server and the example host under Robolectric, lets the SDK start, and
 * prints the SDK's log and the host's results to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        server.start();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        for (int i = 0; i < 100 && !host.results().contains("ready"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("--- example host results ---\n" + host.results());
        server.stop();
    }
}
