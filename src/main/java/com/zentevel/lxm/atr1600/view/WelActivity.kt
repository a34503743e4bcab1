/*
 * Start screen that makes sure the app's permissions are held, prepares the default user, and then
 * moves on to MainActivity. When AppContext.isNeutral is set, it hides the logo and title and
 * shows another image. If all permissions in perms are held, startLoginActivity runs at once.
 * Otherwise EasyPermissions asks for them, and the system result is passed back through
 * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied. A full grant leads
 * into startLoginActivity, and a denial shows a message and then exits the app. startLoginActivity
 * creates the support user if it is missing and puts that user and its system config into
 * AppContext before MainActivity opens.
 */
package com.zentevel.lxm.atr1600.view

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.SystemConfigBeanDao
import com.zentevel.lxm.atr1600.dao.UserBeanDao
import com.zentevel.lxm.atr1600.utils.AppManager
import com.zentevel.lxm.atr1600.utils.FileUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.LogUtils

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class WelActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    //重写布局文件
    override fun getContentViewId(): Int {
        return R.layout.activity_wel
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        if (AppContext.isNeutral) {
            (findViewById<View>(R.id.wel_logo_ll) as FrameLayout).visibility = View.GONE
            (findViewById<View>(R.id.wel_title_ll) as FrameLayout).visibility = View.GONE
            (findViewById<View>(R.id.wel_img) as ImageView).setImageResource(R.drawable.ic_wel_gpfxzj)
        }
        FileUtils.saveActionInfo(this, "WelActivity")
        if (!checkPermissions()) {
            LogUtils.LogE(TAG, "用户没有权限")
            EasyPermissions.requestPermissions(this@WelActivity, "请求程序需要用到的权限", LOCATION_FILE_RW, *perms)
        } else {
            LogUtils.LogE(TAG, "用户已经有权限")
            startLoginActivity()
        }
    }

    /**
     * Called only once all permissions are held, after the directories are set up and AppContext
     * is filled. MainActivity opens 2000 ms later, and this screen finishes so that Back does not
     * return to it.
     */
    private fun startLoginActivity() {
        AppContext.InitDir()
        createUser()
        baseActivityHandler.postDelayed({
            startActivity(MainActivity::class.java)
            finish()
        }, 2000)
    }

    private fun createUser() {
        // Inserts the support user only if it is absent, so later starts do not add a duplicate.
        if (UserBeanDao.getUserBean(ValueConstant.SUPPORT_USER_NAME) == null) {
            UserBeanDao.insertUserBean(UserBean(ValueConstant.SUPPORT_USER_NAME, "123456", ValueConstant.SUPPORT_ADMIN_ROLE))
        }
        // At startup the current user is always the support user, whether it was just created or
        // already existed.
        assignment(ValueConstant.SUPPORT_USER_NAME)
    }

    //权限
    val perms = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * True only when all six permissions in perms are held.
     */
    private fun checkPermissions(): Boolean {
        return EasyPermissions.hasPermissions(this, *perms)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls this class's granted and denied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtils.LogE(TAG, "请求成功：" + GsonUtils.toJson(perms))
        // This callback can fire when only part of the set was granted, so the full set is checked
        // again. In a mixed result, onPermissionsDenied also runs and exits the app.
        if (!checkPermissions()) {
            LogUtils.LogE(TAG, "onPermissionsGranted用户没有权限")
        } else {
            startLoginActivity()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPerms: List<String>) {
        LogUtils.LogE(TAG, "请求失败：" + requestCode)
        LogUtils.LogE(TAG, "请求失败：" + GsonUtils.toJson(perms))
        // Handles permissions set to never ask again. Once the message is acknowledged, the app
        // settings dialog is shown and the app exits.
        if (EasyPermissions.somePermissionPermanentlyDenied(this@WelActivity, deniedPerms)) {
            showUserMessage(getString(R.string.desc_no_permission_err1), object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    AppSettingsDialog.Builder(this@WelActivity).build().show()
                    AppManager.getAppManager().AppExit(this@WelActivity)
                }
            })
            // Returning here stops the second, general denial message from showing as well.
            return
        }
        showUserMessage(getString(R.string.desc_err_permissiondenied), object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                AppManager.getAppManager().AppExit(this@WelActivity)
            }
        })
    }

    companion object {
        // request code of the permission request
        private var LOCATION_FILE_RW = 10001
    }

    /**
     * Sets AppContext.systemConfigBean and AppContext.curUserBean for the named user, then writes
     * the loaded config back through SystemConfigBeanDao.
     */
    fun assignment(name: String) {
        val bean = SystemConfigBeanDao.getUserSystemConfigBean(name)
        AppContext.systemConfigBean = bean
        AppContext.curUserBean = UserBeanDao.getUserBean(name)
        SystemConfigBeanDao.saveSystemConfigBean(bean)
    }
}
