package com.zentevel.lxm.atr1600;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app in its host as Android would (README: "Start the app"); not part of the test run.
 * Prints the app's log and writes a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AppHost host = new AppHost(new File("target/screens"));
        host.launch();
        host.idleFor(Duration.ofSeconds(Long.getLong("start.seconds", 5)));
        System.out.println("running: " + host.top().getClass().getName());
    }
}
