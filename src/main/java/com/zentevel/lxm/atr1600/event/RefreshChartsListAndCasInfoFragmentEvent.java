/*
 * Event object that bundles one scan's results for its receivers. It holds a String-to-Float
 * result map kept in insertion order, the start and end indexes of a cut taken from a larger
 * array, the cut wavenumber axis, the scanned and raw float arrays, two keypoint lists of
 * wavenumbers, and a wavenumber-to-index map. The constructor fills all of these, and
 * detectionRecordBean and nameList are attached afterwards by setters. Each getter returns the
 * stored reference itself, so a receiver that edits an array or list also changes the sender's
 * copy.
 */
package com.zentevel.lxm.atr1600.event;

import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 刷新ChartFragment ListFragment CasInfoFragment的数据
 */
public class RefreshChartsListAndCasInfoFragmentEvent {
    /**
     * The constructor leaves this null, so set it with setDetectionRecordBean before reading it.
     * toString is the only member here that guards against null.
     */
    DetectionRecordBean detectionRecordBean;
    /***
     * 扫描结果
     */
    LinkedHashMap<String,Float> detectionHscodeMap ;
    /***
     * 从pix数组中截取出的数据的开始下标
     */

    private int startIndex;
    /***
     * 从pix数组中截取出的数据的结束下标
     */
    private int endIndex;
    /***
     * 截取出的波数数据
     */
    private double[] wavenum;
    /***
     * 扫描后的数据
     */

    private float[] scanData;

    /***
     * 原始数据
     */

    private float[] oriData;

    /***
     * 选中的扫描点（的 波数）
     */
    private ArrayList<Double> scanKeypoints;
    /***
     * 原始的扫描点（的 波数）
     */
    private ArrayList<Double> oriKeypoints;
    /***
     *
     * map<波数,下标>
     */
    private HashMap<Double,Integer> wavenumtopix = new HashMap<>();

    /***
     * 化学品名称
     */
    List<String> nameList = new ArrayList<>();

    /**
     * Stores each argument by reference, with no copying and no checks. Null arrays or maps are
     * accepted, and nothing verifies that startIndex is not above endIndex or that the arrays
     * share a length.
     */
    public RefreshChartsListAndCasInfoFragmentEvent(LinkedHashMap<String, Float> detectionHscodeMap, int startIndex, int endIndex, double[] wavenum, float[] scanData, float[] oriData, ArrayList<Double> scanKeypoints, ArrayList<Double> oriKeypoints, HashMap<Double, Integer> wavenumtopix) {
        this.detectionHscodeMap = detectionHscodeMap;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.wavenum = wavenum;
        this.scanData = scanData;
        this.oriData = oriData;
        this.scanKeypoints = scanKeypoints;
        this.oriKeypoints = oriKeypoints;
        // This replaces the empty HashMap from the field initializer, so with this sole
        // constructor wavenumtopix is exactly what the caller passed, including null.
        this.wavenumtopix = wavenumtopix;
    }

    public LinkedHashMap<String, Float> getDetectionHscodeMap() {
        return detectionHscodeMap;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public double[] getWavenum() {
        return wavenum;
    }

    public void setWavenum(double[] wavenum) {
        this.wavenum = wavenum;
    }

    /**
     * Keys are Double values, so looking up a keypoint wavenumber succeeds only when it exactly
     * equals a stored key. A value computed slightly differently misses, and get then returns
     * null.
     */
    public HashMap<Double, Integer> getWavenumtopix() {
        return wavenumtopix;
    }

    public void setWavenumtopix(HashMap<Double, Integer> wavenumtopix) {
        this.wavenumtopix = wavenumtopix;
    }

    public float[] getScanData() {
        return scanData;
    }

    public void setScanData(float[] scanData) {
        this.scanData = scanData;
    }

    public float[] getOriData() {
        return oriData;
    }

    public void setOriData(float[] oriData) {
        this.oriData = oriData;
    }

    public ArrayList<Double> getScanKeypoints() {
        return scanKeypoints;
    }

    public void setScanKeypoints(ArrayList<Double> scanKeypoints) {
        this.scanKeypoints = scanKeypoints;
    }

    public ArrayList<Double> getOriKeypoints() {
        return oriKeypoints;
    }

    public void setOriKeypoints(ArrayList<Double> oriKeypoints) {
        this.oriKeypoints = oriKeypoints;
    }

    public DetectionRecordBean getDetectionRecordBean() {
        return detectionRecordBean;
    }

    public void setDetectionRecordBean(DetectionRecordBean detectionRecordBean) {
        this.detectionRecordBean = detectionRecordBean;
    }

    public void setDetectionHscodeMap(LinkedHashMap<String, Float> detectionHscodeMap) {
        this.detectionHscodeMap = detectionHscodeMap;
    }

    /**
     * Starts as an empty ArrayList rather than null, and stays so until setNameList replaces it.
     */
    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    public String toString() {
        // Arrays and the map are logged as their sizes, so a 1024-point scanData shows as
        // scanData=1024. scanKeypoints goes through GsonUtils.toJson, oriKeypoints uses the list's
        // own toString, and each part ends with CR LF.
        return "RefreshChartsListAndCasInfoFragmentEvent{" + "\r\n" +
                " , detectionRecordBean ="+(this.detectionRecordBean!=null?detectionRecordBean.toString():"null")+ "\r\n" +
                " startIndex=" + startIndex + "\r\n" +
                " , endIndex=" + endIndex + "\r\n" +
                " , wavenum=" + (wavenum!=null?wavenum.length:"null") + "\r\n" +
                " , scanData=" + (scanData!=null?scanData.length:"null") + "\r\n" +
                " , oriData=" + (oriData!=null?oriData.length:"null") + "\r\n" +
                " , scanKeypoints=" + GsonUtils.toJson(scanKeypoints) + "\r\n" +
                " , oriKeypoints=" + oriKeypoints + "\r\n" +
                " , wavenumtopix=" + (wavenumtopix!=null?wavenumtopix.size():"null") +
                '}';
    }
}
