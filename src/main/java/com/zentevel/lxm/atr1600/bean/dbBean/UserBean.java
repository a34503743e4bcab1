package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.structure.BaseModel;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

//用户信息
public class UserBean extends BaseModel {

    /**
     * username is the primary key in UserBean_Table. Saving a user with an existing username
     * replaces that user.
     */
    private String username;
    private String password;
    private int role;
    //是否是需要重发到服务器
    private int isNeedReSendToServer = ValueConstant.NEED_TO_RESER_SEND_SERVER;

    public UserBean() {

    }

    public UserBean(String username, String password, int role) {
        this.username = username;
        this.password = password;
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsNeedReSendToServer() {
        return isNeedReSendToServer;
    }

    public void setIsNeedReSendToServer(int isNeedReSendToServer) {
        this.isNeedReSendToServer = isNeedReSendToServer;
    }

    @Override
    public String toString() {
        // The password is not included: this text goes into the action log.
        return "UserBean{" +
                "username='" + username + '\'' +
                ", role=" + role +
                '}';
    }
}
