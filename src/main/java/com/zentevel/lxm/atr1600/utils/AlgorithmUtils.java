/*
 * Turns a raw detector spectrum into calibrated, peak-annotated data held in static fields shared
 * across the app. CalcConeffByGauss fits a cubic pixel-to-wavelength polynomial from the
 * std_pixel/std_wavenum pairs, and Do_PixelToWavenum evaluates it per pixel to fill wavenum and
 * wavenumtopix. The peak finders and range cutters read wavenum, so calibration must run first.
 * generateKeypointList runs one of two peak finders on inputPointData and writes the peaks into
 * keypoints as wavenumbers. The other helpers remove baselines, score spectrum similarity,
 * interpolate to 2048 points and decode device bytes.
 */
package com.zentevel.lxm.atr1600.utils;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * All members are static and no method synchronizes, so every caller in the process sees and
 * changes the same keypoints, wavenum, inputPointData and curShowLineData.
 */
public class AlgorithmUtils {

    private static final String TAG = "AlgorithmUtils";

    //硬件数据
    public static  int deviceCcdDataLength = 512;

    /**
     * Segment length for the legacy noise estimate: 512 samples give 512 / 31 = 16 whole segments
     * covering samples 0 to 495, and the last 16 samples take no part in the noise level.
     */
    public static final int length_segment = 31;
    /**
     * Capacity of the padded buffers in the legacy finder, which hold In plus 15 samples on each
     * side, so deviceCcdDataLength may be at most 4066 there.
     */
    public static final int max_point_num = 4096;
    /**
     * Spectrum that the no-argument generateKeypointList analyses; resetInitCCDLength reallocates
     * it to deviceCcdDataLength.
     */
    public static float[] inputPointData = new float[512];

    public static float[] firstInputPointData = new float[512];

    //波数
    public static double[] wavenum = new double[512];
    //     波数与像素的对应关系表
    public static LinkedHashMap<Double, Integer> wavenumtopix = new LinkedHashMap<>();
    /**
     * After a detection run it holds peak wavenumbers in ascending pixel order without repeats.
     * The legacy finder briefly stores pixel indices here before clearing it, so read it through
     * getKeypoints only after detection returns.
     */
    public static ArrayList<Double> keypoints = new ArrayList<>();

    /**
     * Rebuilt by the legacy finder and by generateKeypointListMew2 with the JSON of the pixel
     * indices that passed the 5% height floor; generateKeypointListMew leaves it unchanged.
     */
    public static StringBuffer generateKeypointListDebugString = new StringBuffer();

    /**
     * Independent copy of the smoothed, baseline-corrected trace from the last run of
     * generateKeypointListMew or generateKeypointListMew2; null until one of them runs.
     */
    public static float[] curShowLineData = null;

    //    信号噪声比
    public static int LSNR_THRESHOLD = ValueConstant.DEFAULT_LSNR_THRESHOLD;

    /**
     * Returns a copy, so a later detection that clears and refills the shared list does not change
     * what the caller holds.
     */
    public static ArrayList<Double> getKeypoints() {
        return new ArrayList<Double>(keypoints);
    }

    /**
     * Stores the caller's list itself, so later changes by either side are seen by the other, and
     * the next detection run clears it.
     */
    public static void setKeypoints(ArrayList<Double> values) {
        keypoints = values;
    }

    /**
     * Calibration wavenumbers paired by index with std_pixel; CalcConeffByGauss sizes its system
     * by std_pixel, so only the first four entries take part.
     */
    public static int[] std_wavenum = new int[]{381, 920, 1376, 2254, 2944};
    public static int[] std_pixel = new int[]{88, 346, 583, 1097};

    /**
     * Call after changing deviceCcdDataLength; both arrays come back zeroed, so the loaded
     * spectrum and the calibration in wavenum are lost until new data arrives and
     * Do_PixelToWavenum runs again.
     */
    public static void resetInitCCDLength() {
        inputPointData = new float[deviceCcdDataLength];
        wavenum = new double[deviceCcdDataLength];
    }

    public static void boxProcess(float[] x, int row_num, int col_num) {

    }

    /**
     * Estimates a baseline by iterative clipping and returns data minus it, with negative results
     * set to 0. Each of 20 passes compares every point with a moving mean of the working copy and
     * lowers points above that mean to it. The window grows by 4 per pass, from 7 to 83. Any
     * exception, for example row_num larger than data.length, is printed and gives null.
     */
    public static float[] NewBaselineCorrectionInt(float[] data, int row_num) {
        try {
            float[] y_save = new float[row_num];
            // The edge pads per side over the 20 passes are 3, 5, ... 41, summing to 440, and
            // point_num_now is never reset, so it grows to row_num + 880 at most, within this
            // capacity.
            int point_num = row_num + 2 + 43 * 2 + 700 * 2;
            float[] z_save = new float[point_num];
            float[] bcg = new float[point_num];
            float[] Mean = new float[row_num];
            float[] dltx = new float[row_num];
            float[] result;
            int point_num_now = row_num;
            float i_iter;

            // p1 = (openning_win_len - 1) / 2 below is how many samples are padded on each side in
            // a pass, 3 for the first window of 7.
            int openning_win_len = 7, iter_num = 20;

            // This write reaches the caller's array as well as the two copies made next.
            data[0] = data[1];
            for (i_iter = 0; i_iter < row_num; i_iter++) {
                y_save[(int) i_iter] = data[(int) i_iter];
                z_save[(int) i_iter] = data[(int) i_iter];
            }
            int sum_top, sum_bot;
            for (i_iter = 0; i_iter < iter_num; i_iter++) {
                int p1 = (openning_win_len - 1) / 2;
                int p2 = (openning_win_len + 1) / 2;
                int m_iter;
                int n_iter;
                // Each step shifts the working buffer right by one and repeats its first and last
                // values at the ends, so after p1 steps the start holds p1 copies of the first
                // value.
                for (m_iter = 0; m_iter < p1; m_iter++) {
                    for (n_iter = 0; n_iter < point_num_now; n_iter++) {
                        bcg[n_iter + 1] = z_save[n_iter];

                    }
                    bcg[0] = z_save[0];
                    bcg[point_num_now + 1] = z_save[point_num_now - 1];
                    for (n_iter = 0; n_iter < point_num_now + 2; n_iter++) {
                        z_save[n_iter] = bcg[n_iter];
                    }
                    point_num_now += 2;
                }
                // Mean[n] averages openning_win_len - 1 consecutive buffer values from index n.
                // sum_top is an int, so each addition truncates toward zero and the division is
                // integer division, giving a whole-number mean.
                for (n_iter = 0; n_iter < row_num; n_iter++) {

                    sum_top = 0;
                    for (m_iter = n_iter; m_iter < n_iter + openning_win_len - 1; m_iter++) {
                        sum_top += z_save[m_iter];
                    }
                    Mean[n_iter] =
                            (sum_top) / (openning_win_len - 1);
                }


                for (n_iter = 0; n_iter < row_num; n_iter++) {

                    dltx[n_iter] = y_save[n_iter] - Mean[n_iter];
                }

                // Only points above the local mean are lowered, so peaks are shaved while valleys
                // stay, and the curve sinks toward the baseline as the window widens.
                for (n_iter = 0; n_iter < row_num; n_iter++) {

                    if (dltx[n_iter] > 0) {
                        y_save[n_iter] = Mean[n_iter];

                    }
                }
                openning_win_len += 4;
                for (n_iter = 0; n_iter < row_num; n_iter++) {
                    z_save[n_iter] = y_save[n_iter];
                }

            }
            // y_save after all passes is the baseline; subtracting it from data and clamping at 0
            // gives the corrected spectrum.
            result = new float[row_num];
            for (i_iter = 0; i_iter < row_num; i_iter++) {
                result[(int) i_iter] = data[(int) i_iter] - y_save[(int) i_iter];
                if (result[(int) i_iter] < 0) {
                    result[(int) i_iter] = 0;
                }
            }
            LogUtils.LogE(TAG, "********拉基线结束********");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //波数转波长
    public static double WavenumToWavelength(double x) {
        // Computes 7.85e9 / (1e7 - 785 x): x = 0 gives 785 and x = 1000 gives 7.85e9 / 9215000,
        // about 851.87. wavelengthToWavenum inverts it, and the denominator reaches 0 near x =
        // 12738.85.
        return (7.850000000e9) / (10000000.0 - (785.0) * x);
    }

    /**
     * Returns the row in p..col_num - 1 whose column-p entry has the largest absolute value;
     * col_num serves as the row count. On ties the earlier row wins because the comparison is
     * strict.
     */
    public static int SelectMainElement(double[][] x, int p, int col_num) {
        int nMax = p;
        double dbMax = Math.abs(x[p][p]);
        int i;
        for (i = p + 1; i < col_num; i++) {
            if (dbMax < Math.abs(x[i][p])) {
                dbMax = Math.abs(x[i][p]);
                nMax = i;
            }
        }
        return nMax;
    }

    /**
     * Solves the 4×4 Vandermonde system cor[0] + cor[1]·p + cor[2]·p² + cor[3]·p³ = wavelength for
     * the four calibration pixels. It uses Gaussian elimination with partial pivoting and returns
     * cor in ascending powers for pixelToWavelength. With four points the cubic passes through
     * each of them exactly.
     */
    public static double[] CalcConeffByGauss() {
        int row_num = std_pixel.length;
        double[] cor = new double[row_num];
        double[][] Par = new double[row_num][row_num + 1];
        int m = 0;
        for (m = 0; m < row_num; m++) {
            int n = 0;
            for (n = 0; n < row_num; n++) {
                // Row m is 1, p, p², p³ for pixel p; pixel 88 gives 1, 88, 7744, 681472.
                Par[m][n] = Math.pow(std_pixel[m], n);
            }
            // The augmented column holds the target wavelength; wavenumber 381 becomes 7.85e9 /
            // 9700915, about 809.2.
            Par[m][row_num] = WavenumToWavelength(std_wavenum[m]);
        }

        // Forward elimination swaps in the pivot row, scales it so the diagonal becomes 1, then
        // subtracts multiples of it from every lower row to clear column m.
        for (m = 0; m < row_num; m++) {
            int mm = SelectMainElement(Par, m, row_num);
            if (mm != m) {
                int n;
                // Columns before m are already zero in both rows, so swapping from column m onward
                // is enough.
                for (n = m; n <= row_num; n++) {
                    double t = Par[m][n];
                    Par[m][n] = Par[mm][n];
                    Par[mm][n] = t;
                }
            }

            double xf = Par[m][m];
            for (int n = m; n <= row_num; n++) {
                Par[m][n] = Par[m][n] / xf;
            }

            for (int i = m + 1; i < row_num; i++) {
                double xf1 = Par[i][m];
                for (int n = m; n <= row_num; n++) {
                    Par[i][n] -= (Par[m][n] * xf1);
                }
            }
        }

        // Back substitution: each diagonal is 1, so cor[m] is the right-hand side minus the
        // already solved higher-index terms.
        for (m = row_num - 1; m >= 0; m--) {
            cor[m] = Par[m][row_num];
            for (int kt = m + 1; kt < row_num; kt++) {
                cor[m] -= (Par[m][kt] * cor[kt]);
            }
        }
        return cor;

    }

    //多行矩阵乘一列向量，结果返回一列向量
    public static double[] Mrcheng(double[][] b, double[] a, int Row_a, int Col_a) {
        int i, j;
        // The result is 512 long whatever Row_a is, so Row_a above 512 throws and entries from
        // Row_a on stay 0.
        double[] c = new double[512];
        for (i = 0; i < Row_a; i++) {
            for (j = 0; j < Col_a; j++) {
                c[i] += b[i][j] * a[j];
            }
        }
        return c;
    }

    /**
     * Sample standard deviation (divided by n - 1) over the inclusive range x1..x2. A one-sample
     * range divides 0 by 0 and gives NaN. An index out of range is caught and gives 0.
     */
    public static float std(float[] x_std, int x1, int x2) {
        try {
            float avg = 0;
            float lenx = x2 - x1 + 1;
            double std_2 = 0;
            int L1i;
            for (L1i = x1; L1i <= x2; L1i++) {
                avg += x_std[L1i];
            }
            avg = avg / lenx;
            for (L1i = 0; L1i < lenx; L1i++) {
                std_2 += Math.pow(x_std[x1 + L1i] - avg, 2);
            }
            std_2 = std_2 / (lenx - 1);
            return (float) Math.sqrt(std_2);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Both finders turn pixels into wavenumbers through wavenum, so calibration must be done
     * first. generateKeypointListMew2 catches few of its own errors, so index errors from it are
     * printed here and reported as false.
     */
    public static boolean generateKeypointList() {
        try {
            if (AppContext.isUsbNewgenerateKeypoint) {
                LogUtils.LogE(TAG, "新算法");
                return generateKeypointListMew2(inputPointData);
            }
            LogUtils.LogE(TAG, "之前算法");
            return generateKeypointList(inputPointData, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Legacy finder: correlates In with a wide 31-point and a narrow 13-point peak template. It
     * keeps correlation maxima whose height above the local background exceeds a multiple of the
     * noise level, then merges both sets by pixel and stores their wavenumbers in keypoints. Any
     * exception is printed and gives false.
     */
    public static boolean generateKeypointList(float[] In, int flag) {
        double[] In_ext = new double[max_point_num];
        double[] corr_big = new double[max_point_num];
        double[] corr_small = new double[max_point_num];
        try {
            float[] Out2 = new float[deviceCcdDataLength];
            float[] Out3 = new float[deviceCcdDataLength];
            float[] diff = new float[deviceCcdDataLength];
            float lsnr = LSNR_THRESHOLD;
            keypoints.clear();
            // Out2 and Out3 are In shifted left by one and two samples with the last value
            // repeated, so diff[n] = In[n+2] - 2·In[n+1] + In[n], the second difference; 1, 4, 9
            // gives 2. The repeat makes diff's last entry 0.
            System.arraycopy(In, 1, Out2, 0, deviceCcdDataLength - 1);
            Out2[deviceCcdDataLength - 1] = In[deviceCcdDataLength - 1];
            System.arraycopy(In, 2, Out3, 0, deviceCcdDataLength - 2);
            Out3[deviceCcdDataLength - 2] = Out3[deviceCcdDataLength - 1] = In[deviceCcdDataLength - 1];
            for (int n = 0; n < deviceCcdDataLength; n++) {
                diff[n] = Out3[n] - Out2[n] - (Out2[n] - In[n]);
            }

            //分段求二阶差分的标准差，取最小值作为噪声水平
            int len = deviceCcdDataLength / length_segment;
            // Sized to the full length, but only the first len entries are filled and scanned, one
            // per 31-sample segment.
            float[] Std_In = new float[deviceCcdDataLength];
            for (int i = 0; i < len; i++) {
                Std_In[i] = std(diff, i * length_segment, (i + 1) * length_segment - 1);
            }
            // The smallest segment deviation becomes the noise level Min_Std_In that divides every
            // peak height below, so one quiet segment sets it.
            float Min_Std_In = 65536;
            for (int i = 0; i < len; i++) {
                if (Std_In[i] < Min_Std_In) {
                    Min_Std_In = Std_In[i];
                }
            }

            // Symmetric templates centred on their middle entry. Only their shape matters, because
            // getCorr computes a correlation coefficient.
            double[] kernel_big = {153, 200, 235, 310, 400, 520, 780, 1030, 1610, 2341, 3324, 4975,
                    7702, 11831, 16252, 18567, 16252, 11831, 7702, 4975, 3324, 2341, 1610, 1030,
                    780, 520, 400, 310, 235, 200, 153};
            double[] kernel_small = {1632, 2059, 3515, 7071, 11302, 15599, 18567, 15599, 11302, 7071, 3515,
                    2059, 1632};

            //两端各延拓15个点
            for (int i = 0; i < 15; i++) {
                In_ext[i] = In[i];
            }
            // In sits at offset 15, with In[0..14] copied before it and the last 15 samples after
            // it, so the 31-sample window starting at i is centred on In[i].
            for (int i = 0; i < deviceCcdDataLength; i++) {
                In_ext[i + 15] = In[i];
            }
            for (int i = 0; i < 15; i++) {
                In_ext[deviceCcdDataLength + 15 + i] = In[deviceCcdDataLength - 15 + i];
            }

            //大尺度峰
            for (int i = 0; i < deviceCcdDataLength; i++) {
                // A flat window has zero variance, so getCorr gives NaN, which fails every
                // comparison below and is never a candidate.
                corr_big[i] = getCorr(In_ext, i, i + 30, kernel_big, 0, kernel_big.length - 1);
            }
            List<Integer> candidate_big = new ArrayList<>();
            // Candidates are strict local maxima of the correlation above 0.6; the first and last
            // samples are never candidates.
            for (int i = 1; i < deviceCcdDataLength - 1; i++) {
                if (corr_big[i] > corr_big[i - 1] && corr_big[i] > corr_big[i + 1] && corr_big[i] > 0.6) {
                    candidate_big.add(i);
                }
            }
            List<Integer> Peak_position_big_real = new ArrayList<>();
            for (int i = 0; i < candidate_big.size(); i++) {
                int pos = candidate_big.get(i);
                // Background comes from pos - 15..pos - 8 on the left and pos + 8..pos + 15 on the
                // right, clipped to the array; pos 100 uses samples 85..92 and 108..115.
                int left_begin = pos - 15;
                int left_start;
                if (left_begin < 0) {
                    left_start = 0;
                } else {
                    left_start = left_begin;
                }
                int right_end = pos + 15;
                if (right_end > In.length - 1) {
                    right_end = In.length - 1;
                }
                float left_mean = 0;
                for (int q = left_start; q <= pos - 8; q++) {
                    left_mean += In[q];
                }
                left_mean /= (float) (pos - 8 - left_begin + 1);
                float right_mean = 0;
                for (int q = pos + 8; q <= right_end; q++) {
                    right_mean += In[q];
                }
                right_mean /= (float) (right_end - (pos + 8) + 1);
                // Kept when (height - mean background) / noise exceeds LSNR_THRESHOLD; with a
                // threshold of 10 and noise 20, the peak must rise more than 200 above the
                // background.
                if ((In[pos] - (left_mean + right_mean) / 2) / Min_Std_In > lsnr) {
                    Peak_position_big_real.add(pos);
                }
            }

            //小尺度峰
            for (int i = 15; i < deviceCcdDataLength + 16; i++) {
                // i runs over In_ext positions 15..length + 15, so corr_small[k] compares the 13
                // samples centred on In[k] (In_ext[k + 15]) with kernel_small.
                corr_small[i - 15] = getCorr(In_ext, i - 6, i + 6, kernel_small, 0, kernel_small.length - 1);
            }
            List<Integer> candidate_small = new ArrayList<>();
            for (int i = 1; i < deviceCcdDataLength - 1; i++) {
                // Narrow candidates need a correlation above 0.7, stricter than the 0.6 for broad
                // ones.
                if (corr_small[i] > corr_small[i + 1] && corr_small[i] > corr_small[i - 1] && corr_small[i] > 0.7) {
                    candidate_small.add(i);
                }
            }
            List<Integer> Peak_position_small_real = new ArrayList<>();
            for (int i = 0; i < candidate_small.size(); i++) {
                // Narrow background uses pos - 7..pos - 3 and pos + 3..pos + 7, five samples each
                // side away from the array ends.
                int pos = candidate_small.get(i);
                int left_begin = pos - 7;
                int left_start;
                if (left_begin < 0) {
                    left_start = 0;
                } else {
                    left_start = left_begin;
                }
                int right_end = pos + 7;
                if (right_end > In.length - 1) {
                    right_end = In.length - 1;
                }
                float left_mean = 0;
                for (int q = left_start; q <= pos - 3; q++) {
                    left_mean += In[q];
                }
                left_mean /= (float) (pos - 3 - left_begin + 1);
                float right_mean = 0;
                for (int q = pos + 3; q <= right_end; q++) {
                    right_mean += In[q];
                }
                right_mean /= (float) (right_end - (pos + 3) + 1);
                float base = (left_mean + right_mean) / 2;
                double snr = (In[pos] - base) / Min_Std_In;
                // Narrow peaks need 1.5 times the SNR of broad ones, above 15 when LSNR_THRESHOLD
                // is 10.
                if (snr > lsnr * 1.5) {
                    Peak_position_small_real.add(pos);
                }
            }

            // The copy lets the loop below rebuild Peak_position_small_real with only the
            // survivors, in their ascending order.
            List<Integer> temp_Peak_position_small_real = new ArrayList<>(Peak_position_small_real);
            Peak_position_small_real.clear();
            LogUtils.LogE(TAG, "Peak_position_big_real:" + GsonUtils.toJson(Peak_position_big_real));
            LogUtils.LogE(TAG, "temp_Peak_position_small_real:" + GsonUtils.toJson(temp_Peak_position_small_real));

            //去掉与大尺度峰波数相近的小尺度峰
            for (int i = 0; i < temp_Peak_position_small_real.size(); i++) {
                // Compares in wavenumber space, so wavenum must already be filled; a narrow peak
                // within DEFAULT_INTERVAL_WAVENUMBER of any broad peak is dropped.
                double small_wavenum = wavenum[temp_Peak_position_small_real.get(i)];
                boolean keep = true;
                for (int j = 0; j < Peak_position_big_real.size(); j++) {
                    double big_wavenum = wavenum[Peak_position_big_real.get(j)];
                    if (Math.abs(big_wavenum - small_wavenum) <= ValueConstant.DEFAULT_INTERVAL_WAVENUMBER) {
                        LogUtils.LogE(TAG, "跳过的小尺度峰值：" + temp_Peak_position_small_real.get(i)
                                + ":  波数：" + small_wavenum
                                + "其中大尺度峰值：" + Peak_position_big_real.get(j)
                                + ":  波数：" + big_wavenum);
                        keep = false;
                        break;
                    }
                }
                if (keep) {
                    Peak_position_small_real.add(temp_Peak_position_small_real.get(i));
                }
            }

            //按像素位置合并大小尺度峰
            int size_small = Peak_position_small_real.size();
            int size_big = Peak_position_big_real.size();
            int i_small = 0;
            int i_big = 0;
            // Both lists are ascending because increasing pixel scans built them, so this is a
            // sorted merge. A broad and a narrow peak at the same pixel give one entry and advance
            // both indices.
            while (i_big < size_big && i_small < size_small) {
                if (Peak_position_big_real.get(i_big) > Peak_position_small_real.get(i_small)) {
                    keypoints.add(Peak_position_small_real.get(i_small).doubleValue());
                    i_small++;
                } else if (Peak_position_big_real.get(i_big) >= Peak_position_small_real.get(i_small)) {
                    keypoints.add(Peak_position_big_real.get(i_big).doubleValue());
                    i_big++;
                    i_small++;
                } else {
                    keypoints.add(Peak_position_big_real.get(i_big).doubleValue());
                    i_big++;
                }
            }
            for (; i_big < size_big; i_big++) {
                keypoints.add(Peak_position_big_real.get(i_big).doubleValue());
            }
            for (; i_small < size_small; i_small++) {
                keypoints.add(Peak_position_small_real.get(i_small).doubleValue());
            }

            // keypoints held pixel indices as doubles; they move to keypoints_pixel and the shared
            // list is cleared so it can receive wavenumbers.
            List<Integer> keypoints_pixel = new ArrayList<>();
            List<Integer> keypoints_pixel_xin = new ArrayList<>();
            for (int i = 0; i < keypoints.size(); i++) {
                keypoints_pixel.add(keypoints.get(i).intValue());
            }
            keypoints.clear();
            float detectPeakVal_max = 0;
            for (int i = 0; i < keypoints_pixel.size(); i++) {
                if (In[keypoints_pixel.get(i)] > detectPeakVal_max) {
                    detectPeakVal_max = In[keypoints_pixel.get(i)];
                }
            }
            // Peaks not taller than 5% of the tallest candidate in raw In are dropped; a maximum
            // of 20000 gives a floor of 1000, and the int cast truncates it.
            int yuzhi = (int) (detectPeakVal_max * 0.05);
            for (int i = 0; i < keypoints_pixel.size(); i++) {
                if (In[keypoints_pixel.get(i)] > yuzhi) {
                    keypoints_pixel_xin.add(keypoints_pixel.get(i));
                }
            }
            keypoints_pixel.clear();
            generateKeypointListDebugString = new StringBuffer();
            generateKeypointListDebugString.append("得到的像素点：" + GsonUtils.toJson(keypoints_pixel_xin));
            // indexOf uses Double.equals, so pixels that calibrate to the same wavenumber
            // contribute one keypoint.
            for (int i = 0; i < keypoints_pixel_xin.size(); i++) {
                int tkeypoints_suoyin = keypoints_pixel_xin.get(i);
                LogUtils.LogE(TAG, "tkeypoints pixel:" + tkeypoints_suoyin);
                Double temp = wavenum[tkeypoints_suoyin];
                if (keypoints.indexOf(temp) == -1) {
                    keypoints.add(temp);
                }
            }
            keypoints_pixel_xin.clear();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //两段数据的相关系数
    public static double getCorr(double[] x, int x1, int x2, double[] y, int y1, int y2) {
        // Pearson correlation of x[x1..x2] with y[y1..y2]. Both ranges must have the length len
        // taken from the x range, and both means divide by len. Zero variance on either side gives
        // 0 / 0 = NaN, and an index out of range is caught and gives 0. The value ignores scale
        // and offset, so template amplitudes do not matter.
        try {
            int len = x2 - x1 + 1;
            double sum_x = 0;
            for (int i = x1; i <= x2; i++) {
                sum_x += x[i];
            }
            double avg_x = sum_x / len;
            double sum_y = 0;
            for (int i = y1; i <= y2; i++) {
                sum_y += y[i];
            }
            double avg_y = sum_y / len;
            double cov = 0;
            for (int i = 0; i < len; i++) {
                cov += (x[x1 + i] - avg_x) * (y[y1 + i] - avg_y);
            }
            double var_x = 0;
            double var_y = 0;
            for (int i = 0; i < len; i++) {
                var_x += Math.pow(x[x1 + i] - avg_x, 2);
                var_y += Math.pow(y[y1 + i] - avg_y, 2);
            }
            return cov / (Math.sqrt(var_x) * Math.sqrt(var_y));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Multiscale peak finder without a template check. It estimates noise from the second
     * difference, removes the baseline and smooths, then counts at how many of 20 scales each
     * pixel is a significant local maximum. Pixels with enough votes become keypoints, and
     * curShowLineData gets the smoothed trace. Unlike generateKeypointListMew2, it applies no
     * minimum height before clearing votes and leaves generateKeypointListDebugString unchanged.
     */
    public static boolean generateKeypointListMew(float[] In, int flag) {
        int col_num = In.length;
        float[] Out2 = new float[col_num];
        for (int i = 0; i < col_num; i++) {
            if (i + 1 < col_num) {
                Out2[i] = In[i + 1];
            } else {
                break;
            }
        }
        Out2[col_num - 1] = In[col_num - 1];
        float[] Out3 = new float[col_num];
        for (int i = 2, k = 0; i < col_num; i++) {
            if (i < col_num) {
                Out3[k] = In[i];
            } else {
                break;
            }
            k++;
        }

        Out3[col_num - 2] = In[col_num - 1];
        Out3[col_num - 1] = In[col_num - 1];

        float[] diff_Out1 = new float[col_num];
        for (int n = 0; n < col_num; n++) {
            diff_Out1[n] = Out2[n] - In[n];
        }

        float[] diff_Out2 = new float[col_num];
        for (int n = 0; n < col_num; n++) {
            diff_Out2[n] = Out3[n] - Out2[n];
        }

        double[] diff = new double[col_num];
        for (int n = 0; n < col_num; n++) {
            diff[n] = diff_Out2[n] - diff_Out1[n];
        }

        // col_num / 40 is integer division, so len is 12 for 512 samples, and the 39 segments
        // scanned below cover samples 0 to 467.
        double len = (int) Math.floor(col_num / 40);
        org.apache.commons.math3.stat.descriptive.moment.StandardDeviation s
                = new org.apache.commons.math3.stat.descriptive.moment.StandardDeviation();

        double std1 =
                s.evaluate(diff, 0, (int) len);
        int lujing_data = 0;
        // The 12-sample segment of the second difference with the smallest Commons Math
        // (bias-corrected) standard deviation becomes the noise reference, and lujing_data is its
        // index.
        for (int i = 0; i < 39; i++) {
            int m_iter = (int) (len * i);
            int n_iter = (int) (len * (i + 1) - 1);
            try {
                s
                        = new org.apache.commons.math3.stat.descriptive.moment.StandardDeviation();
                double[] x_layer = new double[n_iter - m_iter + 1];
                for (int tem = 0; tem < x_layer.length; tem++) {
                    x_layer[tem] = diff[tem + m_iter];
                }

                double std2 =
                        s.evaluate(x_layer, 0, x_layer.length);
                if (std2 < std1) {
                    std1 = std2;
                    lujing_data = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        org.apache.commons.math3.stat.descriptive.moment.Mean m
                = new org.apache.commons.math3.stat.descriptive.moment.Mean();
        // jun is the mean second difference in that quietest segment.
        int m_iter = (int) (len * (lujing_data));
        int n_iter = (int) (len * (lujing_data + 1));
        double[] mean = new double[n_iter - m_iter];
        for (int tem = 0; tem < mean.length; tem++) {
            mean[tem] = diff[tem + m_iter];
        }

        double jun = m.evaluate(mean);

        double[] diff1 = ArrayUtils.clone(diff);

        ArrayList<Integer> pp = new ArrayList<>();
        // Values outside jun ± 4·std1 are replaced by jun below len·(lujing_data - 1) and from
        // len·lujing_data to the end. Strong features then do not inflate the whole-array
        // deviation std2 computed next.
        for (int i = 0; i < len * (lujing_data - 1); i++) {
            try {
                if ((diff1[i] > jun + 4 * std1) || (diff1[i] < jun - 4 * std1)) {
                    diff1[i] = jun;
                    pp.add(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        pp.clear();
        for (m_iter = (int) (len * lujing_data); m_iter < col_num; m_iter++) {
            try {
                if ((diff1[m_iter] > jun + 4 * std1) || (diff1[m_iter] < jun - 4 * std1)) {
                    diff1[m_iter] = jun;
                    pp.add(m_iter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }


        //std1
        double std2 =
                s.evaluate(diff1, 0, diff1.length);

        // Baseline-corrected copy of In; In itself stays raw for the height floor at the end.
        float[] In1 = NewBaselineCorrectionInt2(In);

        //三点平滑，直到残差超过噪声水平
        double duanoushu = 0;
        // Repeated three-point moving average with edge repetition, at most 50 passes. duanoushu
        // accumulates squared residuals across passes and stops the loop once it exceeds col_num ·
        // std2², 2048 for 512 samples and std2 = 2. The pass that crosses the limit stays in Out3,
        // which is used afterwards.
        for (int p = 0; p < 50; p++) {
            float[] Out = new float[col_num + 2];
            Out[0] = In1[0];
            for (int n = 0; n < In1.length; n++) {
                Out[n + 1] = In1[n];
            }
            Out[Out.length - 1] = In1[col_num - 1];

            for (int n = 0; n < col_num; n++) {
                Out3[n] = (Out[n] + Out[n + 1] + Out[n + 2]) / 3;
                // Out is offset by one, so Out[n] is the left neighbour In1[n - 1] of the smoothed
                // value.
                duanoushu += Math.pow(Out3[n] - Out[n], 2);
            }
            if (duanoushu / (Math.pow(std2, 2)) > col_num) {
                break;
            }
            float[] In2 = new float[col_num];
            for (int n = 0; n < col_num; n++) {
                In2[n] = Out3[n];
            }
            In1 = In2;
        }

        //smoothed lines
        curShowLineData = new float[Out3.length];
        for (int i = 0; i < curShowLineData.length; i++) {
            curShowLineData[i] = Out3[i];
        }
        double std3 = std2;
        // V is the same array as Out3, not a copy.
        float V[] = Out3;  //In:filtered_signal

        double[][] V_s_1 = new double[20][col_num];
        double[][] V_s = new double[20][col_num];
        double[][] L_maxtab = new double[20][col_num];

        // At scale w = 1..20, each interior point scores (V[i] - V[i - w]) + (V[i] - V[i + w]) in
        // units of std3, with a negative side multiplied by 1.5. So V = 6, 10, 12 at w = 1 scores
        // 4 + (-2 × 1.5) = 1.
        for (int c_iter = 0; c_iter < 20; c_iter++) {
            int w = c_iter + 1;
            for (int vs_iter = w; vs_iter < col_num - w; vs_iter++) {
                {

                    double s1 = (V[vs_iter] - V[vs_iter - w]);
                    if (s1 < 0) {
                        s1 = s1 * 1.5;

                    }
                    double s2 = V[vs_iter] - V[vs_iter + w];
                    if (s2 < 0) {
                        s2 = s2 * 1.5;
                    }

                    V_s_1[c_iter][vs_iter] = s1 + s2;
                    V_s[c_iter][vs_iter] = V_s_1[c_iter][vs_iter] / std3;

                }

            }

            // Zeros the last index scored at this scale; it is not tested below but still serves
            // as the right neighbour of the last tested point.
            V_s[c_iter][V_s_1[c_iter].length - w - 1] = 0;

            double[] arr = new double[V_s[c_iter].length];
            org.apache.commons.math3.analysis.function.Abs abs_v
                    = new org.apache.commons.math3.analysis.function.Abs();
            for (int i = 0; i < V_s[c_iter].length; i++) {
                arr[i] = abs_v.value(V_s[c_iter][i]);
            }

            org.apache.commons.math3.stat.descriptive.rank.Median xx1 = new org.apache.commons.math3.stat.descriptive.rank.Median();

            //median(fabs(V2_s(k0,:)))
            double xx = xx1.evaluate(arr);
            // The threshold is the median absolute score divided by 0.6745, times alpha = 3, so it
            // adapts to each scale; a median of 0.5 gives about 2.22.
            double a = 0.6745;
            double std2_1 = xx / a;

            s.evaluate(V_s[c_iter], 0, V_s[c_iter].length);
            double alpha = 3;  //自适应阈值
            double Thre_L2_h_k0 = std2_1 * alpha;

            // A pixel is marked when it is a strict local maximum of the score above the
            // threshold; tested indices run from w to col_num - w - 2.
            for (int vs_iter = c_iter + 1; vs_iter < col_num - w - 1; vs_iter++) {
                if (V_s[c_iter][vs_iter] > V_s[c_iter][vs_iter + 1] && V_s[c_iter][vs_iter] > V_s[c_iter][vs_iter - 1]) {
                    if (V_s[c_iter][vs_iter] > Thre_L2_h_k0) {
                        L_maxtab[c_iter][vs_iter] = 1;
                    }

                }
            }
        }


        // sum_L_v[n] counts the scales, 0 to 20, that marked pixel n.
        double[] sum_L_v = new double[col_num];
        for (int n = 0; n < col_num; n++) {
            double temp = 0;
            for (int p = 0; p < L_maxtab.length; p++) {
                temp += L_maxtab[p][n];

            }
            sum_L_v[n] = temp;
        }

        ArrayList<Number> temp_store_peak_position_relative_1 = new ArrayList<>();

        for (int n = 0; n < col_num; n++) {
            // More than 7.69 means at least 8 scales. Scale w marks only indices w..col_num - w -
            // 2, so 8 votes need n between 8 and col_num - 10, which keeps n - 3..n + 5 inside the
            // array.
            if (sum_L_v[n] > 7.692307692307692) {
                // Takes the largest V in n - 3..n + 2, the upper bound being exclusive; the
                // earliest wins on ties.
                int p_v = n - 3;
                float detectPeakVal = V[p_v];
                for (int q = n - 3; q < n + 3; q++) {

                    if (V[q] > detectPeakVal) {
                        detectPeakVal = V[q];
                        p_v = q;
                    }
                }
                temp_store_peak_position_relative_1.add((float) p_v);

                // Clearing votes over n - 3..n + 5 stops nearby pixels of the same peak from being
                // reported again, in this pass and the next.
                for (int q = n - 3; q < n + 6; q++) {
                    sum_L_v[q] = 0;
                }
            }
        }

        ArrayList<Integer> temp_store_peak_position_relative_2 = new ArrayList<>();
        // Catches peaks whose votes are spread over neighbours. Sum.evaluate(values, begin,
        // length) adds sum_L_v[i - 2..i + 1]; more than 10 votes there records the largest V in i
        // - 3..i + 2 and clears i - 2..i + 5.
        for (int i = 5; i < col_num - 5; i++) {

            org.apache.commons.math3.stat.descriptive.summary.Sum sum
                    = new org.apache.commons.math3.stat.descriptive.summary.Sum();
            double temp = sum.evaluate(sum_L_v, i - 2, 4);
            if (temp > 10)    //10
            {
                int p_v1 = i - 3;

                for (int q = i - 3; q < i + 3; q++) {
                    if (V[p_v1] < V[q]) {
                        p_v1 = q;
                    }
                }
                temp_store_peak_position_relative_2.add(p_v1);

                for (int q = i - 2; q < i + 6; q++) {
                    sum_L_v[q] = 0;
                }
            }
        }

        temp_store_peak_position_relative_1.addAll(temp_store_peak_position_relative_2);
        // First-pass positions are Floats and second-pass ones Integers, and removeDuplicate uses
        // equals, so a Float and an Integer at the same pixel both survive; the final indexOf on
        // wavenumbers drops the repeat.
        ArrayList peak_position = removeDuplicate(temp_store_peak_position_relative_1);
        List<Integer> store_peak_position_relative_1_real = new ArrayList<>();
        for (int i = 0; i < peak_position.size(); i++) {
            try {
                // The string round trip turns either type into an int: Float 12.0 prints as 12.0
                // and Integer 12 as 12, and both parse to 12.
                int zhengjiao = ((int) Float.parseFloat(peak_position.get(i) + ""));
                store_peak_position_relative_1_real.add(zhengjiao);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + peak_position.get(i));
            }
        }

        // Ascending pixel order, so keypoints comes out ordered by pixel.
        Collections.sort(store_peak_position_relative_1_real,
                new Comparator<Integer>() {
                    @Override
                    public int compare(Integer em1, Integer em2) {
                        //前者按x从小打到大排序
                        return em1 - em2;
                    }
                });

        LogUtils.LogE(TAG, GsonUtils.toJson(store_peak_position_relative_1_real));

        List<Integer> store_peak_position_relative_1_real_xin = new ArrayList<>();
        keypoints.clear();
        float detectPeakVal_max = 0;
        for (int n_iter2 = 0; n_iter2 < store_peak_position_relative_1_real.size(); n_iter2++)
        {
            if (In[store_peak_position_relative_1_real.get(n_iter2)] > detectPeakVal_max) {
                detectPeakVal_max = In[store_peak_position_relative_1_real.get(n_iter2)];
            }
        }
        // Same 5% relative floor as the legacy finder, measured on raw In at the candidate pixels.
        int yuzhi = (int) (detectPeakVal_max * 0.05);
        for (int n_iter2 = 0; n_iter2 < store_peak_position_relative_1_real.size(); n_iter2++)
        {
            if (In[store_peak_position_relative_1_real.get(n_iter2)] > yuzhi) {
                store_peak_position_relative_1_real_xin.add(store_peak_position_relative_1_real.get(n_iter2));
            }
        }
        store_peak_position_relative_1_real.clear();

        for (int i = 0; i < store_peak_position_relative_1_real_xin.size(); i++) {
            int tkeypoints_suoyin = store_peak_position_relative_1_real_xin.get(i);
            LogUtils.LogE(TAG, "tkeypoints pixel:" + tkeypoints_suoyin);
            Double temp = wavenum[tkeypoints_suoyin];
            if (keypoints.indexOf(temp) == -1) {
                keypoints.add(temp);
            }
        }

        store_peak_position_relative_1_real_xin.clear();

        return true;
    }

    //基线校正
    public static float[] NewBaselineCorrectionInt2(float[] In) {
        // Baseline removal by iterative clipping in double precision, without changing In. In each
        // of 20 passes the curve is padded with p1 copies of its end values on each side, so
        // bcg[i..i + openning_win_len - 1] is a window centred on pixel i. Every point above that
        // window's mean is lowered to it, with windows of 7, 11, ... 83 samples. The result is In
        // minus the final curve, with negatives set to 0.
        int col_num = In.length;
        double[] y_save2 = new double[In.length];
        double[] z_save = new double[In.length];
        for (int i = 0; i < y_save2.length; i++) {
            y_save2[i] = In[i];
        }

        for (int i = 0; i < z_save.length; i++) {
            z_save[i] = In[i];

        }
        double[] bcg = null;
        double[] Mean;
        double[] dltx;
        int openning_win_len = 7;
        int iter_num = 20;
        int p1, p2;
        for (int iter = 0; iter < iter_num; iter++) {
            p1 = (openning_win_len - 1) / 2;
            p2 = (openning_win_len + 1) / 2;
            // Each step wraps the curve in one more copy of its first and last values, growing it
            // by 2·p1 per pass, from 512 to 518 in the first.
            for (int m_iter = 0; m_iter < p1; m_iter++) {
                bcg = new double[z_save.length + 2];
                bcg[0] = z_save[0];
                for (int n = 0; n < z_save.length; n++) {
                    bcg[n + 1] = z_save[n];
                }
                bcg[bcg.length - 1] = z_save[col_num - 1];
                z_save = bcg;
            }

            Mean = new double[col_num];
            for (int i = 0; i < col_num; i++) {


                org.apache.commons.math3.stat.descriptive.moment.Mean m
                        = new org.apache.commons.math3.stat.descriptive.moment.Mean();

                // The size expression reduces to openning_win_len.
                double[] data = new double[i + openning_win_len - i];
                for (int tem = 0; tem < data.length; tem++) {
                    data[tem] = bcg[tem + i];
                }
                Mean[i] = m.evaluate(data);

            }
            dltx = new double[col_num];
            for (int i = 0; i < dltx.length; i++) {
                dltx[i] = y_save2[i] - Mean[i];

            }
            for (int i = 0; i < col_num; i++) {

                if (dltx[i] > 0) {
                    y_save2[i] = Mean[i];

                }

            }

            openning_win_len += 4;
            // z_save now refers to y_save2 itself; the next pass copies it into a fresh padded bcg
            // before clipping, so old and new values do not mix.
            z_save = y_save2;
        }
        float[] Out1 = new float[col_num];
        for (int i = 0; i < col_num; i++) {
            Out1[i] = (float) (In[i] - y_save2[i]);
            if (Out1[i] < 0) {
                Out1[i] = 0;
            }

        }
        return Out1;
    }

    //像素转波长
    public static double pixelToWavelength(float Temp_x, double[] cor) {
        // Evaluates the polynomial with ascending-power coefficients by Horner's rule; four
        // coefficients give ((c3·x + c2)·x + c1)·x + c0.
        int len = cor.length;
        double xx = cor[len - 1];
        double xxx = Temp_x;
        for (int i = len - 2; i > 0; i--) {
            xx = xx * xxx + cor[i];
        }
        xx = xx * xxx + cor[0];
        return xx;

    }

    public static double wavelengthToWavenum(double x) {
        // Inverse of WavenumToWavelength: the constant equals 1e7 / 785, so x = 785 gives 0 and x
        // ≈ 851.87 gives about 1000.
        return 12738.853503184713375796178343949 - (10000000 / x);
    }

    //像素转波数
    public static void Do_PixelToWavenum(int cols, double[] cor) {
        // Replaces wavenum with a new array of cols entries, so its length follows cols rather
        // than deviceCcdDataLength; cor comes from CalcConeffByGauss.
        wavenumtopix.clear();
        wavenum = new double[cols];
        for (int i = 0; i < cols; i++) {
            double temp_wavenum = wavelengthToWavenum(pixelToWavelength(i, cor));
            // The map keys and every keypoint use this rounded value.
            temp_wavenum = FloatUtils.doubleOneRetainNew(temp_wavenum);

            // Pixels with a negative wavenumber get 0 in wavenum and no map entry. When two pixels
            // round to the same wavenumber, put keeps the key's first position in the map but
            // stores the later pixel.
            if (temp_wavenum >= 0) {
                wavenum[i] = temp_wavenum;
                wavenumtopix.put(temp_wavenum, i);
            } else {
                wavenum[i] = 0;
            }

        }

    }

    /**
     * Keeps the first occurrence of each element in order using equals; contains scans the new
     * list each time, so the cost is quadratic.
     */
    public static ArrayList removeDuplicate(List arlList) {

        ArrayList newArlList = new ArrayList();

        for (int i = 0; i < arlList.size(); i++) {

            if (!newArlList.contains(arlList.get(i)))

                newArlList.add(arlList.get(i));

        }

        return newArlList;

    }

    /**
     * Starts from 0, so an empty or all-negative array gives 0; matchHQI and differentialHQI
     * divide by this, so an all-zero spectrum gives NaN there.
     */
    public static float MAX(float[] data) {
        float temp = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > temp) {
                temp = data[i];

            }
        }

        return temp;

    }

    /**
     * Centred cross-product over the product of the centred norms. A length mismatch throws
     * RuntimeException, and a constant array gives 0 / 0 = NaN.
     */
    public static double getPearsonCorrelationScore(double[] scores1, double[] scores2) {
        if (scores1.length != scores2.length)
            throw new RuntimeException("数据不正确！");
        double result = 0;
        double scores1_avg = getMeans(scores1);
        double scores2_avg = getMeans(scores2);
        double fenzi = generateNumerator(scores1, scores1_avg, scores2, scores2_avg);
        double fenmu = generateDenomiator(scores1, scores1_avg, scores2, scores2_avg);
        result = fenzi / fenmu;
        return result;
    }

    /**
     * 生成分子
     *
     * @param scoresX  数组x
     * @param scoresX2 数组y
     * @return 分子
     */
    private static double generateNumerator(double[] scoresX, double avgX, double[] scoresX2, double avgX2) {
        double result = 0.0;
        for (int i = 0; i < scoresX.length; i++) {
            result = result + (scoresX[i] - avgX) * (scoresX2[i] - avgX2);
        }
        return result;
    }

    /**
     * 生成分母
     *
     * @param scoresX  数组x
     * @param scoresX2 数组y
     * @return 分母
     */
    private static double generateDenomiator(double[] scoresX, double avgX, double[] scoresX2, double avgX2) {
        // Product of the two root sums of squared deviations, which scales the numerator into
        // -1..1.
        double x = 0;
        double x2 = 0;
        for (int i = 0; i < scoresX.length; i++) {
            x = x + (scoresX[i] - avgX) * (scoresX[i] - avgX);
        }
        for (int i = 0; i < scoresX2.length; i++) {
            x2 = x2 + (scoresX2[i] - avgX2) * (scoresX2[i] - avgX2);
        }
        double result = Math.sqrt(x) * Math.sqrt(x2);
        return result;
    }

    /**
     * 求平均数
     */
    private static double getMeans(double[] scores) {
        double results = 0;
        for (int i = 0; i < scores.length; i++) {
            results += scores[i];
        }
        // An empty array gives 0 / 0 = NaN.
        results = results / scores.length;
        return results;
    }

    /**
     * Peak finder used when AppContext.isUsbNewgenerateKeypoint is set. It matches
     * generateKeypointListMew up to the multiscale vote, but records a peak only if its smoothed
     * height exceeds 3% of the smoothed maximum. A candidate stays only if the raw spectrum around
     * it correlates above 0.6 with a 21-point peak template. Survivors pass a 5% floor into
     * keypoints, and generateKeypointListDebugString gets their pixels. Index errors are caught
     * only in the noise loops.
     */
    public static boolean generateKeypointListMew2(float[] In) {
        int col_num = In.length;
        float[] Out2 = new float[col_num];
        for (int i = 0; i < col_num; i++) {
            if (i + 1 < col_num) {
                Out2[i] = In[i + 1];
            } else {
                break;
            }
        }
        Out2[col_num - 1] = In[col_num - 1];
        float[] Out3 = new float[col_num];
        for (int i = 2, k = 0; i < col_num; i++) {
            if (i < col_num) {
                Out3[k] = In[i];
            } else {
                break;
            }
            k++;
        }

        Out3[col_num - 2] = In[col_num - 1];
        Out3[col_num - 1] = In[col_num - 1];

        float[] diff_Out1 = new float[col_num];
        for (int n = 0; n < col_num; n++) {
            diff_Out1[n] = Out2[n] - In[n];
        }

        float[] diff_Out2 = new float[col_num];
        for (int n = 0; n < col_num; n++) {
            diff_Out2[n] = Out3[n] - Out2[n];
        }

        double[] diff = new double[col_num];
        for (int n = 0; n < col_num; n++) {
            diff[n] = diff_Out2[n] - diff_Out1[n];
        }

        // The noise unit std2 comes from the second difference. With len = col_num / 40 (12 for
        // 512 samples), the quietest of 39 segments gives std1 and its mean jun. After outliers
        // beyond jun ± 4·std1 are replaced, the whole-array deviation becomes std2.
        double len = (int) Math.floor(col_num / 40);
        org.apache.commons.math3.stat.descriptive.moment.StandardDeviation s
                = new org.apache.commons.math3.stat.descriptive.moment.StandardDeviation();

        double std1 =
                s.evaluate(diff, 0, (int) len);
        int lujing_data = 0;
        for (int i = 0; i < 39; i++) {
            int m_iter = (int) (len * i);
            int n_iter = (int) (len * (i + 1) - 1);
            try {
                s
                        = new org.apache.commons.math3.stat.descriptive.moment.StandardDeviation();
                double[] x_layer = new double[n_iter - m_iter + 1];
                for (int tem = 0; tem < x_layer.length; tem++) {
                    x_layer[tem] = diff[tem + m_iter];
                }

                double std2 =
                        s.evaluate(x_layer, 0, x_layer.length);
                if (std2 < std1) {
                    std1 = std2;
                    lujing_data = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        org.apache.commons.math3.stat.descriptive.moment.Mean m
                = new org.apache.commons.math3.stat.descriptive.moment.Mean();
        int m_iter = (int) (len * (lujing_data));
        int n_iter = (int) (len * (lujing_data + 1));
        double[] mean = new double[n_iter - m_iter];
        for (int tem = 0; tem < mean.length; tem++) {
            mean[tem] = diff[tem + m_iter];
        }

        double jun = m.evaluate(mean);

        double[] diff1 = ArrayUtils.clone(diff);

        ArrayList<Integer> pp = new ArrayList<>();
        for (int i = 0; i < len * (lujing_data - 1); i++) {
            try {
                if ((diff1[i] > jun + 4 * std1) || (diff1[i] < jun - 4 * std1)) {
                    diff1[i] = jun;
                    pp.add(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        pp.clear();
        for (m_iter = (int) (len * lujing_data); m_iter < col_num; m_iter++) {
            try {
                if ((diff1[m_iter] > jun + 4 * std1) || (diff1[m_iter] < jun - 4 * std1)) {
                    diff1[m_iter] = jun;
                    pp.add(m_iter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }


        //std1
        double std2 =
                s.evaluate(diff1, 0, diff1.length);

        // The smoothing works on this corrected copy, while raw In is used for the template check
        // and the final floor.
        float[] In1 = NewBaselineCorrectionInt2(In);

        //三点平滑，直到残差超过噪声水平
        double duanoushu = 0;
        // Same adaptive smoothing as generateKeypointListMew: duanoushu grows across passes and
        // ends the loop above col_num · std2².
        for (int p = 0; p < 50; p++) {
            float[] Out = new float[col_num + 2];
            Out[0] = In1[0];
            for (int n = 0; n < In1.length; n++) {
                Out[n + 1] = In1[n];
            }
            Out[Out.length - 1] = In1[col_num - 1];

            for (int n = 0; n < col_num; n++) {
                Out3[n] = (Out[n] + Out[n + 1] + Out[n + 2]) / 3;
                duanoushu += Math.pow(Out3[n] - Out[n], 2);
            }
            if (duanoushu / (Math.pow(std2, 2)) > col_num) {
                break;
            }
            float[] In2 = new float[col_num];
            for (int n = 0; n < col_num; n++) {
                In2[n] = Out3[n];
            }
            In1 = In2;
        }
        curShowLineData = new float[Out3.length];
        for (int i = 0; i < curShowLineData.length; i++) {
            curShowLineData[i] = Out3[i];
        }
        double std3 = std2;
        // V is the smoothed trace itself; curShowLineData above is an independent copy.
        float V[] = Out3;  //In:filtered_signal

        double[][] V_s_1 = new double[20][col_num];
        double[][] V_s = new double[20][col_num];
        double[][] L_maxtab = new double[20][col_num];

        // Scale scoring and per-scale thresholds match generateKeypointListMew; L_maxtab[w - 1][i]
        // is 1 where pixel i is a significant maximum at scale w.
        for (int c_iter = 0; c_iter < 20; c_iter++) {
            int w = c_iter + 1;
            for (int vs_iter = w; vs_iter < col_num - w; vs_iter++) {
                {

                    double s1 = (V[vs_iter] - V[vs_iter - w]);
                    if (s1 < 0) {
                        s1 = s1 * 1.5;

                    }
                    double s2 = V[vs_iter] - V[vs_iter + w];
                    if (s2 < 0) {
                        s2 = s2 * 1.5;
                    }

                    V_s_1[c_iter][vs_iter] = s1 + s2;
                    V_s[c_iter][vs_iter] = V_s_1[c_iter][vs_iter] / std3;

                }

            }

            V_s[c_iter][V_s_1[c_iter].length - w - 1] = 0;

            double[] arr = new double[V_s[c_iter].length];
            org.apache.commons.math3.analysis.function.Abs abs_v
                    = new org.apache.commons.math3.analysis.function.Abs();
            for (int i = 0; i < V_s[c_iter].length; i++) {
                arr[i] = abs_v.value(V_s[c_iter][i]);
            }

            org.apache.commons.math3.stat.descriptive.rank.Median xx1
                    = new org.apache.commons.math3.stat.descriptive.rank.Median();

            //median(fabs(V2_s(k0,:)))
            double xx = xx1.evaluate(arr);
            double a = 0.6745;
            double std2_1 = xx / a;

            s.evaluate(V_s[c_iter], 0, V_s[c_iter].length);
            double alpha = 3;  //自适应阈值
            double Thre_L2_h_k0 = std2_1 * alpha;

            for (int vs_iter = c_iter + 1; vs_iter < col_num - w - 1; vs_iter++) {
                if (V_s[c_iter][vs_iter] > V_s[c_iter][vs_iter + 1] && V_s[c_iter][vs_iter] > V_s[c_iter][vs_iter - 1]) {
                    if (V_s[c_iter][vs_iter] > Thre_L2_h_k0) {
                        L_maxtab[c_iter][vs_iter] = 1;
                    }

                }
            }
        }

        //尺度检测结束，后处理
        ArrayList<Float> temp_store_peak_position_relative_1 = new ArrayList<>();
        // Absolute floor of 3% of the smoothed maximum; a maximum of 5000 gives 150.
        double detectPeakVal_min = MAX(V) * 0.03;
        double[] sum_L_v = new double[col_num];
        for (int n = 0; n < col_num; n++) {
            double temp = 0;
            for (int p = 0; p < L_maxtab.length; p++) {
                temp += L_maxtab[p][n];

            }
            sum_L_v[n] = temp;
        }

        for (int n = 0; n < col_num; n++) {
            // At least 8 scales; the same index bound as in generateKeypointListMew keeps n - 3..n
            // + 5 inside the array.
            if (sum_L_v[n] > 7.692307692307692) {
                int p_v = n - 3;
                float detectPeakVal = V[p_v];
                for (int q = n - 3; q < n + 3; q++) {
                    if (V[q] > detectPeakVal) {
                        detectPeakVal = V[q];
                        p_v = q;
                    }
                }
                // Votes are cleared only when the peak passes the 3% floor, so a low peak's votes
                // remain for the second pass.
                if (V[p_v] > detectPeakVal_min) {
                    temp_store_peak_position_relative_1.add((float) p_v);
                    for (int q = n - 3; q < n + 6; q++) {
                        sum_L_v[q] = 0;
                    }
                }
            }
        }

        ArrayList<Float> temp_store_peak_position_relative_2 = new ArrayList<>();
        for (int i = 5; i < col_num - 5; i++) {

            org.apache.commons.math3.stat.descriptive.summary.Sum sum
                    = new org.apache.commons.math3.stat.descriptive.summary.Sum();
            // Adds sum_L_v[i - 2..i + 1]; more than 10 votes records the largest V in i - 3..i + 2
            // if it passes the 3% floor.
            double temp = sum.evaluate(sum_L_v, i - 2, 4);
            if (temp > 10)    //10
            {
                int p_v1 = i - 3;

                for (int q = i - 3; q < i + 3; q++) {
                    if (V[p_v1] < V[q]) {
                        p_v1 = q;
                    }
                }
                if (V[p_v1] > detectPeakVal_min) {
                    temp_store_peak_position_relative_2.add((float) p_v1);
                    for (int q = i - 2; q < i + 6; q++) {
                        sum_L_v[q] = 0;
                    }
                }
            }
        }

        temp_store_peak_position_relative_1.addAll(temp_store_peak_position_relative_2);
        // Both lists hold Floats here, so equal positions collapse to one before sorting.
        ArrayList peak_position0 = removeDuplicate(temp_store_peak_position_relative_1);

        List<Integer> Integerpeak_position_real_multiscale = new ArrayList<>();
        for (int i = 0; i < peak_position0.size(); i++) {
            try {
                int zhengjiao = ((int) Float.parseFloat(peak_position0.get(i) + ""));
                Integerpeak_position_real_multiscale.add(zhengjiao);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + peak_position0.get(i));
            }
        }

        Collections.sort(Integerpeak_position_real_multiscale,
                new Comparator<Integer>() {
                    @Override
                    public int compare(Integer em1, Integer em2) {
                        //前者按x从小打到大排序
                        return em1 - em2;
                    }
                });

        LogUtils.LogE(TAG, "排序后并且去从后Integerpeak_position_real_multiscale:" + GsonUtils.toJson(Integerpeak_position_real_multiscale));
        LogUtils.LogE(TAG, "开始新的过滤");

        List<Float> Peak_value_1 = new ArrayList<>();
        for (int i = 0; i < Integerpeak_position_real_multiscale.size(); i++) {
            Peak_value_1.add(Integerpeak_position_real_multiscale.get(i).floatValue());
        }
        int nnn = Peak_value_1.size();
        List<Float> peak_position_real = new ArrayList<>();

        // Symmetric 21-point template peaking at 10000 in the middle; only its shape matters,
        // since the Pearson score ignores scale.
        double[] newS = {439,   795,  1353,   2162,   3246,   4578,   6065,   7548,   8824,   9692,   10000,   9692,   8824,   7548,   6065,   4578,   3246,   2162,   1353,    795,    439};

        // nWin is 10. y_CConv_1D_avg is raw In padded with its first 10 samples before and its
        // last 11 after, so raw pixel k sits at index k + 10.
        int nWin = (newS.length - 1) / 2;
        ArrayList<Float> y_CConv_1D_avg = new ArrayList<Float>();
        for (int i = 0; i < nWin; i++) {
            y_CConv_1D_avg.add(In[i]);
        }
        for (int i = 0; i < In.length; i++) {
            y_CConv_1D_avg.add(In[i]);
        }
        for (int i = (col_num - nWin - 1); i < In.length; i++) {
            y_CConv_1D_avg.add(In[i]);
        }

        //与峰形模板做相关，保留相关系数大于0.6的峰
        float pos0 = 0;
        // Candidates are taken in ascending order and tested at offsets 0..9. A candidate less
        // than 10 pixels after pos0, the best position of the last tested candidate, is skipped,
        // and since pos0 starts at 0 any candidate below pixel 10 is skipped.
        for (int i = 0; i < nnn; i++) {
            float pos = Peak_value_1.get(i);
            if (!(pos - pos0 < 10)) {

                double[] y_avg = new double[y_CConv_1D_avg.size()];
                for (int tem = 0; tem < y_avg.length; tem++) {
                    y_avg[tem] = y_CConv_1D_avg.get(tem);
                }
                List<Double> PeakValueStoreAfterSmooth = new ArrayList<>();
                double D_C = 0;
                for (int j = 0; j < 10; j++) {
                    float pos_j = j + pos;
                    // a has newS.length = 21 entries and copies y_avg[pos_j + 1..pos_j + 21], that
                    // is raw pixels pos_j - 9..pos_j + 11.
                    double[] a = new double[(int) (newS.length + pos_j - 1 - (pos_j - 1))];

                    int p2 = (int) (pos_j + 1);
                    for (int tem = 0; tem < a.length; tem++) {
                        a[tem] = y_avg[p2];
                        p2++;
                    }

                    double pearson = getPearsonCorrelationScore(a, newS);

                    PeakValueStoreAfterSmooth.add(pearson);
                    // D_C starts at 0, so only a positive correlation moves pos0. If every offset
                    // scores 0 or less, pos0 keeps its previous value and nothing is added. pos0
                    // changes even when the best score then fails the 0.6 test.
                    if (D_C < pearson) {
                        pos0 = (int) pos_j;
                        D_C = pearson;
                    }
                }

                // A candidate at 200 whose best fit is at offset 3 adds 203.
                if (D_C > 0.6) {
                    peak_position_real.add(pos0);
                }
            }
        }

        List<Integer> Peak_position_real_suoyin = new ArrayList<>();
        List<Integer> Peak_position_real_xin = new ArrayList<>();
        for (int i = 0; i < peak_position_real.size(); i++) {
            Peak_position_real_suoyin.add(peak_position_real.get(i).intValue());
        }
        keypoints.clear();
        float detectPeakVal_max = 0;
        for (int i = 0; i < Peak_position_real_suoyin.size(); i++) {
            if (V[Peak_position_real_suoyin.get(i)] > detectPeakVal_max) {
                detectPeakVal_max = V[Peak_position_real_suoyin.get(i)];
            }
        }
        // The floor comes from the smoothed maximum V but is tested on raw In; a smoothed maximum
        // of 8000 gives 400.
        int yuzhi = (int) (detectPeakVal_max * 0.05);
        for (int i = 0; i < Peak_position_real_suoyin.size(); i++) {
            if (In[Peak_position_real_suoyin.get(i)] > yuzhi) {
                Peak_position_real_xin.add(Peak_position_real_suoyin.get(i));
            }
        }
        Peak_position_real_suoyin.clear();
        generateKeypointListDebugString = new StringBuffer();
        generateKeypointListDebugString.append("得到的像素点：" + GsonUtils.toJson(Peak_position_real_xin));
        LogUtils.LogE(TAG, "去除5%tkeypoints pixel:" + GsonUtils.toJson(Peak_position_real_xin));
        // Wavenumbers are added in the order of the accepted positions, and equal wavenumbers only
        // once.
        for (int i = 0; i < Peak_position_real_xin.size(); i++) {
            int tkeypoints_suoyin = Peak_position_real_xin.get(i);
            Double temp = wavenum[tkeypoints_suoyin];
            if (keypoints.indexOf(temp) == -1) {
                keypoints.add(temp);
            }
        }
        Peak_position_real_xin.clear();
        return true;
    }

    /**
     * Similarity of two spectra over their common length. Each is divided by its own maximum, and
     * the score is (Σxy)² / (Σx²·Σy²), the squared cosine of the angle between them. Identical
     * shapes give 1 whatever their scale, and defined values lie between 0 and 1. An exception
     * while computing the sums gives -1.
     */
    public static double matchHQI(float[] data1, float[] data2) {
        float sum_xy;
        float sum_xx;
        float sum_yy;
        try {
            float max1 = MAX(data1);
            float max2 = MAX(data2);
            int length;
            if (data1.length < data2.length) {
                length = data1.length;
            } else {
                length = data2.length;
            }
            float[] norm1 = new float[length];
            float[] norm2 = new float[length];
            for (int i = 0; i < length; i++) {
                norm1[i] = data1[i] / max1;
                norm2[i] = data2[i] / max2;
            }
            sum_xy = 0;
            sum_xx = 0;
            sum_yy = 0;
            for (int i = 0; i < length; i++) {
                sum_xy += norm1[i] * norm2[i];
                sum_xx += norm1[i] * norm1[i];
                sum_yy += norm2[i] * norm2[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1.0;
        }
        return sum_xy * sum_xy / (sum_xx * sum_yy);
    }

    /**
     * Same squared-cosine score on first differences of the max-normalised spectra. It compares
     * slopes rather than levels and ignores a constant offset whenever the maximum stays positive.
     * Each difference array keeps a 0 in its last slot.
     */
    public static double differentialHQI(float[] data1, float[] data2) {
        float[] diff1 = new float[data1.length];
        float[] diff2 = new float[data2.length];
        float[] norm1 = new float[data1.length];
        float[] norm2 = new float[data2.length];
        int length = data1.length;
        int length2 = data2.length;
        float max1 = MAX(data1);
        float max2 = MAX(data2);
        for (int i = 0; i < norm1.length; i++) {
            norm1[i] = data1[i] / max1;
        }
        for (int i = 0; i < norm2.length; i++) {
            norm2[i] = data2[i] / max2;
        }
        for (int i = 1; i < diff1.length; i++) {
            diff1[i - 1] = norm1[i] - norm1[i - 1];
        }
        for (int i = 1; i < diff2.length; i++) {
            diff2[i - 1] = norm2[i] - norm2[i - 1];
        }
        // Only the shorter common length is compared. Nothing is caught here, so a null array
        // throws, and an all-zero maximum gives NaN.
        if (length > length2) {
            length = length2;
        }
        float sum_xy = 0;
        float sum_xx = 0;
        float sum_yy = 0;
        for (int i = 0; i < length; i++) {
            sum_xy += diff1[i] * diff2[i];
            sum_xx += diff1[i] * diff1[i];
            sum_yy += diff2[i] * diff2[i];
        }
        return sum_xy * sum_xy / (sum_xx * sum_yy);
    }

    //三次卷积插值到2048点
    public static double[] Pro_Interpolation(double[] data) {
        // Resamples data to 2048 points with Catmull-Rom cubic segments between consecutive
        // samples. A 2048-long input is returned as the same array. Inputs shorter than 2 throw on
        // the end extrapolation.
        int length = data.length;
        double[] result = new double[2048];
        double[] ext = new double[length + 3];
        if (2048 == length) {
            return data;
        }
        double step;
        // 2048 / length is integer division before rounding: 512 gives 4 points per interval, but
        // 1000 gives 2, filling 2000 entries and leaving the rest 0. Lengths above 2048 give step
        // 0 and an all-zero result.
        if (length < 2048) {
            step = Math.round(2048 / length);
        } else {
            step = 0.0;
        }
        for (int i = 0; i < length; i++) {
            ext[i + 1] = data[i];
        }
        // Linear extension at the front (2·d0 - d1) and after the last sample gives the end
        // intervals four control points.
        ext[0] = data[0] * 2.0 - data[1];
        ext[length + 1] = data[length - 1] * 2.0 - data[length - 2];
        ext[length + 2] = data[length - 1];
        int k = 0;
        // Interval i runs from ext[i] = data[i - 1] toward ext[i + 1]. For 512 samples t = 0.25,
        // 0.5, 0.75, 1, so 4 × 512 = 2048 values, and the last interval heads toward the
        // extrapolated point.
        for (int i = 1; i < length + 1; i++) {
            double p0 = ext[i - 1];
            double p1 = ext[i];
            double p2 = ext[i + 1];
            double p3 = ext[i + 2];
            int j = 0;
            while (j < step) {
                j++;
                double t = j * (1.0 / step);
                double t2 = t * t;
                // Catmull-Rom form 0.5·(2p1 + (p2 - p0)t + (2p0 - 5p1 + 4p2 - p3)t² + (3p1 - p0 -
                // 3p2 + p3)t³); at t = 1 the p0, p1 and p3 terms cancel, leaving exactly p2.
                result[k] = (p1 * 2.0 + (p2 - p0) * t + (p0 * 2.0 - 5.0 * p1 + 4.0 * p2 - p3) * t2
                        + (p1 * 3.0 - p0 - 3.0 * p2 + p3) * (t2 * t)) * 0.5;
                k++;
            }
        }
        return result;
    }

    //截取400~3600波数范围内的数据
    public static float[] cutDataLine(float[] data) {
        // Copies the samples from the first pixel whose wavenumber is at least 400 up to, but not
        // including, the first at least 3600, using the shared wavenum. Without such an upper
        // pixel the copy runs to data.length, and without a pixel reaching 400 it starts at 0.
        int end = data.length;
        int k = 0;
        int start = -1;
        for (int i = 0; i < wavenum.length; i++) {
            if (wavenum[i] >= 400.0 && start == -1) {
                start = i;
            }
            if (wavenum[i] >= 3600.0 && end == data.length) {
                end = i;
            }
        }
        if (start == -1) {
            start = 0;
        }
        float[] result = new float[end - start];
        while (start < end) {
            // Zero samples become 1 both in the result and in the caller's array.
            if (data[start] == 0) {
                data[start] = 1;
            }
            if (k < result.length) {
                result[k] = data[start];
            }
            start++;
            k++;
        }
        return result;
    }

    //截取400~2400波数范围内的数据
    public static float[] cutDataLine6600(float[] data) {
        // Same cut as cutDataLine with an upper bound of 2400, without replacing zeros, so the
        // caller's array is not modified.
        int end = data.length;
        int k = 0;
        int start = -1;
        for (int i = 0; i < wavenum.length; i++) {
            if (wavenum[i] >= 400.0 && start == -1) {
                start = i;
            }
            if (wavenum[i] >= 2400.0 && end == data.length) {
                end = i;
            }
        }
        if (start == -1) {
            start = 0;
        }
        float[] result = new float[end - start];
        while (start < end) {
            if (k < result.length) {
                result[k] = data[start];
            }
            start++;
            k++;
        }
        return result;
    }

    /**
     * Returns 0 for an empty array.
     */
    public static int min(int[] data) {
        int temp = data.length > 0 ? data[0] : 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] < temp) {
                temp = data[i];
            }
        }
        return temp;
    }

    /**
     * Gives (data.length - 6) / 2 values, rounded down, for inputs of at least 6 bytes; 10 bytes
     * give 2 values.
     */
    public static int[] byteHexToInt2(byte[] data) {
        List<Integer> values = new ArrayList<>();
        for (int i = 6; i < data.length - 1; i += 2) {
            // Skips a 6-byte header and reads big-endian pairs; an odd last byte is ignored.
            // Only the second byte is masked, so the first keeps its sign. For example, 0x01, 0x02
            // gives 258 and 0x01, 0x80 gives 384.
            values.add(data[i] << 8 | data[i + 1] & 0xff);
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Low 0x34 with high 0x12 gives 4660 (0x1234); high 0x80 with low 0x00 gives -32768.
     */
    public static int byteHexToInt(byte low, byte high) {
        // Only the low byte is masked, so the high byte keeps its sign.
        return low & 0xff | high << 8;
    }

    /**
     * Both bytes are masked, so the result is always 0 to 65535, returned as a float; high 0xFF
     * with low 0x01 gives 65281.
     */
    public static float hexToFloat(byte high, byte low) {
        return high << 8 & 0xff00 | low & 0xff;
    }
}
