/*
 * Holds the server's reply to an equipment registration: the success flag and message, both marked
 * @Expose, read back through getters.
 */
package com.zentevel.lxm.atr1600.bean.urlevent;

import com.google.gson.annotations.Expose;

public class EquipmentSetttingResponse {

    /**
     * IsSuccess : true
     */

    @Expose
    private boolean IsSuccess;
    /**
     * Message : 信息！
     */

    @Expose
    private String Message;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
