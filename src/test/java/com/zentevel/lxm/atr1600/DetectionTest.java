/*
 * Runs detections end to end through SpectrometerConnection. Before each test a fresh AppHost and
 * connection are made and three library rows are saved. The instrument's sample file, calibration
 * pixels, status failures and start button are set through link.device; link.connect brings up
 * MainActivity, and link.detect runs a detection and returns the stored record. Assertions compare
 * the record's name, type, scores and stored data with what the main screen and its dialogs show.
 * Tests that change global options restore them in finally blocks.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import standin.spectrometer.Spectrometer;

/**
 * The main screen's detection jobs, through UartService, the instrument stand-in's frames and the
 * app's own peak finding, matching and storage. The library holds ethanol, toluene and acetonitrile,
 * with the key points this instrument measures for them.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    private SpectrometerConnection link;

    @Before
    public void libraryAndInstrument() {
        link = new SpectrometerConnection(new AppHost(null));
        // Each row is an id, a name and a type, followed by the key points that matching compares
        // the sample's peaks against.
        SpectrometerConnection.saveLibraryRow("64-17-5", "Ethanol", "solvent", 430.0, 880.8, 1052.5, 1096.0, 1277.2, 1452.8);
        SpectrometerConnection.saveLibraryRow("108-88-3", "Toluene", "solvent", 520.7, 784.3, 1003.2, 1208.6, 1603.4);
        SpectrometerConnection.saveLibraryRow("75-05-8", "Acetonitrile", "solvent", 381.0, 920.0, 1376.0, 2254.0);
    }

    @Test
    public void connectingReadsTheDevicesCalibration() {
        // The assertions below tie pixel 40 to 381.0 and pixel 398 to 2254.0, which are the first
        // and last key points saved for acetonitrile.
        link.device.setCalibrationPixels(40, 131, 215, 398);
        link.connect();

        assertTrue(MainActivity.Companion.getInitWavenumRet());
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(381.0, AlgorithmUtils.wavenum[40], 0.05);
        assertEquals(2254.0, AlgorithmUtils.wavenum[398], 0.05);
    }

    @Test
    public void substanceInTheLibraryIsNamedScoredAndSaved() {
        link.device.setSampleFile(Spectrometer.spectrum("ethanol"));
        MainActivity main = link.connect();
        // detect returns the record that the detection stored.
        DetectionRecordBean record = link.detect();

        assertEquals("Ethanol", record.getName());
        assertEquals("solvent", record.getType());
        assertEquals(Collections.singleton("64-17-5"), record.getDetectionHscodeMap().keySet());
        assertEquals("Ethanol", text(main, R.id.fragment_show_detect_info_desc_info));
        // percent truncates the score, so the screen must show the same whole number.
        assertEquals(percent(record.getDetectionHscodeMap().get("64-17-5")), text(main, R.id.fragment_show_detect_info_desc_match_info_num));
        main.findViewById(R.id.fragment_chart_show_info_ll).performClick();
        link.host.settle();
        RecyclerView details = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG")).getView()
                .findViewById(R.id.fragment_dialog_main_material_details_custom_view_recyclerview);
        // RecyclerView creates its rows only during layout, so it is measured and laid out before
        // child 1, the second row, is read.
        details.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        details.layout(0, 0, 720, 1280);
        assertEquals("64-17-5", ((TextView) details.getChildAt(1).findViewById(R.id.fragment_dialog_show_material_details_custom_view_item_content)).getText().toString());
        DetectionRecordDataBean data = DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(record.getInsertTimeLong());
        // The stored spectrum holds 512 values.
        assertEquals(512, GsonUtils.parserJsonArrayToFloat(data.getDetectionDataJson()).length);
        // 880.8 is one of ethanol's library key points, so the stored key points include a library
        // match.
        assertTrue(data.getDetectionDataKeyPointJson().contains("880.8"));
        assertEquals("supportAdmin", record.getOperator());
    }

    @Test
    public void substanceNotInTheLibraryIsUnknown() {
        link.device.setSampleFile(Spectrometer.spectrum("benzene"));
        MainActivity main = link.connect();
        DetectionRecordBean record = link.detect();

        assertEquals(main.getString(R.string.desc_Unknown_substance), record.getName());
        assertEquals(main.getString(R.string.desc_no_matching_substance), text(main, R.id.fragment_show_detect_info_desc_info));
    }

    @Test
    public void mixtureModeNamesTheParts() {
        link.device.setSampleFile(Spectrometer.spectrum("toluene-acetonitrile"));
        MainActivity main = link.connect();
        // Mixture mode is chosen on the main screen before detecting.
        main.findViewById(R.id.activity_cas_detect_type_mixture).performClick();
        DetectionRecordBean record = link.detect();

        assertEquals(main.getString(R.string.desc_detect_mix) + "(Toluene+Acetonitrile)", record.getName());
        // Two entries, one for each named part.
        assertEquals(2, record.getDetectionHscodeMap().size());

        // the option dialog shows the mode chosen and switches it back; its container switch turns off again
        main.findViewById(R.id.include_title_tv_secendtitle).performClick();
        link.host.settle();
        DialogFragment options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
        View dialog = options.getView();
        assertTrue(((RadioButton) dialog.findViewById(R.id.activity_cas_detect_type_mixture)).isChecked());
        View container = dialog.findViewById(R.id.fragment_detect_option_switch_detect_container);
        // Two clicks turn the switch on and then off again.
        container.performClick();
        container.performClick();
        assertFalse(AppContext.detectOptionInfo.isNeedDetectContainerData());
        dialog.findViewById(R.id.activity_cas_detect_type_substance).performClick();
        // Choosing substance mode and pressing OK stores that mode as the current type.
        dialog.findViewById(R.id.fragment_detect_option_ok_bt).performClick();
        assertEquals("纯净物", AppContext.detectOptionInfo.getCurDetectMaterialType());
    }

    @Test
    public void mixtureFoundOnlyWithinTheDebugShiftIsNamedToo() {
        // 9 cm-1 off the sample's bands: beyond the pure match's 7, within a mixture shift of 10
        SpectrometerConnection.saveLibraryRow("71-43-2", "Benzene", "solvent", 613.0, 1001.2, 1185.7, 1592.5);
        link.device.setSampleFile(Spectrometer.spectrum("benzene"));
        MainActivity main = link.connect();
        main.findViewById(R.id.activity_cas_detect_type_mixture).performClick();
        // Saved so that the static shift, which the debug button changes for later tests, can be
        // restored in finally.
        int shift = CasMaterialWaveDataDao.MIXTURE_SHIFT;
        ((TextView) main.findViewById(R.id.activity_main_show_detect_end_content_debug_change_lsnr_ed)).setText("10");
        // With the shift set to 10, the benzene row matches in mixture mode although, per the
        // comment above, it misses the pure match.
        main.findViewById(R.id.activity_main_show_detect_end_content_debug_change_lsnr_bt).performClick();
        try {
            assertEquals(main.getString(R.string.desc_detect_mix) + "(Benzene)", link.detect().getName());
        } finally {
            CasMaterialWaveDataDao.MIXTURE_SHIFT = shift;
        }
    }

    @Test
    public void cancelInTheWaitDialogEndsTheDetectionWithoutARecord() {
        MainActivity main = link.connect();
        // Counts the records first, so an unchanged count after cancelling shows that nothing was
        // saved.
        int before = SpectrometerConnection.records().size();
        main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick).performClick();
        link.host.waitFor(() -> main.getMainWaitDetectDialog() != null && main.getMainWaitDetectDialog().isShowing());
        main.getDialogMainactivityWaitDetectTvCancel().performClick();
        link.host.waitFor(() -> !main.isDetectIng());
        // Lets six more seconds pass, so that a record stored late by work still running would
        // show in the count.
        link.pass(Duration.ofSeconds(6));

        assertFalse(main.getMainWaitDetectDialog().isShowing());
        assertEquals(before, SpectrometerConnection.records().size());
    }

    @Test
    public void failedLaserPowerReplyShowsItsMessageAndEndsTheDetection() {
        // The instrument fails that command's status reply; the message checked below is the one
        // the app shows for it.
        link.device.failStatus(0x20, 1);
        MainActivity main = link.connect();
        main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick).performClick();
        link.host.waitFor(() -> AppHost.latestMaterialDialog() != null);

        assertEquals("设置激光功率失败", AppHost.latestMaterialDialog().getContentView().getText().toString());
        assertFalse(main.getMainWaitDetectDialog().isShowing());
        // the device's start button while the message still shows: the next failure's message replaces it
        link.device.failStatus(0x20, 0);
        link.device.failStatus(0x23, 1);
        // Two seconds pass before the start button is pressed again.
        link.pass(Duration.ofSeconds(2));
        link.device.pressStart();
        link.host.waitFor(() -> "开启暗电流采集失败".equals(AppHost.latestMaterialDialog().getContentView().getText().toString()));
        link.device.failStatus(0x23, 0);
        link.pass(Duration.ofSeconds(2));
        // With every failure cleared, the next detection completes and names ethanol.
        assertEquals("Ethanol", link.detect().getName());
    }

    @Test
    public void devicesStartFrameAndTheAKeyStartADetection() {
        MainActivity main = link.connect();
        int before = SpectrometerConnection.records().size();
        // The instrument's start frame starts a detection without any touch on the screen.
        link.device.pressStart();
        assertEquals("Ethanol", link.waitForRecord(before).getName());

        link.pass(Duration.ofSeconds(2));
        // An A key-up sent through the window's decor view starts a second detection.
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals("Ethanol", link.waitForRecord(before + 1).getName());
    }

    @Test
    public void simpleModuleShowsTheResultRowsAndSavesTheConfirmedOnes() {
        // Simple module is a global setting; finally turns it off again.
        ConfigUtils.setIsSimpleModule(true);
        try {
            MainActivity main = link.connect();
            DetectionRecordBean shown = link.detect();

            assertEquals("Ethanol", text(main, R.id.fragment_simple_detect_info_show_name_1_tv));
            assertEquals("【solvent】", text(main, R.id.fragment_simple_detect_info_show_type_1_tv));
            assertEquals(percent(shown.getDetectionHscodeMap().get("64-17-5")), text(main, R.id.fragment_simple_detect_info_show_match_1_tv));
            main.findViewById(R.id.fragment_simple_detect_info_show_confirm_1_tv).performClick();
            main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_detect_bt_onclick).performClick();
            // The record is read back by its insert time, after the first row is confirmed and the
            // detection ended.
            DetectionRecordBean saved = DetectionRecordBeanDao.selectDataFromDetectionRecordBean(shown.getInsertTimeLong());
            assertEquals(main.getString(R.string.desc_Unknown_substance), saved.getName());
            assertEquals("{}", saved.getDetectionHscodeJson());
        } finally {
            ConfigUtils.setIsSimpleModule(false);
        }
    }

    @Test
    public void locationFromGpsLandsInTheRecord() {
        MainActivity main = link.connect();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the registered listeners, and settle runs their
        // callbacks before the detection.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        link.host.settle();
        DetectionRecordBean record = link.detect();

        // The tight tolerance demands the fix's exact coordinates.
        assertEquals(31.2304, record.getLatitude(), 1e-9);
        assertEquals(121.4737, record.getLongitude(), 1e-9);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String percent(float score) {
        // Truncates instead of rounding; for example, 0.934f gives 93.4, then 93, then "93%".
        return (int) (score * 100) + "%";
    }
}
