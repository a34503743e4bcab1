package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.SetConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.spectrometer.MainBoard;

/** The main board over its serial port and over USB: the debug temperature button and the dark-current capture. */
@RunWith(RobolectricTestRunner.class)
public class SerialBoardTest {
    private final AppHost host = new AppHost(null);
    private MainBoard board;

    @After
    public void unplug() throws Exception {
        if (board != null) board.close();
    }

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
        board.setTemperatures(36.5f, 20f);
        MainActivity main = Steps.mainScreen(host);
        assertEquals("ccd温度：20.0\r\n板子温度：36.5", temperatures(main));
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        AppContext.getInstance().ioManager.closeMainBoard(); // TimerService's power-down
        assertEquals("未知\r\n未知", temperatures(main));
    }

    @Test
    @Config(shadows = Board.UsbConnection.class)
    public void debugButtonReadsBothTemperaturesFromTheUsbBoard() throws Exception {
        board = Board.usb();
        board.setTemperatures(41.5f, 18f);
        MainActivity main = Steps.mainScreen(host);
        assertEquals("ccd温度：18.0\r\n板子温度：41.5", temperatures(main));
    }

    @Test
    public void darkCurrentButtonStoresTheBoardsDarkFrame() throws Exception {
        board = Board.serial();
        MainActivity main = Steps.mainScreen(host);
        int matchType = AppContext.systemConfigBean.getMatchType();
        AppContext.systemConfigBean.setMatchType(2); // the types the screen offers (0, 1) hide the button
        try {
            ConfigUtils.saveDarkCurrent(new float[0]);
            Steps.drawer(host, main, R.id.main_nav_system_config);
            SetConfigActivity screen = (SetConfigActivity) host.top();
            Steps.click(host, screen.findViewById(R.id.activity_system_config_cur_darkcurrent_bt));
            float[] stored = Board.await(host, 60, () -> ConfigUtils.getDarkCurrent().length > 0 ? ConfigUtils.getDarkCurrent() : null);
            float[] dark = new float[512];
            int k = 0;
            for (String line : Files.readAllLines(Paths.get("stubs/standin/spectrometer/spectra/dark.txt"))) {
                if (!line.startsWith("#")) dark[k++] = Float.parseFloat(line.trim());
            }
            assertArrayEquals(dark, stored, 0f);
            assertEquals(AppContext.systemConfigBean.getLaserPower(), board.getLaserPower());
            assertEquals(screen.getString(R.string.activity_atr_system_desc_get_darkcurrent_success),
                    AppHost.latestMaterialDialog().getContentView().getText().toString());
        } finally {
            AppContext.systemConfigBean.setMatchType(matchType);
        }
    }
}
