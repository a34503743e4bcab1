package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

//操作过程中的消息
public class ActionSaveBean extends BaseModel {

    /**
     * insertTimeLong is the primary key in ActionSaveBean_Table. Saving a second action with the
     * same value replaces the earlier row instead of adding one.
     */
    private long insertTimeLong;
    private String operator = "";
    private String actionMessag = "";
    //是否是需要重发到服务器
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    /**
     * Instantiates a new Action save bean.
     */
    public ActionSaveBean() {

    }

    /**
     * Instantiates a new Action save bean.
     *
     * @param insertTimeLong the insert time long
     * @param operator       the operator
     * @param actionMessag   the action messag
     */
    public ActionSaveBean(long insertTimeLong, String operator, String actionMessag) {
        // This constructor leaves isNeedReSendToServer at its default, NEED_TO_RESER_SEND_SERVER,
        // so every new action starts flagged for resending.
        this.insertTimeLong = insertTimeLong;
        this.operator = operator;
        this.actionMessag = actionMessag;
    }

    /**
     * Gets insert time long.
     *
     * @return the insert time long
     */
    public long getInsertTimeLong() {
        return insertTimeLong;
    }

    /**
     * Sets insert time long.
     *
     * @param insertTimeLong the insert time long
     */
    public void setInsertTimeLong(long insertTimeLong) {
        this.insertTimeLong = insertTimeLong;
    }

    /**
     * Gets operator.
     *
     * @return the operator
     */
    public String getOperator() {
        return operator;
    }

    /**
     * Sets operator.
     *
     * @param operator the operator
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Gets action messag.
     *
     * @return the action messag
     */
    public String getActionMessag() {
        return actionMessag;
    }

    /**
     * Sets action messag.
     *
     * @param actionMessag the action messag
     */
    public void setActionMessag(String actionMessag) {
        this.actionMessag = actionMessag;
    }

    /**
     * Gets is need re send to server.
     *
     * @return the is need re send to server
     */
    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    /**
     * Sets is need re send to server.
     *
     * @param isNeedReSendToServer the is need re send to server
     */
    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }

    @Override
    public String toString() {
        // isNeedReSendToServer is not included in this text.
        return "ActionSaveBean{" +
                "insertTimeLong=" + insertTimeLong +
                ", operator='" + operator + '\'' +
                ", actionMessag='" + actionMessag + '\'' +
                '}';
    }
}
