/*
 * Event object that carries a scanned curve for chart and list refreshes: float Y values, double X
 * wavenumbers and a list of marked wavenumbers. All three are set by the constructor and can be
 * swapped later through setters.
 */
package com.zentevel.lxm.atr1600.event;

import java.util.ArrayList;

public class RefreshChartsListFragmentEvent {
    /***
     * 扫描后的Y轴数据
     */
    private float[] scanData;
    /***
     * 被标记的扫描点
     */
    private ArrayList<Double> scanKeypoints;
    /***
     * 扫描后的 X 轴波数数据
     */
    private double[] waveNum;

    /**
     * Keeps the caller's array and list references without copying. Nothing checks that scanData
     * and waveNum have the same length.
     */
    public RefreshChartsListFragmentEvent(float[] scanData, ArrayList<Double> scanKeypoints, double[] waveNum) {
        this.scanData = scanData;
        this.scanKeypoints = scanKeypoints;
        this.waveNum = waveNum;
    }

    public float[] getScanData() {
        return scanData;
    }

    public void setScanData(float[] scanData) {
        this.scanData = scanData;
    }

    public double[] getWaveNum() {
        return waveNum;
    }

    public void setWaveNum(double[] waveNum) {
        this.waveNum = waveNum;
    }

    public ArrayList<Double> getScanKeypoints() {
        return scanKeypoints;
    }

    public void setScanKeypoints(ArrayList<Double> scanKeypoints) {
        this.scanKeypoints = scanKeypoints;
    }

    @Override
    public String toString() {
        // scanData appears only as its length, while scanKeypoints is printed in full through the
        // list's toString.
        return "RefreshChartsListAndCasInfoFragmentEvent{"+"\r\n" +
                " , scanData=" + (scanData!=null?scanData.length:"null") + "\r\n" +
                " , scanKeypoints=" + scanKeypoints +
                '}';
    }
}
