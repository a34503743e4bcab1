package com.zentevel.lxm.atr1600;

import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app in its host as Android would (README: "Start the app"); not part of the test run.
 * The spectrometer stand-in is in range and the library holds one material, stored as the app's
 * edit screen stores it; the run connects to the device as a user does and detects the sample that
 * the setting spectrometer.sample names (default: ethanol). Prints the app's log and writes a PNG of
 * each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AppHost host = new AppHost(new File("target/screens"));
        SpectrometerConnection link = new SpectrometerConnection(host);
        SpectrometerConnection.saveLibraryRow("64-17-5", "Ethanol", "solvent", 430.0, 880.8, 1052.5, 1096.0, 1277.2, 1452.8);
        link.connect();
        DetectionRecordBean record = link.detect();
        host.snapshot(link.main);
        System.out.println("detected: " + record.getName() + " " + record.getDetectionHscodeJson());
    }
}
