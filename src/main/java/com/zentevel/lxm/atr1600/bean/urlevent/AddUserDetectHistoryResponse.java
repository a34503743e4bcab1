/*
 * Holds the server's reply to a detection-history upload: a success flag and a message, each read
 * back through a getter.
 */
package com.zentevel.lxm.atr1600.bean.urlevent;

public class AddUserDetectHistoryResponse {

    /**
     * IsSuccess : true
     * Message : 光谱记录添加成功
     */

    private boolean IsSuccess;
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
