/*
 * Mutable holder for one photo's file name, full path and selection flag. Both strings start empty
 * rather than null and select starts false, so a new bean reads as an unselected photo with blank
 * names.
 */
package com.zentevel.lxm.atr1600.bean;

/**
 * A photo file offered for selection or display.
 */
public class PhotoSelectBean {
    private String fileName = "";
    private String absolutePath = "";
    private boolean select = false;

    public PhotoSelectBean() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
