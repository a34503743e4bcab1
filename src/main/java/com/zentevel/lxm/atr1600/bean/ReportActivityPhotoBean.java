/*
 * Holds one photo path, empty rather than null until setPhotoPath is called.
 */
package com.zentevel.lxm.atr1600.bean;

public class ReportActivityPhotoBean {
    String photoPath = "";

    public ReportActivityPhotoBean() {
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
