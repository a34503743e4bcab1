/*
 * Drives the detection history screens in Robolectric. Before each test the app reaches its main
 * screen, the wave number table is filled, both detection tables are emptied, and three detections
 * are stored: today, two days ago and five days ago. Each test opens the history list and covers
 * one feature: date filtering, deleting, role-based hiding, bulk TXT export, search into the
 * detail view and single export, the PDF report, and the import steps. Checks compare shown text,
 * database rows, written files and media-scan broadcasts with values rebuilt from the fixed
 * arrays. Actions are separated by AppHost's settle, idleFor and waitFor calls.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Delete;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;
import com.zentevel.lxm.atr1600.dao.DetectionRecordDataBeanDao;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;
import com.zentevel.lxm.atr1600.fragment.ImportHistroyDataFragment;
import com.zentevel.lxm.atr1600.fragment.ImportHistroyDataOtherMessageFragment;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.utils.FloatUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.ImportHistoryDataActivity;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.ReportActivity;
import com.zentevel.lxm.atr1600.view.ShowHistoryDetectDataDetailActivity;
import com.zentevel.lxm.atr1600.view.ShowHistoryDetectDataListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The history screens driven as a user does: the app is launched, the device list is left with its
 * back button, and three detections are stored the way the detection path stores them
 * (view/UartDataRunnable: record and data row with the same insert time).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One day in milliseconds. It spaces the records at 0, 2 and 5 days before now, so a date
     * range can split them.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Eight points with peaks at index 2 (900) and index 6 (700). Those two indexes are the key
     * points that store writes and the detail test reads back.
     */
    private static final float[] SPECTRUM = {120, 400, 900, 400, 130, 125, 700, 150};
    private static final float[] DARK = {100, 101, 99, 100, 140, 100, 102, 98};
    /**
     * Written with DARK into each data row. expectedTxt prints RAW[i] - DARK[i] as the
     * dark-subtracted column, for example 220 - 100 = 120.0 at index 0.
     */
    private static final float[] RAW = {220, 501, 999, 500, 130, 225, 802, 248};

    private AppHost host;
    private MainActivity main;
    /**
     * Taken once per test instance. Records are looked up by their exact insert time, so every
     * store and later lookup must use this same value.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void launchAndStoreDetections() {
        host = new AppHost(null);
        main = Steps.mainScreen(host);
        // what the device's calibration reply leads to (UartDataRunnable): pixel -> wave number
        AlgorithmUtils.Do_PixelToWavenum(AlgorithmUtils.deviceCcdDataLength, AlgorithmUtils.CalcConeffByGauss());

        // the app's storage folder is fixed when FilePathConstant loads, so it outlives a test: start empty
        new Delete().from(DetectionRecordBean.class).execute(FlowManager.getDatabase(DBFlowDBBase.class));
        // Data rows are cleared as well. Otherwise assertGone and the empty-list checks could see
        // rows left by earlier tests.
        new Delete().from(DetectionRecordDataBean.class).execute(FlowManager.getDatabase(DBFlowDBBase.class));
        // Adds the CAS entry whose number is the key in the newest record's hscode JSON. The
        // detail test expects that number, the name and 93.0% (0.93 as a percent).
        CasMaterialInfo info = new CasMaterialInfo();
        info.setCas("64-17-5");
        info.setName("Ethanol");
        info.setMaterialType("solvent");
        CasMaterialInfoDao.saveHashCodeBean(info);
        // Only the newest record has hscode JSON. The two older ones store null.
        store("Ethanol", now, "{\"64-17-5\":0.93}");
        store("Acetone", now - 2 * DAY, null);
        store("Water", now - 5 * DAY, null);
    }

    @Test
    public void listShowsRecordsNewestFirstAndDateRangeNarrowsThem() {
        // Opens the list from the main screen's history button rather than from the drawer.
        main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_history_onclick).performClick();
        ShowHistoryDetectDataListActivity list = openedList();
        // Rows are numbered from 1, newest insert time first.
        assertEquals(Arrays.asList("1. Ethanol", "2. Acetone", "3. Water"), rowNames(list));

        // A start date three days back drops Water (five days old). A later end date of yesterday
        // then drops today's Ethanol, and numbering restarts at 1 for Acetone.
        pickDate(list, R.id.activity_atr3000_show_history_detect_data_list_new_starttime_tv, -3);
        // Polls the count label until it changes, and reads the rows only once the count matches.
        host.waitFor(() -> "2".equals(count(list)));
        assertEquals(Arrays.asList("1. Ethanol", "2. Acetone"), rowNames(list));
        pickDate(list, R.id.activity_atr3000_show_history_detect_data_list_new_endtime_tv, -1);
        host.waitFor(() -> "1".equals(count(list)));
        assertEquals(Arrays.asList("1. Acetone"), rowNames(list));
        // Both labels must show the chosen days formatted by getDate2. They are joined so one
        // assertion checks both.
        assertEquals(DateTimeUtil.getDate2(now - 3 * DAY) + DateTimeUtil.getDate2(now - DAY),
                text(list, R.id.activity_atr3000_show_history_detect_data_list_new_starttime_tv)
                        + text(list, R.id.activity_atr3000_show_history_detect_data_list_new_endtime_tv));
    }

    @Test
    public void longPressDeletesOneRecordAndDeleteAllTheListedRestBothTables() {
        ShowHistoryDetectDataListActivity list = openListFromDrawer();
        // A long press on the top row (Ethanol, the newest) opens a dialog while the list stays
        // the top activity.
        pressAndHold(rows(list).get(0));
        assertSame(list, host.top());
        // On this dialog the NEGATIVE action is the one that confirms the delete, as the outcome
        // checked below shows.
        AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        host.settle();
        assertEquals(Arrays.asList("1. Acetone", "2. Water"), rowNames(list));
        // Checks that both the record and the data row for today's time are gone.
        assertGone(now);
        assertEquals(2, DetectionRecordBeanDao.getAllDetectionRecordBean().size());

        // Delete-all also confirms with NEGATIVE. Afterwards the count reaches 0 and neither table
        // holds the two remaining times.
        list.findViewById(R.id.ctivity_history_list_data_detel_all_bt).performClick();
        host.settle();
        AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        host.waitFor(() -> "0".equals(count(list)));
        assertTrue(DetectionRecordBeanDao.getAllDetectionRecordBean().isEmpty());
        assertGone(now - 2 * DAY);
        assertGone(now - 5 * DAY);
    }

    @Test
    public void aUserBelowRoleTwoGetsNoDeleteAllOrExportAll() {
        // curUserBean is static and store reads its username, so it is swapped inside try and
        // restored in finally for the tests that follow.
        UserBean self = AppContext.curUserBean;
        // Role 1 is below the role two named in the test, so both bulk buttons must be GONE.
        AppContext.curUserBean = new UserBean("viewer", "v", 1);
        try {
            ShowHistoryDetectDataListActivity list = openListFromDrawer();
            assertEquals(View.GONE, list.findViewById(R.id.ctivity_history_list_data_detel_all_bt).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.ctivity_history_list_data_export_all_data_bt).getVisibility());
        } finally {
            AppContext.curUserBean = self;
        }
    }

    @Test
    public void exportAllWritesOneTxtPerListedRecordAndScansThem() throws Exception {
        ShowHistoryDetectDataListActivity list = openListFromDrawer();
        list.findViewById(R.id.ctivity_history_list_data_export_all_data_bt).performClick();
        host.settle();
        // NEGATIVE confirms the bulk export. The test then waits until the latest dialog's content
        // equals desc_complete.
        AppHost.latestMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        String complete = list.getString(R.string.desc_complete);
        host.waitFor(() -> complete.equals(shownMessage()));

        List<String> scanned = new ArrayList<>();
        // Collects the paths of every media-scan broadcast sent during the test, so each exported
        // file can be checked as announced.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) scanned.add(intent.getData().getPath());
        }
        // All three records share the same arrays, so every file must match the same expectedTxt.
        // Names are built from the record's time, "_supportAdmin_" and the name read back from the
        // database.
        for (long t : new long[]{now, now - 2 * DAY, now - 5 * DAY}) {
            String name = DetectionRecordBeanDao.selectDataFromDetectionRecordBean(t).getName();
            File txt = new File(FilePathConstant.TXTDATA_PATH + DateTimeUtil.getTimeByLong(t) + "_supportAdmin_" + name + ".txt");
            assertEquals(expectedTxt(), new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
            assertTrue(scanned.contains(txt.getAbsolutePath()));
        }
    }

    @Test
    public void searchedRecordOpensInDetailWithItsRowsSpectrumAndKeyPointsAndExportsIt() throws Exception {
        ShowHistoryDetectDataListActivity list = openListFromDrawer();
        // The secondary title opens the search bar. "ETH" leaves exactly one suggestion, which is
        // Ethanol, the only stored name containing those letters in any case.
        list.findViewById(R.id.include_title_tv_secendtitle).performClick();
        View bar = list.findViewById(R.id.ctivity_history_list_data_searchView);
        AppHost.views(bar, EditText.class).get(0).setText("ETH");
        RecyclerView suggestions = AppHost.views(bar, RecyclerView.class).get(0);
        host.waitFor(() -> suggestions.getAdapter().getItemCount() == 1);
        // A short idle before getChildAt(0), which reads only rows already attached to the
        // RecyclerView.
        host.idleFor(Duration.ofMillis(50));
        suggestions.getChildAt(0).performClick();
        host.idleFor(Duration.ofMillis(100));
        ShowHistoryDetectDataDetailActivity detail = (ShowHistoryDetectDataDetailActivity) host.top();

        List<String> shown = texts(detail.findViewById(R.id.activity_show_history_detect_data_detail_recyclerview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("93.0%", "Ethanol", "64-17-5")));
        CombinedChart chart = detail.findViewById(R.id.fragment_chart_show_line_chart);
        // The line has one entry per spectrum point, with x from wavenum and y from SPECTRUM. For
        // example, entry 6 is (wavenum[6], 700).
        IDataSet line = chart.getData().getLineData().getDataSets().get(0);
        assertEquals(SPECTRUM.length, line.getEntryCount());
        assertEntry(line.getEntryForIndex(6), AlgorithmUtils.wavenum[6], SPECTRUM[6]);
        // The scatter set holds exactly the two stored key points, placed on the spectrum values
        // 900 and 700.
        IDataSet keys = chart.getData().getScatterData().getDataSets().get(0);
        assertEquals(2, keys.getEntryCount());
        assertEntry(keys.getEntryForIndex(0), AlgorithmUtils.wavenum[2], SPECTRUM[2]);
        assertEntry(keys.getEntryForIndex(1), AlgorithmUtils.wavenum[6], SPECTRUM[6]);

        detail.findViewById(R.id.activity_show_history_detect_export_data_btn).performClick();
        host.settle();
        // Single export from the detail screen confirms with POSITIVE, unlike the list's bulk
        // actions. It writes the same text as the bulk export.
        AppHost.latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        String saved = detail.getString(R.string.desc_save_cas_manager_success);
        host.waitFor(() -> saved.equals(shownMessage()));
        File txt = new File(FilePathConstant.TXTDATA_PATH + DateTimeUtil.getTimeByLong(now) + "_supportAdmin_Ethanol.txt");
        assertEquals(expectedTxt(), new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportRefusesAnInvalidNameThenWritesThePdf() throws Exception {
        ShowHistoryDetectDataListActivity list = openListFromDrawer();
        // Opens today's Ethanol record in the detail view. Its show-detail button then opens
        // ReportActivity for that same record.
        rows(list).get(0).performClick();
        host.idleFor(Duration.ofMillis(100));
        host.top().findViewById(R.id.activity_show_history_detect_data_detail_btn_showdetail).performClick();
        host.settle();
        ReportActivity report = (ReportActivity) host.top();
        assertEquals(now, report.getMDetectionRecordBean().getInsertTimeLong());
        assertEquals(1, report.getMReportActivityPhotoBeanList().size()); // the chart snapshot

        ((TextView) report.findViewById(R.id.activity_report_other_message)).setText("bottle 3");
        report.findViewById(R.id.activity_report_save_pdf_bt).performClick();
        host.settle();
        MaterialDialog name = AppHost.latestMaterialDialog();
        // A name containing a slash must be refused with a toast, and no file may appear at that
        // path.
        name.getInputEditText().setText("a/b");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        host.settle();
        assertEquals(report.getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_name_err), Steps.toast());
        assertFalse(new File(FilePathConstant.PDF_PATH + "a/b.pdf").exists());

        report.findViewById(R.id.activity_report_save_pdf_bt).performClick();
        host.settle();
        MaterialDialog second = AppHost.latestMaterialDialog();
        second.getInputEditText().setText("report1");
        second.getActionButton(DialogAction.POSITIVE).performClick();
        // The success dialog shows desc_success, a newline, and the full path of the written PDF.
        String written = report.getString(R.string.desc_success) + "\n" + FilePathConstant.PDF_PATH + "report1.pdf";
        host.waitFor(() -> written.equals(shownMessage()));
        AppHost.latestMaterialDialog().dismiss();
        host.settle();
        // Dismissing the success dialog closes the report screen.
        assertNull(host.find(ReportActivity.class));
        PdfReader pdf = new PdfReader(FilePathConstant.PDF_PATH + "report1.pdf");
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        // The first PDF page must contain the record's insert time and the text typed into the
        // other-message field.
        assertTrue(text, text.contains("insertTimeLong=" + now) && text.contains("bottle 3"));
    }

    @Test
    public void importScreenMovesThroughItsTwoStepsAndBack() {
        ShowHistoryDetectDataListActivity list = openListFromDrawer();
        list.findViewById(R.id.ctivity_history_list_data_import_bt).performClick();
        host.settle();
        ImportHistoryDataActivity screen = (ImportHistoryDataActivity) host.top();
        assertTrue(shownStep(screen) instanceof ImportHistroyDataFragment);
        // Next on the first step leads to the second, and next on the second leads back to the
        // first.
        screen.findViewById(R.id.fragment_import_histroy_data_next_bt).performClick();
        host.settle();
        assertTrue(shownStep(screen) instanceof ImportHistroyDataOtherMessageFragment);
        screen.findViewById(R.id.fragment_import_histroy_data_other_message_next_bt).performClick();
        host.settle();
        assertTrue(shownStep(screen) instanceof ImportHistroyDataFragment);
        // Navigating up returns true and pops back to the second step. The title back button then
        // leaves for the history list.
        assertTrue(screen.onSupportNavigateUp());
        host.settle();
        assertTrue(shownStep(screen) instanceof ImportHistroyDataOtherMessageFragment);
        screen.findViewById(R.id.include_title_back_ll).performClick();
        host.settle();
        assertTrue(host.top() instanceof ShowHistoryDetectDataListActivity);
    }

    // ---- helpers ----

    /** A detection as UartDataRunnable stores it; key points at two peaks of SPECTRUM. */
    private static void store(String name, long time, String hscodeJson) {
        // The record and its data row get the same insert time, which is how the DAO lookups in
        // this class pair them.
        DetectionRecordBean record = new DetectionRecordBean();
        record.setName(name);
        record.setDetectionHscodeJson(hscodeJson);
        record.setInsertTimeLong(time);
        record.setOperator(AppContext.curUserBean.getUsername());
        DetectionRecordDataBean data = new DetectionRecordDataBean();
        data.setDetectionDataJson(GsonUtils.toJson(SPECTRUM));
        // Key points are stored as wave numbers, not indexes: wavenum[2] and wavenum[6], the two
        // peaks of SPECTRUM.
        data.setDetectionDataKeyPointJson(GsonUtils.toJson(new double[]{AlgorithmUtils.wavenum[2], AlgorithmUtils.wavenum[6]}));
        data.setDarkdata(GsonUtils.toJson(DARK));
        data.setRawdata(GsonUtils.toJson(RAW));
        data.setInsertTimeLong(time);
        DetectionRecordBeanDao.saveDetectionRecordBean(record);
        DetectionRecordDataBeanDao.save(data);
    }

    /** The format of GenerateConstantUtils.buildExportTxtStringData for SPECTRUM, DARK and RAW. */
    private static String expectedTxt() {
        // The correction gets a copy, so the shared SPECTRUM constant stays as declared.
        float[] corrected = AlgorithmUtils.NewBaselineCorrectionInt(SPECTRUM.clone(), SPECTRUM.length);
        StringBuilder b = new StringBuilder("wave number\tdark data\tRaw data\tDark Subtracted\tDark Subtracted Pull baseline\r\n");
        for (int i = 0; i < SPECTRUM.length; i++) {
            // Each row holds the wave number rounded by doubleToRetain, dark, raw, raw minus dark
            // and baseline-corrected values. They are tab separated, end in CRLF, and use Java
            // float text, for example 100.0.
            b.append(FloatUtils.doubleToRetain(AlgorithmUtils.wavenum[i])).append('\t').append(DARK[i]).append('\t')
                    .append(RAW[i]).append('\t').append(RAW[i] - DARK[i]).append('\t').append(corrected[i]).append("\r\n");
        }
        return b.toString();
    }

    private ShowHistoryDetectDataListActivity openListFromDrawer() {
        Steps.drawer(host, main, R.id.main_nav_history_list);
        ShowHistoryDetectDataListActivity list = openedList();
        // Every test that opens the list this way starts from all three stored records.
        assertEquals(3, rows(list).size());
        return list;
    }

    private ShowHistoryDetectDataListActivity openedList() {
        host.settle();
        // Fails with a ClassCastException if anything other than the history list is on top.
        ShowHistoryDetectDataListActivity list = (ShowHistoryDetectDataListActivity) host.top();
        host.waitFor(() -> "3".equals(count(list)));
        return list;
    }

    /** Taps a date label, moves the dialog's picker to today plus days, and presses OK. */
    private void pickDate(Activity screen, int labelId, int days) {
        screen.findViewById(labelId).performClick();
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The target day is today plus the given number of days; a negative value moves back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        View root = dialog.getWindow().getDecorView();
        AppHost.views(root, DatePicker.class).get(0).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        for (Button b : AppHost.views(root, Button.class)) {
            // Clicks every button whose text equals the platform's OK string.
            if (b.getText().toString().equals(screen.getString(android.R.string.ok))) b.performClick();
        }
        host.settle();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        // The same down time is used for both events. The one-second idle between them is longer
        // than Android's default long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        host.settle();
    }

    private static void assertGone(long time) {
        // These checks expect the DAO to return an empty bean for a missing time: insert time 0
        // and null data JSON rather than null.
        assertEquals(0, DetectionRecordBeanDao.selectDataFromDetectionRecordBean(time).getInsertTimeLong());
        assertNull(DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(time).getDetectionDataJson());
    }

    private static void assertEntry(Entry e, double x, float y) {
        // Entry stores floats, so x is narrowed before comparing. The zero tolerance demands exact
        // equality.
        assertEquals((float) x, e.getX(), 0f);
        assertEquals(y, e.getY(), 0f);
    }

    private static Object shownStep(ImportHistoryDataActivity screen) {
        // The navigation host keeps the shown step in its child fragment manager under the same
        // container id, so the second lookup returns the current step.
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_import_history_data_nav_host_fragment)
                .getChildFragmentManager().findFragmentById(R.id.activity_import_history_data_nav_host_fragment);
    }

    private static String shownMessage() {
        MaterialDialog d = AppHost.latestMaterialDialog();
        // Returns null when there is no dialog or no content view, so waitFor can keep polling
        // without a NullPointerException.
        return d == null || d.getContentView() == null ? null : d.getContentView().getText().toString();
    }

    private static String count(Activity list) {
        return text(list, R.id.ctivity_history_list_data_all_history_tv);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<View> rows(Activity list) {
        // Reads only the child views attached after a short idle, so the size is the number of
        // laid-out rows, not the adapter count.
        host.idleFor(Duration.ofMillis(50));
        RecyclerView recycler = list.findViewById(R.id.activity_history_list_data_recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private List<String> rowNames(Activity list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.item_history_detect_name)).getText().toString());
        return names;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView under root, in the order AppHost.views returns them.
        for (TextView t : AppHost.views(root, TextView.class)) texts.add(t.getText().toString());
        return texts;
    }
}
