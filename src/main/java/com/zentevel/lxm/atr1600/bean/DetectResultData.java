/*
 * Carries one detection outcome: an int return code, a list of keypoint floats, a raw float array
 * of received input points and a message, all read and written through plain accessors with no
 * checks.
 */
package com.zentevel.lxm.atr1600.bean;

import java.util.ArrayList;

public class DetectResultData {

    int ret;
    private ArrayList<Float> keypoints;
    private float[] receiveInputPonitData;
    String message;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public ArrayList<Float> getKeypoints() {
        return keypoints;
    }

    public void setKeypoints(ArrayList<Float> keypoints) {
        this.keypoints = keypoints;
    }

    public float[] getReceiveInputPonitData() {
        return receiveInputPonitData;
    }

    public void setReceiveInputPonitData(float[] receiveInputPonitData) {
        this.receiveInputPonitData = receiveInputPonitData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
