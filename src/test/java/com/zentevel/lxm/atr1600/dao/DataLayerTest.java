/*
 * Exercises the app's data and utility layer directly, with no screens beyond the launcher.
 * Calling startApp again inside a test stands for the next app start. Library tests save info and
 * wave rows, then reload the two key-point caches. They then query the pure and mixture matchers
 * with synthetic spectra built by line, whose bands sit exactly at the given wavenumbers.
 */
package com.zentevel.lxm.atr1600.dao;

import android.Manifest;

import com.dbflow5.config.FlowManager;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumns;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumnsHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.Mat;
import com.zentevel.lxm.atr1600.utils.StringUtils;
import com.zentevel.lxm.atr1600.view.WelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The databases are the ones AppContext (the manifest's Application) opens in onCreate; each test
 * first starts the launcher WelActivity, which creates the default user and its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void startApp() {
        // Granted before the activity is built, so they are already held when WelActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() drives the activity through create, start and resume, so the launcher's start-up
        // work has run before each test body.
        Robolectric.buildActivity(WelActivity.class).setup();
    }

    @Test
    public void defaultUserAndItsSettingsAreStoredAndReadBackOnTheNextStart() {
        // The default account: password 123456, role 2, and it becomes the current user.
        UserBean user = UserBeanDao.getUserBean("supportAdmin");
        assertEquals("123456", user.getPassword());
        assertEquals(2, user.getRole());
        assertEquals("supportAdmin", AppContext.curUserBean.getUsername());
        assertEquals(2000, AppContext.systemConfigBean.getIntegralTime());

        AppContext.systemConfigBean.setLaserPower(80);
        SystemConfigBeanDao.saveSystemConfigBean(AppContext.systemConfigBean);
        // The second start reads the saved laser power back. The user table still has one row, so
        // the default user is not inserted twice.
        startApp();

        assertEquals(80, AppContext.systemConfigBean.getLaserPower());
        assertEquals(1, UserBeanDao.getUserList().size());
    }

    @Test
    public void detectionRecordAndItsDataAreFoundAgainByDate() {
        // t is the insert time of both the record and its data row, and it is the key that links
        // them.
        long t = System.currentTimeMillis();
        DetectionRecordBean record = new DetectionRecordBean();
        record.setInsertTimeLong(t);
        record.setName("Ethanol");
        record.setOperator(AppContext.curUserBean.getUsername());
        record.setDetectionHscodeJson("{\"64-17-5\":0.99}");
        DetectionRecordDataBean data = new DetectionRecordDataBean();
        data.setInsertTimeLong(t);
        data.setDetectionDataJson("[12.5,-3.0,40.25]");
        data.setDetectionDataKeyPointJson("[884.0,1050.0]");
        data.setDarkdata("[100,101,99]");
        assertTrue(DetectionRecordBeanDao.saveDetectionRecordBean(record));
        assertTrue(DetectionRecordDataBeanDao.save(data));
        // One day earlier (86 400 000 ms), so it lies outside the ±60 s window queried below.
        DetectionRecordBean yesterday = new DetectionRecordBean();
        yesterday.setInsertTimeLong(t - 86_400_000L);
        DetectionRecordBeanDao.saveDetectionRecordBean(yesterday);
        // the report step saves the same record again with its message
        record.setMsg("bottle 3");
        // Saving the same insert time again still leaves one row in the window, now with the
        // message.
        DetectionRecordBeanDao.saveDetectionRecordBean(record);

        // One minute either side of t, so only the twice-saved record falls in.
        List<DetectionRecordBean> found = DetectionRecordBeanDao.getAllDetectionRecordBeanByTime(t - 60_000, t + 60_000);
        assertEquals(1, found.size());
        assertEquals("Ethanol", found.get(0).getName());
        assertEquals("supportAdmin", found.get(0).getOperator());
        assertEquals("bottle 3", found.get(0).getMsg());
        // The hscode JSON comes back as a map from CAS to score.
        assertEquals(0.99f, found.get(0).getDetectionHscodeMap().get("64-17-5"), 1e-6f);
        DetectionRecordDataBean back = DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(found.get(0).getInsertTimeLong());
        assertEquals("[12.5,-3.0,40.25]", back.getDetectionDataJson());
        assertEquals("[884.0,1050.0]", back.getDetectionDataKeyPointJson());
        assertEquals("[100,101,99]", back.getDarkdata());
    }

    @Test
    public void recordDataOfADatabaseAtVersion5KeepsItsDarkDataThroughTheUpgradeAtStart() {
        // A data row saved under the current schema before the version is rewound.
        long t = System.currentTimeMillis();
        DetectionRecordDataBean data = new DetectionRecordDataBean();
        data.setInsertTimeLong(t);
        data.setDarkdata("[100,101,99]");
        assertTrue(DetectionRecordDataBeanDao.save(data));
        // as the file the release with device database version 5 left behind
        FlowManager.getDatabase(DBFlowDBBase.class).execSQL("PRAGMA user_version = 5");
        // initDB runs as at start, now on a file marked version 5, and the dark data must come
        // through it.
        AppContext.initDB();

        assertEquals("[100,101,99]", DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(t).getDarkdata());
    }

    @Test
    public void streamTextKeepsItsCharactersWhateverTheCharsetOrLength() throws Exception {
        // Mixed Chinese and ASCII text round-trips through GBK bytes.
        String text = "乙醇 ethanol";
        assertEquals(text, StringUtils.toConvertString(new ByteArrayInputStream(text.getBytes("GBK")), "GBK"));
        // A long input: 800 characters, 2400 UTF-8 bytes, three per character.
        String longText = "乙醇".repeat(400);
        assertEquals(longText, StringUtils.Inputstr2Str_byteArr(
                new ByteArrayInputStream(longText.getBytes(StandardCharsets.UTF_8)), "utf-8"));
        assertEquals(text, StringUtils.Inputstr2Str_ByteArrayOutputStream(StringUtils.Str2Inputstr(text), "utf-8"));
    }

    @Test
    public void intMatricesAddSubtractAndGiveTheirWholeDeterminant() {
        // A diagonal of 2000s. Its determinant, 2000³ = 8e9, is past the int maximum of about
        // 2.1e9, so the test expects the full value in a wider type.
        Mat m = new Mat(new int[][]{{2000, 0, 0}, {0, 2000, 0}, {0, 0, 2000}});
        assertEquals(4000, Mat.add(m, m).Get(1, 1));
        assertEquals(0, Mat.sub(m, m).Get(2, 2));
        assertEquals(8e9, m.dot(), 0);
    }

    @Test
    public void bytePairsWithALowByteOf0x80OrMoreDecodeToTheirValue() {
        // The first byte is the low one: 0x80 + 0x01·256 = 128 + 256 = 384. Read as a signed byte,
        // 0x80 would be -128, which the expected value rules out.
        assertEquals(384, AlgorithmUtils.byteHexToInt((byte) 0x80, (byte) 0x01));
        // The eight-byte form yields the single value 384 from its trailing bytes 0x01, 0x80, high
        // byte first.
        assertArrayEquals(new int[]{384}, AlgorithmUtils.byteHexToInt2(new byte[]{0, 0, 0, 0, 0, 0, 0x01, (byte) 0x80}));
    }

    @Test
    public void deletingRecordsReportsItAndTakesTheirSpectraAlong() {
        long t = System.currentTimeMillis();
        // Two records one millisecond apart, each saved with its spectra through
        // addDetectionRecord.
        for (long time : new long[]{t, t + 1}) {
            DetectionRecordBean record = new DetectionRecordBean();
            record.setInsertTimeLong(time);
            assertTrue(DetectionRecordBeanDao.addDetectionRecord(record, new int[]{5, 7}, new int[]{6, 8}, new int[0], new int[0]));
        }

        assertTrue(DetectionRecordBeanDao.deleteItemData(t));
        DetectionRecordBeanDao.deleteItemDataAll();
        // After everything is deleted, the data row lookup for t + 1 still returns an object, but
        // with no spectrum JSON.
        assertEquals(null, DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(t + 1).getDetectionDataJson());
    }

    @Test
    public void columnNamesAreFoundPastAColumnsRowWithoutAType() {
        // In both tables, a columns row with no type is saved before the alcohol one, so lookups
        // by type must pass over it.
        for (String type : new String[]{null, "alcohol"}) {
            CasMaterialInfoColumns columns = new CasMaterialInfoColumns();
            columns.setCasmaterialTypeStr(type);
            columns.setSpecificColumns("{\"bp\":\"Boiling point\"}");
            CasMaterialInfoColumnsDao.saveCasCasMaterialInfoColumns(columns);
            CasMaterialInfoColumnsHqi columnsHqi = new CasMaterialInfoColumnsHqi();
            columnsHqi.setCasmaterialTypeStr(type);
            columnsHqi.setSpecificColumns("{\"bp\":\"Boiling point\"}");
            CasMaterialInfoColumnsHqiDao.saveCasCasMaterialInfoColumnsHqi(columnsHqi);
        }
        CasMaterialInfo info = new CasMaterialInfo();
        info.setMaterialType("alcohol");
        info.setSpecificInfo("{\"bp\":\"78 C\"}");

        // The info's bp value is shown under the column name that the alcohol row gives for bp.
        assertEquals("78 C", info.buildCasMaterialInfoHistoryData("").get("Boiling point"));
        assertEquals("Boiling point", CasMaterialInfoColumnsHqiDao.getSpecificColumnsNameNew("alcohol", "bp"));
    }

    @Test
    public void keyPointsMatchTheRightCasAndNothingWhenNoPeakLinesUp() {
        saveLibraryRow("64-17-5", "Ethanol", true, 882, 1052, 1454);
        saveLibraryRow("67-64-1", "Acetone", true, 787, 1222, 1710);
        rebuildCaches();

        // 1460 is 6 cm-1 off 1454: only the curve (HQI) path, not the key-point fallback, takes it
        assertEquals(Collections.singleton("64-17-5"), match(884, 1050, 1460).keySet());
        // 500, 1300 and 2000 are far from every library point, so nothing matches.
        assertTrue(match(500, 1300, 2000).isEmpty());
    }

    @Test
    public void rowWithoutCurveDataIsMatchedByItsKeyPointsAlone() {
        // Saved without a curve, so only its key points can match it.
        saveLibraryRow("7732-18-5", "Water", false, 1000, 1600);
        rebuildCaches();

        // 1001 and 1598 are 1 and 2 cm-1 off the library points, and the score is exactly 1.
        Map<String, Float> result = match(1001, 1598);
        assertEquals(Collections.singleton("7732-18-5"), result.keySet());
        assertEquals(1f, result.get("7732-18-5"), 0f);
    }

    @Test
    public void keyPointScoreOfTheHqiTableWeighsBothSidesPointCounts() {
        saveLibraryRow("64-17-5", "Ethanol", true, 882, 1052, 1454);
        rebuildCaches();

        // one of three library points and one of four peaks line up: (1/3 + 1/4) / 2 is far below the threshold
        assertTrue(CasMaterialWaveDataHqiDao.queryMatchCasMaterialBean(Arrays.asList(884.0, 1300.0, 1700.0, 2000.0), ValueConstant.MAX_SHIFT,
                AppContext.systemConfigBean.getAccurateMatchThreshold() / 100f, new StringBuffer()).isEmpty());
    }

    @Test
    public void mixtureOfAnEntrySavedWithAPointPastTheDeviceBoundEnds() throws Exception {
        // matched before the next start rebuilds the cache, so the cache still holds 2520, which the
        // table's key points leave out on this device type (bound 2500)
        saveLibraryRow("7789-20-0", "Heavy water", false, 1215, 2520);

        // on a thread of its own, so that a match that never ends fails the test instead of hanging it
        FutureTask<Map<String, Float>> mixture = new FutureTask<>(() -> CasMaterialWaveDataDao.queryMatchMIXTURECasMaterialBean(
                Arrays.asList(1215.0, 2520.0), AppContext.systemConfigBean.getAccurateMatchThreshold(), new StringBuffer()));
        // A daemon thread, so a match still running after the timeout does not keep the JVM alive.
        Thread matching = new Thread(mixture);
        matching.setDaemon(true);
        matching.start();
        // The entry must be returned within 60 s.
        assertEquals(Collections.singleton("7789-20-0"), mixture.get(60, TimeUnit.SECONDS).keySet());
    }

    /** As CasMaterialEditActivity saves an entry: its info row, then its wave row. */
    private static void saveLibraryRow(String cas, String name, boolean withCurve, double... keyPoints) {
        // The type is always solvent. Unlike the screen-test helper, the curve is optional and the
        // info save is asserted.
        CasMaterialInfo info = new CasMaterialInfo();
        info.setCas(cas);
        info.setName(name);
        info.setMaterialType("solvent");
        assertTrue(CasMaterialInfoDao.saveHashCodeBean(info));
        CasMaterialWaveData wave = new CasMaterialWaveData();
        wave.setCas(cas);
        wave.setNamecn(name);
        wave.setKeyPointJson(GsonUtils.toJson(keyPoints));
        // Without a curve, the wave row carries key points only.
        if (withCurve) {
            wave.setData(GsonUtils.toJson(line(keyPoints)));
        }
        CasMaterialWaveDataDao.save(wave);
    }

    /** What MainActivity does at start: load both key-point caches from the library tables. */
    private static void rebuildCaches() {
        // Both caches, the plain one and the HQI one, are reloaded from the rows saved so far.
        CasMaterialWaveDataDao.buildallWaveData();
        CasMaterialWaveDataHqiDao.buildallWaveHqiData();
    }

    /** The pure-substance match of a detection (view/UartDataRunnable). */
    private static Map<String, Float> match(double... peaks) {
        // The peaks serve twice: as the detected key points and, through line, as the detected
        // curve.
        List<Double> keyPoints = new ArrayList<>();
        for (double p : peaks) {
            keyPoints.add(p);
        }
        return CasMaterialWaveDataDao.queryMatchCasMaterialBean2(keyPoints, line(peaks), ValueConstant.MAX_SHIFT,
                AppContext.systemConfigBean.getAccurateMatchThreshold(), ConfigUtils.getDeHQIThreshould(), new StringBuffer());
    }

    /** A resampled spectrum, 300..2399 cm-1: one band at each given wavenumber. */
    private static float[] line(double... peaks) {
        // 2100 points, with index i at 300 + i cm-1. Each band is exp(-((x - p)/10)²), so a peak
        // at 1454 gives 1 at index 1154 and e^-1 ≈ 0.37 ten cm-1 away. Overlapping bands add up.
        float[] y = new float[2100];
        for (int i = 0; i < y.length; i++) {
            for (double p : peaks) {
                y[i] += (float) Math.exp(-Math.pow((300 + i - p) / 10, 2));
            }
        }
        return y;
    }
}
