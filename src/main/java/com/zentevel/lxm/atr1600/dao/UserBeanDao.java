/*
 * Manages UserBean rows keyed by username: adding, removing, listing, and checking a password
 * against the stored one. Adding and removing also write an ActionSaveBean log entry. Lookups
 * return null, an empty list or an error code rather than throwing. insertUserBean is the one
 * method whose save and logging exceptions reach the caller.
 */
package com.zentevel.lxm.atr1600.dao;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Delete;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean_Table;
import com.zentevel.lxm.atr1600.constants.ErrorCode;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;

import java.util.ArrayList;
import java.util.List;

/**
 * explain：用户信息
 */
public class UserBeanDao {

    /**
     * 移除用户
     */
    public static boolean removeUserBean(String userBeanUserName) {
        try {
            // Deletes every row with this username, and the log entry is written only after the
            // delete succeeds. True is returned even if no user matched. An exception from
            // logging, such as a null AppContext.systemConfigBean, also gives false, though the
            // delete has already run.
            new Delete().from(UserBean.class).where(UserBean_Table.username.eq(userBeanUserName)).execute(FlowManager.getDatabase(DBFlowDBBase.class));
            ActionSaveBeanDao.save(new ActionSaveBean(System.currentTimeMillis(), AppContext.systemConfigBean.getCurUserName(), AppContext.getInstance().getString(R.string.UserBeanDao_detel_user) + userBeanUserName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入用户信息
     */
    public static boolean insertUserBean(UserBean userBean) {
        // Saved outside any try, so a failing save throws to the caller before the log entry is
        // written.
        boolean save = userBean.save(FlowManager.getDatabase(DBFlowDBBase.class));
        String username = null;
        try {
            //  apk还未加载完直接进来此处，需要用try-catch
            username = AppContext.systemConfigBean.getCurUserName();
        } catch (Exception e) {
            e.printStackTrace();
            // When the current config cannot be read, the entry is logged under a fixed localized
            // string instead of a user name.
            username = AppContext.getInstance().getString(R.string.UserBeanDao_login_insert_userdata);
        }
        ActionSaveBeanDao.save(new ActionSaveBean(System.currentTimeMillis(), username, AppContext.getInstance().getString(R.string.UserBeanDao_save_user) + userBean.toString()));
        return save;
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUserBean(String username) {
        UserBean userBean = null;
        try {
            userBean = new Select().from(UserBean.class).where(UserBean_Table.username.eq(username)).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the user does not exist or the query failed, so callers must check.
        return userBean;
    }

    /**
     * 匹配用户名与密码
     *
     * @param username 用户名称
     * @param pwd      用户密码
     * @return 0匹配成功，50025用户不存在，50026密码错误
     */
    public static int matchUserBean(String username, String pwd) {
        boolean pwdmatch = false;
        try {
            // Returns S_OK on a match, E_NO_USER_ERR when no row is found, and E_PASSWORD_ERR on a
            // mismatch.
            UserBean userBean = getUserBean(username);
            if (userBean == null) {
                return ErrorCode.E_NO_USER_ERR;
            }
            // String.equals is case-sensitive. A null stored password throws here and is reported
            // as E_NO_USER_ERR by the catch.
            pwdmatch = userBean.getPassword().equals(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            return ErrorCode.E_NO_USER_ERR;
        }
        return pwdmatch ? ErrorCode.S_OK : ErrorCode.E_PASSWORD_ERR;
    }

    /**
     * 获取用户信息列表
     */
    public static List<UserBean> getUserList() {
        List<UserBean> userBeanList = new ArrayList<>();
        try {
            userBeanList = new Select().from(UserBean.class).queryList(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null, so callers can iterate directly.
        if (userBeanList == null) {
            userBeanList = new ArrayList<>();
        }
        return userBeanList;
    }


    /**
     * 获取UserName列表
     */
    public static List<String> getUserNameList() {
        List<String> userNameList = new ArrayList<>();
        try{
            List<UserBean> list = new Select().from(UserBean.class).queryList(FlowManager.getDatabase(DBFlowDBBase.class));
            // A null list from the query throws here and is caught, leaving the name list empty.
            // The order follows the query, which sets none.
            for (int i = 0; i < list.size(); i++) {
                userNameList.add(list.get(i).getUsername());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return userNameList;
    }
}
