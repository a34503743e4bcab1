/*
 * Provides one screen for creating a user account or editing an existing one, chosen by whether a
 * username arrives in the launching intent. onCreateAfter wires the buttons and the role radio
 * buttons, then calls setView, which loads the target user and fills the form, and then
 * viewChangeByUserRole, which reads the flags setView set to decide field and button visibility.
 * On submit, the input is checked in a fixed order and a UserBean is built from the form and
 * passed to UserBeanDao.insertUserBean. A dialog then confirms the result and closes the screen.
 */
package com.zentevel.lxm.atr1600.view

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.AppCompatRadioButton
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.UserBeanDao
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.T

class UserManagerAddActivity : BaseActivity() {

    /**
     * Starts as an empty bean and is replaced in setView by the stored user named in the intent;
     * the delete button and the old-password check both read it.
     */
    var editUserBean = UserBean();//需要变更的UserBean
    /**
     * Set to true only in setView, when the intent's username resolves to a stored user with a
     * non-empty name.
     */
    var isChangeUser = false;//执行的add还是change状态
    /**
     * Set in viewChangeByUserRole when the user being edited is the logged-in user; it turns on
     * the old-password check and keeps the delete button hidden.
     */
    var isChangeShelfUser = false;//判断是否change用户是货柜的原始用户
    /**
     * Written only by the three radio listeners, which fire on a change to checked; read when the
     * bean is built on submit.
     */
    var curCheckRole: Int = 0;//当前选中的用户权限

    override fun onCreateAfter(savedInstanceState: Bundle?) {

        //init title
        val tvTitle = findViewById(R.id.include_title_tv_title) as TextView;
        tvTitle.text = getString(R.string.activity_user_manager_add_title);

        // 删除用户按钮默认隐藏
        val fb_DeleteUser = findViewById(R.id.activity_user_manager_add_user_detect_button) as FButton;
        // Hidden by default; setView may show it for an edit, and viewChangeByUserRole then
        // decides its final visibility.
        fb_DeleteUser.visibility = View.GONE;

        //标题栏返回按钮， Click--> finish this Activity
        val rl_Back = findViewById(R.id.include_title_back_ll) as RelativeLayout;
        rl_Back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish();
            }
        });

        /**
         * 弹出创建用户对话框
         */
        val fb_addUser = findViewById(R.id.activity_user_manager_add_user_add_bt) as FButton;
        fb_addUser.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                //检查用户是否输入
                val edName = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                // Each check shows a toast and returns at the first failure, so the later checks
                // and the save run only when every earlier check passes.
                if (edName.text.length <= 0) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_no_input_name));
                    return;
                }

                //检查用户名长度
                val edName2 = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                // The name length is compared against ValueConstant.MAX_PASSWORD_LENGTH, and the
                // same constant is put into the error message.
                if (edName2.text.length > ValueConstant.MAX_PASSWORD_LENGTH) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_more_input_name, ValueConstant.MAX_PASSWORD_LENGTH.toString() + ""));
                    return;
                }

                //Only Change need to check the Old Password;
                if (isChangeShelfUser) {
                    val edPassword = findViewById(R.id.activity_user_manager_add_old_password_ed) as EditText;
                    if (edPassword.text.toString() != editUserBean.password) {
                        T.showShort(mContext, getString(R.string.activity_user_manager_add_err_old_password));
                        return;
                    }
                }

                //检查用户密码是否输入
                val edPassword = findViewById(R.id.activity_user_manager_add_password_ed) as EditText;
                if (edPassword.text.length <= 0) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_no_password));
                    return;
                }

                //检查用户密码是否确认
                val edSurePassword = findViewById(R.id.activity_user_manager_add_re_password_ed) as EditText;
                if (edSurePassword.text.length <= 0) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_no_sure_pasword));
                    return;
                }

                //密码与确认密码是否一致
                if (edSurePassword.text.toString() != edPassword.text.toString()) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_no_same_password));
                    return;
                }

                //change
                if (isChangeUser) {
                    // A new bean is built from the form rather than by changing editUserBean, so
                    // the role comes from curCheckRole and not from the stored user.
                    val userBean = UserBean();
                    userBean.role = curCheckRole;
                    val edUName = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                    userBean.username = edUName.text.toString();
                    // The password is taken from the confirmation field, which by this point
                    // matches the password field.
                    val edPassWord = findViewById(R.id.activity_user_manager_add_re_password_ed) as EditText;
                    userBean.password = edPassWord.text.toString();

                    //change
                    UserBeanDao.insertUserBean(userBean);

                    T.showShort(mContext, getString(R.string.activity_user_manager_add_change_user_success));

                    // The dialog finishes the activity when it is dismissed, however the dismissal
                    // happens.
                    MaterialDialog.Builder(this@UserManagerAddActivity)
                            .title("" + getString(R.string.desc_prompt))
                            .content(getString(R.string.activity_user_manager_add_change_user_success))
                            .dismissListener(object : DialogInterface.OnDismissListener {
                                override fun onDismiss(p0: DialogInterface?) {
                                    mActivity.finish();
                                }
                            }).show();

                    return;
                }

                //检查是否用户注册
                val edUName = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                // Runs only in add mode: a stored user with a non-empty username under the same
                // name blocks the save.
                val user = UserBeanDao.getUserBean(edUName.text.toString());
                if (user != null && !TextUtils.isEmpty(user.username)) {
                    T.showShort(mContext, getString(R.string.activity_user_manager_add_err_user_already));
                    return;
                }

                //注册新用户
                val userBean = UserBean();
                userBean.role = curCheckRole;
                val edUName2 = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                userBean.username = edUName2.text.toString();
                val edPassWord = findViewById(R.id.activity_user_manager_add_re_password_ed) as EditText;
                userBean.password = edPassWord.text.toString();
                UserBeanDao.insertUserBean(userBean);

                T.showShort(mContext, getString(R.string.activity_user_manager_add_add_user_cuccess));

                // The user is sent back only after the dialog closes, so the success toast and the
                // dialog are both seen before the screen ends.
                MaterialDialog.Builder(this@UserManagerAddActivity)
                        .title("" + getString(R.string.desc_prompt))
                        .content(getString(R.string.activity_user_manager_add_add_user_cuccess_return))
                        .dismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(p0: DialogInterface?) {
                                mActivity.finish();
                            }
                        }).show();
            }
        });

        /**
         * 删除用户按钮
         */
        findViewById<View>(R.id.activity_user_manager_add_user_detect_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Asks for confirmation first; only the positive button removes the user by
                // editUserBean.username and closes the screen, and the negative button does
                // nothing.
                MaterialDialog.Builder(this@UserManagerAddActivity)
                        .title("" + getString(R.string.desc_Warning))
                        .content(getString(R.string.activity_user_manager_add_detel_user_content))
                        .positiveText("" + getString(R.string.desc_sure))
                        .onPositive { dialog, which ->
                            UserBeanDao.removeUserBean(editUserBean.username);
                            finish();
                        }.negativeText("" + getString(R.string.desc_cancel))
                        .onNegative { dialog, which -> }.show();
            }
        });

        //设置默认权限是普通用户
        val rb_CommomUser = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
        // Checked before any listener is attached, so this call leaves curCheckRole at its
        // initializer until a radio button changes to checked.
        rb_CommomUser.setChecked(true);

        //设置返回当前选中的角色
        val rb_CommomUser_Radio = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
        // The listeners react only to a button becoming checked, so unchecking one never changes
        // curCheckRole.
        rb_CommomUser_Radio.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, b: Boolean) {
                if (b) {
                    curCheckRole = ValueConstant.COMMOM_ROLE;
                }
            }
        })

        val rb_AdminUser_Radio = findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin) as AppCompatRadioButton;
        rb_AdminUser_Radio.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, b: Boolean) {
                if (b) {
                    curCheckRole = ValueConstant.ADMIN_ROLE;
                }
            }
        })

        val rb_SuperAdminUser_Radio = findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin) as AppCompatRadioButton;
        rb_SuperAdminUser_Radio.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, b: Boolean) {
                if (b) {
                    curCheckRole = ValueConstant.SUPPORT_ADMIN_ROLE;
                }
            }
        })

        //判断执行的是创建用户还是更换用户
        setView();

        //根据当前登录的用户对view进行显隐处理
        viewChangeByUserRole();
    }

    /**
     * 根据传进来的用户名判断用户类型
     */
    private fun setView() {

        // Reset first so that add mode is the result whenever the extra is missing or names no
        // stored user.
        isChangeUser = false;

        //获取当前登入用户
        val curUser: UserBean = AppContext.curUserBean;

        //根据权限选择，不同的按钮显示
        changeRadioShow(curUser.role);

        //获取传递过来的用户名
        val extras = intent.getStringExtra("EXTRAS_USERMANAGERACTIVITY_PUT_USER");
        if (!StringUtils.isEmpty(extras)) {
            // The username arrives under the extra key EXTRAS_USERMANAGERACTIVITY_PUT_USER; an
            // empty or missing value leaves the screen in add mode.
            editUserBean = UserBeanDao.getUserBean(extras);
            if (editUserBean != null && !StringUtils.isEmpty(editUserBean.username)) {
                isChangeUser = true;

                //init title
                val tvTitle = findViewById(R.id.include_title_tv_title) as TextView;
                tvTitle.text = getString(R.string.activity_user_manager_add_change_user_title);

                // 显示删除用户按钮
                val fb_DeleteUser = findViewById(R.id.activity_user_manager_add_user_detect_button) as FButton;
                fb_DeleteUser.visibility = View.VISIBLE;

                //设置changeView上用户名
                val tv_ChangeName = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
                tv_ChangeName.setText(editUserBean.username);

                val ed_ChangePassword = findViewById(R.id.activity_user_manager_add_password_ed) as EditText;
                // Both password fields are prefilled with the stored password, so an unchanged
                // edit passes the emptiness and match checks.
                ed_ChangePassword.setText(editUserBean.password);

                val ed_ChangeRepassword = findViewById(R.id.activity_user_manager_add_re_password_ed) as EditText;
                ed_ChangeRepassword.setText(editUserBean.password);

                //设置原始权限
                when (editUserBean.role) {
                    ValueConstant.COMMOM_ROLE -> {
                        val rb_Commom = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
                        rb_Commom.setChecked(true);
                    }
                    ValueConstant.ADMIN_ROLE -> {
                        val rb_Admin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin) as AppCompatRadioButton;
                        rb_Admin.setChecked(true);
                    }
                    ValueConstant.SUPPORT_ADMIN_ROLE, ValueConstant.GOD_ROLE -> {
                        val rb_SupportAdmin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin) as AppCompatRadioButton;
                        rb_SupportAdmin.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 根据当前用户的权限显示可选的用户权限
     * @param role
     */
    fun changeRadioShow(role: Int) {
        // Each role branch sets all three radio buttons explicitly. A role matching none of the
        // three branches, such as GOD_ROLE, leaves the layout's default visibility unchanged.
        when (role) {
            ValueConstant.COMMOM_ROLE -> {
                val rb_Commom = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
                rb_Commom.visibility = View.VISIBLE;
                val rb_Admin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin) as AppCompatRadioButton;
                rb_Admin.visibility = View.GONE;
                val rb_SupportAdmin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin) as AppCompatRadioButton;
                rb_SupportAdmin.visibility = View.GONE;
            }

            // Example: a logged-in ADMIN_ROLE user sees the common and admin options, and the
            // support-admin option is hidden.
            ValueConstant.ADMIN_ROLE -> {
                //可以创建除了超级用户的其他两种类型
                val rb_Commom = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
                rb_Commom.visibility = View.VISIBLE;
                val rb_Admin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin) as AppCompatRadioButton;
                rb_Admin.visibility = View.VISIBLE;
                val rb_SupportAdmin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin) as AppCompatRadioButton;
                rb_SupportAdmin.visibility = View.GONE;
            }

            ValueConstant.SUPPORT_ADMIN_ROLE -> {
                val rb_Commom = findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom) as AppCompatRadioButton;
                rb_Commom.visibility = View.VISIBLE;
                val rb_Admin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin) as AppCompatRadioButton;
                rb_Admin.visibility = View.VISIBLE;
                val rb_SupportAdmin = findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin) as AppCompatRadioButton;
                rb_SupportAdmin.visibility = View.VISIBLE;
            }
        }
    }

    /**
     * 根据当前用户的角色设置是否显示
     */
    private fun viewChangeByUserRole() {
        //删除按钮的显示
        findViewById<View>(R.id.activity_user_manager_add_user_detect_button).visibility = View.GONE

        //获取当前登入用户
        val curUser: UserBean = AppContext.curUserBean;
        // This relies on the numeric order of the role constants, so any role value at or above
        // SUPPORT_ADMIN_ROLE can delete, but only in edit mode.
        if (curUser.role >= ValueConstant.SUPPORT_ADMIN_ROLE && isChangeUser) {
            //只有当前用户权限不低于超级管理员，并且change后才会显示删除用户
            findViewById<View>(R.id.activity_user_manager_add_user_detect_button).visibility = View.VISIBLE
        }

        //判断是否更改的是原始货柜用户
        if (isChangeUser && editUserBean != null && curUser.username == editUserBean.username) {
            isChangeShelfUser = true;
            findViewById<View>(R.id.activity_user_manager_add_old_password_ll).visibility = View.VISIBLE;
        }

        //更改的是用户
        if (isChangeUser) {

            //用户名不可修改
            val edName = findViewById(R.id.activity_user_manager_add_name_ed) as EditText;
            // Disabling the name field keeps the username fixed in edit mode, which the save
            // relies on because it skips the duplicate check and builds the bean from this field.
            edName.isEnabled = false;
        }

        //change Shelf User的时候不允许删除，只能更改密码
        if (isChangeShelfUser) {
            // This runs after the role check above, so a user editing their own account never sees
            // the delete button, whatever their role.
            findViewById<View>(R.id.activity_user_manager_add_user_detect_button).visibility = View.GONE;
        }

    }

    override fun getContentViewId(): Int {
        // The layout resource that BaseActivity uses for this screen; onCreateAfter's findViewById
        // calls expect its view ids.
        return R.layout.activity_user_manager_add;
    }
}
