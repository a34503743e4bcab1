/*
 * Title and content are fixed by the constructor and have getters only, so changing a row means
 * building a new bean.
 */
package com.zentevel.lxm.atr1600.bean;

/**
 * One title/content row of the material details dialog.
 */
public class ShowDetailsDialogItemBean {
    private String title;
    private String content;

    public ShowDetailsDialogItemBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
