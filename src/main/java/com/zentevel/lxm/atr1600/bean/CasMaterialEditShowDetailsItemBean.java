package com.zentevel.lxm.atr1600.bean;

/**
 * One editable title/content row of the material edit list.
 */
public class CasMaterialEditShowDetailsItemBean {
    private String title;
    private String content;
    /**
     * Rows start read-only; CasMaterialEditActivity.operationEdit switches them.
     */
    private boolean enable = false;

    public CasMaterialEditShowDetailsItemBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
