/*
 * Holds what the set-value dialog needs, through plain getters and setters. Every field stays null
 * until its setter runs, so a caller creates one, sets the title, message, prefilled input and OK
 * listener, and then passes the bean on.
 */
package com.zentevel.lxm.atr1600.bean;

/**
 * Contents of MainSetValueDialogFragment: title, message, prefilled input and the OK listener.
 */
public class MainSetValueDialogFragmentBean {
    private String title;
    private String message;
    private String inputData;
    private MainSetValueDialogFragmentOkOnclickListener mainSetValueDialogFragmentOkOnclickListener;

    /**
     * The bean only stores this listener and calls nothing on it. Whoever reads the bean calls it
     * with the entered text as one String, and the implementer decides what that value means.
     */
    public interface MainSetValueDialogFragmentOkOnclickListener {
        void okOnclickListener(String inputData);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInputData() {
        return inputData;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public MainSetValueDialogFragmentOkOnclickListener getMainSetValueDialogFragmentOkOnclickListener() {
        return mainSetValueDialogFragmentOkOnclickListener;
    }

    public void setMainSetValueDialogFragmentOkOnclickListener(MainSetValueDialogFragmentOkOnclickListener mainSetValueDialogFragmentOkOnclickListener) {
        this.mainSetValueDialogFragmentOkOnclickListener = mainSetValueDialogFragmentOkOnclickListener;
    }
}
