/*
 * Connects the app to a MainBoard made by Board.serial, or by Board.usb through the shadowed USB
 * connection, and checks what the screens and the board classes read from it. Each test keeps its
 * board in the board field, so unplug closes it afterwards. Tests that change values in
 * AppContext.systemConfigBean put them back in finally blocks, because that object is shared by
 * later tests in the JVM. Waits for dialogs and stored results go through Board.await with a time
 * limit.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.dao.Spcomm;
import com.zentevel.lxm.atr1600.device.RomanMainBoard;
import com.zentevel.lxm.atr1600.device.SerialBaseMainBoard;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.SetConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.spectrometer.MainBoard;

/** The main board over its serial port and over USB: the debug temperature button, the dark-current capture and the board's own calls. */
@RunWith(RobolectricTestRunner.class)
public class SerialBoardTest {
    private final AppHost host = new AppHost(null);
    private MainBoard board;

    @After
    public void unplug() throws Exception {
        if (board != null) board.close();
    }

    /**
     * Taps the debug button and returns the body of the dialog with the expected title: the CCD
     * temperature on the first line, the board's on the second.
     */
    private String temperatures(MainActivity main) throws InterruptedException {
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_debug_show_temp_bt));
        MaterialDialog shown = Board.await(host, 10, () -> {
            MaterialDialog d = AppHost.latestMaterialDialog();
            return d != null && "读取温度".equals(d.getTitleView().getText().toString()) ? d : null;
        });
        return shown.getContentView().getText().toString();
    }

    @Test
    public void debugButtonReadsBothTemperaturesFromTheSerialBoard() throws Exception {
        board = Board.serial();
        // The board temperature is given first and the CCD temperature second: (36.5, 20) shows
        // CCD 20.0, then board 36.5.
        board.setTemperatures(36.5f, 20f);
        MainActivity main = Steps.mainScreen(host);
        assertEquals("ccd温度：20.0\r\n板子温度：36.5", temperatures(main));
        // Closes the dialog so that the next read waits on a dialog of its own.
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        AppContext.getInstance().ioManager.closeMainBoard(); // TimerService's power-down
        // With the board closed, both lines show the same placeholder instead of numbers.
        assertEquals("未知\r\n未知", temperatures(main));
    }

    @Test
    @Config(shadows = Board.UsbConnection.class)
    public void debugButtonReadsBothTemperaturesFromTheUsbBoard() throws Exception {
        board = Board.usb(0x6666);
        board.setTemperatures(41.5f, 18f);
        MainActivity main = Steps.mainScreen(host);
        assertEquals("ccd温度：18.0\r\n板子温度：41.5", temperatures(main));
    }

    @Test
    @Config(shadows = Board.UsbConnection.class)
    public void debugButtonReadsTheUsbBoardOfTheOtherProductId() throws Exception {
        board = Board.usb(0x5750);
        MainActivity main = Steps.mainScreen(host);
        // No temperatures were set, so these are the values this board reports when none are
        // given.
        assertEquals("ccd温度：25.0\r\n板子温度：36.5", temperatures(main));
    }

    @Test
    public void darkCurrentButtonStoresTheBoardsDarkFrame() throws Exception {
        board = Board.serial();
        MainActivity main = Steps.mainScreen(host);
        // Saved before changing them, so that finally can restore the shared config.
        int matchType = AppContext.systemConfigBean.getMatchType(), delay = AppContext.systemConfigBean.getDelayScanTime();
        AppContext.systemConfigBean.setMatchType(2); // the types the screen offers (0, 1) hide the button
        // A short delay, so the capture starts soon after the tap.
        AppContext.systemConfigBean.setDelayScanTime(1);
        try {
            // An empty array means that nothing has been captured; the loop below ends on the
            // first non-empty one.
            ConfigUtils.saveDarkCurrent(new float[0]);
            Steps.drawer(host, main, R.id.main_nav_system_config);
            SetConfigActivity screen = (SetConfigActivity) host.top();
            Steps.click(host, screen.findViewById(R.id.activity_system_config_cur_darkcurrent_bt));
            // the countdown on its own thread is the whole delay: the main looper's clock stands still here
            float[] stored = null;
            // Polls every 50 ms for up to 60 s of wall time, settling the host each time so that
            // the screen's callbacks run.
            for (long end = System.currentTimeMillis() + 60_000; stored == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                host.settle();
                if (ConfigUtils.getDarkCurrent().length > 0) stored = ConfigUtils.getDarkCurrent();
            }
            // The expected frame comes from the board's dark spectrum file: 512 values, skipping
            // lines that start with #, compared with zero tolerance.
            float[] dark = new float[512];
            int k = 0;
            for (String line : Files.readAllLines(Paths.get("stubs/standin/spectrometer/spectra/dark.txt"))) {
                if (!line.startsWith("#")) dark[k++] = Float.parseFloat(line.trim());
            }
            assertArrayEquals(dark, stored, 0f);
            // The capture must also have sent the configured laser power to the board.
            assertEquals(AppContext.systemConfigBean.getLaserPower(), board.getLaserPower());
            assertEquals(screen.getString(R.string.activity_atr_system_desc_get_darkcurrent_success),
                    AppHost.latestMaterialDialog().getContentView().getText().toString());
        } finally {
            AppContext.systemConfigBean.setMatchType(matchType);
            AppContext.systemConfigBean.setDelayScanTime(delay);
        }
    }

    /** The dark-current button with a USB board deaf to one command; returns the message the screen ends on. */
    private String darkCurrentWithBoardDeafTo(int command, int integralType) throws Exception {
        board = Board.usb(0x6666);
        // Set before the screen opens, so the board ignores that command from the start of the
        // capture.
        Board.UsbConnection.unheard = command;
        MainActivity main = Steps.mainScreen(host);
        int matchType = AppContext.systemConfigBean.getMatchType();
        int oldIntegralType = AppContext.systemConfigBean.getIntegralType();
        AppContext.systemConfigBean.setMatchType(2);
        AppContext.systemConfigBean.setIntegralType(integralType);
        try {
            ConfigUtils.saveDarkCurrent(new float[0]);
            Steps.drawer(host, main, R.id.main_nav_system_config);
            Steps.click(host, host.top().findViewById(R.id.activity_system_config_cur_darkcurrent_bt));
            // Ends on either the failure prefix or the success text, so a test sees which outcome
            // the capture reached instead of timing out.
            return Board.await(host, 90, () -> {
                MaterialDialog d = AppHost.latestMaterialDialog();
                String text = d == null ? "" : d.getContentView().getText().toString();
                return text.startsWith("检测失败") || text.equals(main.getString(R.string.activity_atr_system_desc_get_darkcurrent_success)) ? text : null;
            });
        } finally {
            AppContext.systemConfigBean.setMatchType(matchType);
            AppContext.systemConfigBean.setIntegralType(oldIntegralType);
        }
    }

    @Test
    @Config(shadows = Board.UsbConnection.class)
    public void darkCurrentFailsWhenTheLaserScanDoesNotStart() throws Exception {
        assertEquals("检测失败: 启动CCD扫描失败", darkCurrentWithBoardDeafTo(0x16, 0)); // automatic integral time
        // A failed capture leaves the dark current empty, as it was emptied before the tap.
        assertEquals(0, ConfigUtils.getDarkCurrent().length);
    }

    @Test
    @Config(shadows = Board.UsbConnection.class)
    public void darkCurrentFailsWhenTheFrameNeverComes() throws Exception {
        assertEquals("检测失败: 获取暗电流失败", darkCurrentWithBoardDeafTo(0x17, 1));
        assertEquals(0, ConfigUtils.getDarkCurrent().length);
    }

    @Test
    public void averagedDetectionKeepsOneValuePerPixel() throws Exception {
        board = Board.serial();
        Steps.mainScreen(host);
        Spcomm.isNeedSleep = false; // no CCD cooling wait
        // startDetect(1) must return one averaged value for each of the 512 pixels.
        assertEquals(512, Spcomm.getInstance().startDetect(1).getReceiveInputPonitData().length);
    }

    @Test
    public void calibrationReadRefusesAReplyWithFewerValuesThanAsked() throws Exception {
        board = Board.serial();
        // Built directly and opened on the configured main board serial path, without going
        // through the app's IO manager.
        RomanMainBoard main = new RomanMainBoard(RuntimeEnvironment.getApplication(), "MAINBOARD_INTERFACE_SERIAL");
        main.setPort(ConfigUtils.getMainBoardSerialPath());
        main.open();
        int[] pixels = new int[4];
        // Zero means success; the four values are written into the array passed in.
        assertEquals(0, main.sendReadCalibrationData(pixels, 4));
        assertArrayEquals(new int[]{36, 128, 213, 397}, pixels);
        assertEquals(50005, main.sendReadCalibrationData(new int[5], 5)); // the board holds four
    }

    @Test
    public void serialPortOpensAtItsBaudRateAndRepairsAfterClose() throws Exception {
        board = Board.serial();
        String path = ConfigUtils.getMainBoardSerialPath();
        SerialBaseMainBoard port = new SerialBaseMainBoard(RuntimeEnvironment.getApplication());
        port.setPort(path);
        port.setBaudRate(9600);
        assertEquals(0, port.open());
        // stty reads the speed actually set on the device, so the check does not depend on the
        // class's own state.
        Process stty = new ProcessBuilder("stty", "-F", path, "speed").start();
        assertEquals("9600", new String(stty.getInputStream().readAllBytes()).trim());
        port.close();
        // repair must also succeed, returning 0, on a port that has been closed.
        assertEquals(0, port.repair());
    }
}
