/*
 * Opens the parameter settings and the system settings from the main screen's drawer and checks
 * the range messages, the values written to the user's SystemConfigBean row, the values held in
 * ConfigUtils and AlgorithmUtils.LSNR_THRESHOLD, and the switches, key point rebuild, network time
 * and serial port pickers. The @Before method records the stored config and these separately held
 * values, and @After writes all of them back, because they are process-wide and later tests in the
 * JVM read them. Screens are reached through Steps.drawer and host.top(), and dialog outcomes are
 * read through message().
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.lhs.IOManager;
import android.os.Process;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.instacart.library.truetime.TrueTime;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.SystemConfigBean;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao;
import com.zentevel.lxm.atr1600.dao.Spcomm;
import com.zentevel.lxm.atr1600.dao.SystemConfigBeanDao;
import com.zentevel.lxm.atr1600.serial.SerialPortFinder;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.ConfigActivity;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.SetConfigActivity;
import com.zentevel.lxm.atr1600.view.WelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import standin.ntp.TimeServer;
import standin.spectrometer.MainBoard;

/** The parameter settings (drawer) and the system settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppHost host = new AppHost(null);
    private MainActivity main;
    /**
     * The current user's row as stored before the test; restore saves it back and also installs it
     * as AppContext.systemConfigBean.
     */
    private SystemConfigBean savedConfig;
    /**
     * Values kept outside the row, in this order: integral time, power, de-HQI threshold, line dot
     * threshold and LSNR threshold; restore reads them back by the same indices.
     */
    private int[] savedInts;

    @Before
    public void start() {
        main = Steps.mainScreen(host);
        String user = AppContext.systemConfigBean.getCurUserName();
        savedConfig = SystemConfigBeanDao.getUserSystemConfigBean(user);
        savedInts = new int[]{ConfigUtils.getIntegralTime(), ConfigUtils.getPower(), ConfigUtils.getDeHQIThreshould(),
                ConfigUtils.getLineDotThreshould(), AlgorithmUtils.LSNR_THRESHOLD};
    }

    /** The settings later tests in this JVM start from are the ones found. */
    @After
    public void restore() {
        // Written to the database first and then made the in-memory config, so both agree for the
        // next test.
        SystemConfigBeanDao.saveSystemConfigBean(savedConfig);
        AppContext.systemConfigBean = savedConfig;
        ConfigUtils.setIntegralTime(savedInts[0]);
        ConfigUtils.setPower(savedInts[1]);
        ConfigUtils.setDeHQIThreshould(savedInts[2]);
        ConfigUtils.setLineDotThreshould(savedInts[3]);
        AlgorithmUtils.LSNR_THRESHOLD = savedInts[4];
    }

    /**
     * Every view passed in must be a TextView or a subclass such as EditText, otherwise the cast
     * fails.
     */
    private static String text(Object view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /**
     * Returns the content text of the latest dialog once one exists.
     */
    private String message() throws InterruptedException {
        return Board.await(host, 10, () -> {
            MaterialDialog d = AppHost.latestMaterialDialog();
            return d == null ? null : d.getContentView().getText().toString();
        });
    }

    /** Opens the system settings from the drawer. */
    private SetConfigActivity systemSettings() {
        Steps.drawer(host, main, R.id.main_nav_system_config);
        return (SetConfigActivity) host.top();
    }

    /** Taps the title's save text and confirms. */
    private void saveAndConfirm(android.app.Activity screen) {
        Steps.click(host, screen.findViewById(R.id.include_title_tv_secendtitle));
        // Saving goes through a confirmation dialog, which is accepted here.
        Steps.click(host, Steps.dialog().getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void parameterSettingsSaveValuesInRangeAndRefuseOthers() throws Exception {
        // 2500 ms is shown split into 2 in the seconds field and 500 in the milliseconds field.
        ConfigUtils.setIntegralTime(2500);
        Steps.drawer(host, main, R.id.main_nav_paragerset);
        ConfigActivity config = (ConfigActivity) host.top();
        assertEquals("2", text(config.findViewById(R.id.config_activity_integer_second_ed)));
        assertEquals("500", text(config.findViewById(R.id.config_activity_integer_ms_ed)));
        assertEquals("" + ConfigUtils.getPower(), text(config.findViewById(R.id.config_laser_power_ed)));

        // 1 s and 200 ms combine into the 1200 ms checked after the successful save.
        Steps.type(config.findViewById(R.id.config_activity_integer_second_ed), "1");
        Steps.type(config.findViewById(R.id.config_activity_integer_ms_ed), "200");
        Steps.type(config.findViewById(R.id.config_laser_power_ed), "80");
        Steps.type(config.findViewById(R.id.config_activity_snr_threshold_ed), "12");
        Steps.type(config.findViewById(R.id.config_activity_match_threshold_ed), "45");
        Steps.type(config.findViewById(R.id.config_activity_key_point_match_threshold_ed), "70");
        // 1801 is outside the delay range, so this first save must fail with the delay message,
        // keep the old 2500 ms and leave the screen open.
        Steps.type(config.findViewById(R.id.config_delay_scan_time_ed), "1801");
        saveAndConfirm(config);
        assertEquals(config.getString(R.string.configactivity_desc_delay_scan_time_range_set_err), message());
        assertEquals(2500, ConfigUtils.getIntegralTime());
        assertFalse(config.isFinishing());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        Steps.type(config.findViewById(R.id.config_delay_scan_time_ed), "0");
        // With the delay back in range, an empty power field is refused next.
        Steps.type(config.findViewById(R.id.config_laser_power_ed), "");
        saveAndConfirm(config);
        assertEquals(config.getString(R.string.configactivity_desc_power_set_err), message());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        Steps.type(config.findViewById(R.id.config_laser_power_ed), "80");
        // With every field valid, the save takes effect and the screen finishes.
        saveAndConfirm(config);
        assertTrue(config.isFinishing());
        // what the Bluetooth detection sends (MainActivity.startBlueTeethDetect, sendLaserPower) and matches with
        assertEquals(1200, ConfigUtils.getIntegralTime());
        assertEquals(80, ConfigUtils.getPower());
        assertEquals(45, ConfigUtils.getDeHQIThreshould());
        assertEquals(12, AlgorithmUtils.LSNR_THRESHOLD);
        SystemConfigBean stored = SystemConfigBeanDao.getUserSystemConfigBean(AppContext.systemConfigBean.getCurUserName());
        // The match threshold and the delay are checked only in the stored row.
        assertEquals(70, stored.getAccurateMatchThreshold());
        assertEquals(0, stored.getDelayScanTime());
    }

    @Test
    public void systemSettingsHideByRoleTakeTheRadiosAndSaveAfterConfirmInRangeOnly() throws Exception {
        // With role 2, as asserted, the serial port panel is hidden and the database management
        // panel is shown.
        SetConfigActivity screen = systemSettings();
        assertEquals(2, AppContext.curUserBean.getRole());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_system_config_serial_ll).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_system_config_dbdata_manager_ll).getVisibility());

        // The radios and the GPS control change the in-memory config as soon as they are tapped,
        // before any save.
        Steps.click(host, screen.findViewById(R.id.activity_system_config_radio_detaildetect));
        Steps.click(host, screen.findViewById(R.id.activity_system_config_radio_quickdetect_manualintegrate));
        Steps.click(host, screen.findViewById(R.id.activity_system_config_type_open_gps));
        assertEquals(1, AppContext.systemConfigBean.getMatchType());
        assertEquals(1, AppContext.systemConfigBean.getIntegralType());
        assertEquals(1, AppContext.systemConfigBean.getIsOpenGps());

        // 3 s and 0 ms give the 3000 ms checked in the stored row.
        Steps.type(screen.findViewById(R.id.activity_system_config_integral_sencond_times_ed), "3");
        Steps.type(screen.findViewById(R.id.activity_system_config_integral_Millisencond_times_ed), "0");
        Steps.type(screen.findViewById(R.id.activity_system_config_power_of_lasewer_ed), "60");
        Steps.type(screen.findViewById(R.id.activity_system_config_Multiple_ed), "2");
        Steps.type(screen.findViewById(R.id.activity_system_config_LSNR_THRESHOLD_ed), "15");
        Steps.type(screen.findViewById(R.id.activity_system_config_match_thread_of_detaildetect_ed), "66");
        Steps.type(screen.findViewById(R.id.activity_system_config_match_thread_of_quickdetect_ed), "50");
        Steps.type(screen.findViewById(R.id.activity_system_config_de_hqi_THRESHOLD_ed), "42");
        Steps.type(screen.findViewById(R.id.activity_system_config_line_dot_ed), "31");
        Steps.type(screen.findViewById(R.id.activity_atr_system_delay_scan_time_ed), "0");
        // One above DEFAULT_SET_MAX_POWER_LASER replaces the 60 typed above, so the save is
        // refused and the stored laser power keeps its old value.
        Steps.type(screen.findViewById(R.id.activity_system_config_power_of_lasewer_ed), "" + (ValueConstant.DEFAULT_SET_MAX_POWER_LASER + 1));
        saveAndConfirm(screen);
        assertEquals(screen.getString(R.string.configactivity_desc_power_set_err), message());
        String user = AppContext.systemConfigBean.getCurUserName();
        assertEquals(savedConfig.getLaserPower(), SystemConfigBeanDao.getUserSystemConfigBean(user).getLaserPower());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        // An empty line dot field is refused with its own range message.
        Steps.type(screen.findViewById(R.id.activity_system_config_line_dot_ed), "");
        saveAndConfirm(screen);
        assertEquals("线库点阈值范围0 ~ 100", message());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));
        Steps.type(screen.findViewById(R.id.activity_system_config_line_dot_ed), "31");

        Steps.type(screen.findViewById(R.id.activity_system_config_power_of_lasewer_ed), "60");
        // Cleared here so that the assertion below shows a successful save sets it again.
        Spcomm.isNeedSetScanDevice = false;
        saveAndConfirm(screen);
        assertEquals(screen.getString(R.string.desc_success), message());
        SystemConfigBean stored = SystemConfigBeanDao.getUserSystemConfigBean(user);
        // Order: match type, integral type, GPS, integral time, laser power, scan number (from the
        // Multiple field), delay, detail match threshold, quick match threshold.
        assertEquals(Arrays.asList(1, 1, 1, 3000, 60, 2, 0, 66, 50), Arrays.asList(stored.getMatchType(), stored.getIntegralType(),
                stored.getIsOpenGps(), stored.getIntegralTime(), stored.getLaserPower(), stored.getScanNumber(),
                stored.getDelayScanTime(), stored.getAccurateMatchThreshold(), stored.getFastMatchThreshold()));
        assertEquals(42, ConfigUtils.getDeHQIThreshould());
        assertEquals(31, ConfigUtils.getLineDotThreshould());
        assertEquals(15, AlgorithmUtils.LSNR_THRESHOLD);
        assertTrue(Spcomm.isNeedSetScanDevice);
        // Cancelling the success dialog is what finishes the screen.
        AppHost.latestMaterialDialog().cancel();
        host.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchesStoreTheirStateAndSimpleModuleRestartsTheAppOnConfirm() throws Exception {
        // Read before the test so that finally restores them, whatever the taps changed.
        boolean sound = ConfigUtils.getIsPlayWaringSound(), baseline = ConfigUtils.getBaseline();
        boolean usbKeypoint = AppContext.isUsbNewgenerateKeypoint, simple = ConfigUtils.getIsSimpleModule();
        try {
            SetConfigActivity screen = systemSettings();
            SwitchCompat simpleSwitch = screen.findViewById(R.id.activity_system_config_deteect_simple_module_switch);
            assertEquals(simple, simpleSwitch.isChecked());
            // Each of these three switches flips its setting at once, with no dialog.
            Steps.click(host, screen.findViewById(R.id.desc_system_config_detect_end_wraing_sound_switch));
            Steps.click(host, screen.findViewById(R.id.desc_system_config_detect_baseline_switch));
            Steps.click(host, screen.findViewById(R.id.desc_system_config_usbnew_get_key_point));
            assertEquals(!sound, ConfigUtils.getIsPlayWaringSound());
            assertEquals(!baseline, ConfigUtils.getBaseline());
            assertEquals(!usbKeypoint, AppContext.isUsbNewgenerateKeypoint);

            // The simple-module switch asks first and leaves the setting unchanged until the
            // dialog is confirmed.
            Steps.click(host, simpleSwitch);
            MaterialDialog ask = Steps.dialog();
            assertEquals(screen.getString(R.string.desc_restart_app_choose_simple), ask.getContentView().getText().toString());
            assertEquals(simple, ConfigUtils.getIsSimpleModule());
            Steps.click(host, ask.getActionButton(DialogAction.POSITIVE));
            assertEquals(!simple, ConfigUtils.getIsSimpleModule());
            // Confirming kills the process and schedules an alarm whose intent starts WelActivity.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
            assertEquals(WelActivity.class.getName(),
                    shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        } finally {
            ConfigUtils.setIsPlayWaringSound(sound);
            ConfigUtils.setBaseline(baseline);
            AppContext.isUsbNewgenerateKeypoint = usbKeypoint;
            ConfigUtils.setIsSimpleModule(simple);
        }
    }

    @Test
    public void rebuildKeyPointsStoresThePeaksOfEachLibraryCurve() throws Exception {
        // a library curve on the 6600 grid (300..2399 cm-1): three bands on a sloping baseline
        float[] curve = new float[2100];
        // A fixed seed makes the noise, and so the peaks found, the same on every run.
        Random noise = new Random(7);
        for (int i = 0; i < curve.length; i++) {
            // The baseline starts at 1000 and rises 0.2 per point, with Gaussian noise of standard
            // deviation 5 added.
            curve[i] = 1000 + 0.2f * i + (float) noise.nextGaussian() * 5;
            // Each band adds a Gaussian of height 8000; index i is wavenumber i + 300, so band
            // 1003 peaks at i = 703, and 2 * 16 in the exponent gives a sigma of 4.
            for (int band : new int[]{520, 1003, 1602}) curve[i] += 8000 * Math.exp(-Math.pow(i + 300 - band, 2) / (2 * 16));
        }
        CasMaterialWaveDataHqi row = new CasMaterialWaveDataHqi();
        row.setCas("0-00-1");
        row.setNamecn("测试曲线");
        row.setData(GsonUtils.toJson(curve));
        // An empty key point list marks the row as not yet rebuilt; the wait below ends when it
        // changes.
        row.setKeyPointJson("[]");
        CasMaterialWaveDataHqiDao.save(row);
        try {
            SetConfigActivity screen = systemSettings();
            Steps.click(host, screen.findViewById(R.id.activity_system_config_creat_point_txt_bt));
            // The rebuild runs in the background, so this waits until the row's JSON is no longer
            // [].
            String json = Board.await(host, 20, () -> {
                String points = CasMaterialWaveDataHqiDao.getCustomSpectrumBeanDaoByCas("0-00-1").getKeyPointJson();
                return "[]".equals(points) ? null : points;
            });
            float[] points = GsonUtils.parserJsonArrayToFloat(json);
            // The JSON is the failure message; exactly three points must be found, and after
            // sorting each must lie within 2 of its band.
            assertEquals(json, 3, points.length);
            Arrays.sort(points);
            assertEquals(520, points[0], 2);
            assertEquals(1003, points[1], 2);
            assertEquals(1602, points[2], 2);
        } finally {
            // Removes the test row so that the library stays as other tests expect.
            CasMaterialWaveDataHqiDao.deleteData("0-00-1");
        }
    }

    @Test
    public void netTimeButtonTakesTheServersTimeOrSaysItFailed() throws Exception {
        SetConfigActivity screen = systemSettings();
        // TrueTime keeps this flag in a static field; resetting it by reflection makes the button
        // actually query a server.
        Field initialized = TrueTime.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false); // as in a new app process: no time yet

        // A server is opened and then closed to get an address with nothing listening, so the
        // first sync fails.
        String nobody;
        try (TimeServer gone = new TimeServer(0)) {
            nobody = gone.host();
        }
        // A 1 s timeout makes that failure quick; TrueTime.build() configures the shared instance
        // the button uses.
        TrueTime.build().withNtpHost(nobody).withConnectionTimeout(1000);
        Steps.click(host, screen.findViewById(R.id.desc_system_config_net_auto_set_time));
        assertEquals("同步时间失败", message());
        Steps.click(host, AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE));

        // This server answers one day ahead, so after a successful sync TrueTime.now() runs about
        // a day ahead of the system clock.
        long day = 24 * 3600_000L;
        try (TimeServer server = new TimeServer(day)) {
            TrueTime.build().withNtpHost(server.host());
            Steps.click(host, screen.findViewById(R.id.desc_system_config_net_auto_set_time));
            assertEquals(screen.getString(R.string.desc_success), message());
        }
        // Allows one minute for the time the exchange and the test take.
        assertEquals(System.currentTimeMillis() + day, TrueTime.now().getTime(), 60_000);
        // Restores a longer timeout for later users of TrueTime.
        TrueTime.build().withConnectionTimeout(30_000);
    }

    @Test
    public void debugBuildListsTheSerialPortsForAnAdminAndSavesThePicks() throws Exception {
        // The role, the debug flag, the GPIO and the GPS path are changed below and put back in
        // finally.
        int role = AppContext.curUserBean.getRole();
        MainBoard board = Board.serial();
        // Canonical form, so that the path can be found in the port list SerialPortFinder returns.
        String boardPort = new File(ConfigUtils.getMainBoardSerialPath()).getCanonicalPath();
        AppContext.isDebug = true;
        // Debug mode with role 1 shows the serial panel and hides the database manager, the
        // reverse of the role-2 case.
        AppContext.curUserBean.setRole(1);
        // Pulled up so that the GPIO switch must show as checked.
        AppContext.getInstance().ioManager.pullUp(ValueConstant.PULL_GPIO_VALUE);
        try {
            SetConfigActivity screen = systemSettings();
            assertEquals(View.GONE, screen.findViewById(R.id.activity_system_config_dbdata_manager_ll).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_system_config_serial_ll).getVisibility());
            assertTrue(((SwitchCompat) screen.findViewById(R.id.activity_system_config_gpio_state)).isChecked());

            java.util.List<String> ports = Arrays.asList(new SerialPortFinder().getAllDevicesPath());
            Spinner mainboard = screen.findViewById(R.id.activity_system_config_mainboard_serial_spinner);
            Spinner gps = screen.findViewById(R.id.activity_system_config_gps_serial_spinner);
            assertEquals(ports.size(), mainboard.getAdapter().getCount());
            // Selects by position in the same port list the spinner was compared against; the pick
            // is saved as the main board path.
            mainboard.setSelection(ports.indexOf(boardPort));
            gps.setSelection(0);
            // Saving happens in the spinner's selection callback, so this waits until the stored
            // path matches.
            Board.await(host, 5, () -> boardPort.equals(ConfigUtils.getMainBoardSerialPath()));
            assertEquals(ports.get(0), ConfigUtils.getGPSBoardSerialPath());
        } finally {
            board.close();
            AppContext.isDebug = false;
            AppContext.curUserBean.setRole(role);
            AppContext.getInstance().ioManager.pullDown(ValueConstant.PULL_GPIO_VALUE);
            // Resets the GPS path to a fixed value rather than to the one read before.
            ConfigUtils.saveGPSBoardSerialPath("/dev/ttySAC2");
        }
    }
}
