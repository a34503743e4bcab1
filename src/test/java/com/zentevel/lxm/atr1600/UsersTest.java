/*
 * Drives the user manager screens through the app's own views and checks the results in
 * UserBeanDao and the action log. Each test reaches the main screen with Steps.mainScreen and
 * opens the list from the drawer. It then moves between UserManagerActivity and the add/edit
 * screen by tapping rows, the floating button and the add button, reading host.top() after each
 * settled click. The current user in AppContext decides which rows open and which role buttons
 * show, so the second test swaps it and restores it in a finally block. User names get a
 * System.nanoTime() suffix, so they vary from run to run.
 */
package com.zentevel.lxm.atr1600;

import static com.zentevel.lxm.atr1600.Steps.click;
import static com.zentevel.lxm.atr1600.AppHost.latestMaterialDialog;
import static com.zentevel.lxm.atr1600.Steps.toast;
import static com.zentevel.lxm.atr1600.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.dao.UserBeanDao;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.UserManagerActivity;
import com.zentevel.lxm.atr1600.view.UserManagerAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drawer "user manager": the user list and the add/edit/delete screen, as the default support admin. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * Built with null where StartApp passes a screens directory.
     */
    private final AppHost host = new AppHost(null);

    /** Taps the listed user of that name. */
    private void tapUser(UserManagerActivity list, String name) {
        // Each position is laid out through Steps.row before it is read, because the list has no
        // bound row views until it is measured and laid out. A row matches when its name text ends
        // with ". " plus the name, so "3. op4217" matches op4217.
        RecyclerView users = list.findViewById(R.id.activity_user_manager_recycler);
        for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
            View row = Steps.row(users, i);
            if (((TextView) row.findViewById(R.id.activity_user_manager_user_item_tv_name)).getText().toString().endsWith(". " + name)) {
                click(host, row);
                return;
            }
        }
        // Reached only when no row matched, so a missing user fails the test instead of the test
        // going on with no tap.
        throw new AssertionError(name + " is not listed");
    }

    /**
     * A null name leaves the name field as it is. That is how later fills on the same form, and
     * fills on the edit screen, keep the name. Both password fields are always overwritten.
     */
    private void fill(Activity add, String name, String password, String again) {
        if (name != null) type(add.findViewById(R.id.activity_user_manager_add_name_ed), name);
        type(add.findViewById(R.id.activity_user_manager_add_password_ed), password);
        type(add.findViewById(R.id.activity_user_manager_add_re_password_ed), again);
    }

    @Test
    public void addEditAndDeleteAUser() {
        MainActivity main = Steps.mainScreen(host);
        Steps.drawer(host, main, R.id.mainactivity_nav_usermanager);
        UserManagerActivity list = (UserManagerActivity) host.top();
        click(host, list.findViewById(R.id.activity_user_manager_fabBtn));
        Activity add = host.top();
        assertTrue(add instanceof UserManagerAddActivity);
        // As the support admin, the add form offers the support-admin role and hides the delete
        // button.
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.activity_user_manager_add_user_detect_button).getVisibility());

        // An empty form is refused with the missing-name toast.
        click(host, add.findViewById(R.id.activity_user_manager_add_user_add_bt));
        assertEquals(add.getString(R.string.activity_user_manager_add_err_no_input_name), toast());
        // Modulo 100000 keeps the suffix at five digits at most, for example op4217, well under
        // the 20-character limit the second test hits.
        String name = "op" + System.nanoTime() % 100000;
        // Mismatched passwords are refused, and the name stays typed for the next fill.
        fill(add, name, "pw1", "pw2");
        click(host, add.findViewById(R.id.activity_user_manager_add_user_add_bt));
        assertEquals(add.getString(R.string.activity_user_manager_add_err_no_same_password), toast());
        fill(add, null, "pw1", "pw1");
        // The admin radio button is stored as role 1, as checked below.
        click(host, add.findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin));
        click(host, add.findViewById(R.id.activity_user_manager_add_user_add_bt));
        assertEquals(add.getString(R.string.activity_user_manager_add_add_user_cuccess), toast());
        // Once the success dialog is cancelled and the looper settles, the list is on top again.
        latestMaterialDialog().cancel();
        host.settle();
        assertSame(list, host.top());
        UserBean added = UserBeanDao.getUserBean(name);
        assertEquals(1, added.getRole());
        assertEquals("pw1", added.getPassword());
        // The log message is the save text followed by the user's toString, so this matches up to
        // the role field.
        assertTrue(Steps.logged(add.getString(R.string.UserBeanDao_save_user) + "UserBean{username='" + name + "', role=1"));

        // The support admin (role 2) tapping this role-1 user gets the edit screen: the name is
        // locked and there is no old-password row.
        tapUser(list, name);
        Activity edit = host.top();
        assertFalse(edit.findViewById(R.id.activity_user_manager_add_name_ed).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.activity_user_manager_add_old_password_ll).getVisibility());
        fill(edit, null, "pw9", "pw9");
        // The commom radio button saves role 0.
        click(host, edit.findViewById(R.id.activity_user_manager_add_user_role_type_radio_commom));
        click(host, edit.findViewById(R.id.activity_user_manager_add_user_add_bt));
        assertEquals(edit.getString(R.string.activity_user_manager_add_change_user_success), toast());
        latestMaterialDialog().cancel();
        host.settle();
        assertEquals("pw9", UserBeanDao.getUserBean(name).getPassword());
        assertEquals(0, UserBeanDao.getUserBean(name).getRole());

        // The same row again, this time to delete. The dialog's positive action removes the user
        // and returns to the list.
        tapUser(list, name);
        Activity delete = host.top();
        click(host, delete.findViewById(R.id.activity_user_manager_add_user_detect_button));
        click(host, latestMaterialDialog().getActionButton(DialogAction.POSITIVE));
        assertSame(list, host.top());
        assertNull(UserBeanDao.getUserBean(name));
        assertTrue(Steps.logged(delete.getString(R.string.UserBeanDao_detel_user) + name));
    }

    @Test
    public void roleRulesDecideWhoMayOpenWhomAndWhatTheyMayDo() {
        MainActivity main = Steps.mainScreen(host);
        // Kept so the finally block can restore it after the admin swap.
        UserBean self = AppContext.curUserBean;
        String peer = "peer" + System.nanoTime() % 100000;
        String admin = "adm" + System.nanoTime() % 100000;
        // The peer has role 2 like the current user, and the admin has role 1. Their passwords x
        // and y are checked later.
        UserBeanDao.insertUserBean(new UserBean(peer, "x", 2));
        UserBeanDao.insertUserBean(new UserBean(admin, "y", 1));
        Steps.drawer(host, main, R.id.mainactivity_nav_usermanager);
        UserManagerActivity list = (UserManagerActivity) host.top();

        // A user of the same role is refused with a dialog, and the list stays on top.
        tapUser(list, peer);
        assertSame(list, host.top());
        assertEquals(list.getString(R.string.activity_user_manager_err_no_change_same_user), latestMaterialDialog().getContentView().getText().toString());
        latestMaterialDialog().dismiss();

        // On the user's own row, the edit screen asks for the old password and hides delete. A
        // wrong old password gets a toast.
        tapUser(list, self.getUsername());
        Activity edit = host.top();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.activity_user_manager_add_old_password_ll).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.activity_user_manager_add_user_detect_button).getVisibility());
        type(edit.findViewById(R.id.activity_user_manager_add_old_password_ed), "wrong");
        click(host, edit.findViewById(R.id.activity_user_manager_add_user_add_bt));
        assertEquals(edit.getString(R.string.activity_user_manager_add_err_old_password), toast());
        click(host, edit.findViewById(R.id.include_title_back_ll));

        // From here the current user is the role-1 admin, set directly in AppContext.
        try {
            AppContext.curUserBean = UserBeanDao.getUserBean(admin);
            // A lower role tapping a higher one gets a different refusal message.
            tapUser(list, peer);
            assertSame(list, host.top());
            assertEquals(list.getString(R.string.activity_user_manager_err_no_change_more_user), latestMaterialDialog().getContentView().getText().toString());
            latestMaterialDialog().dismiss();

            click(host, list.findViewById(R.id.activity_user_manager_fabBtn));
            Activity add = host.top();
            // An admin may grant the admin role but not support admin.
            assertEquals(View.VISIBLE, add.findViewById(R.id.activity_user_manager_add_user_role_type_radio_admin).getVisibility());
            assertEquals(View.GONE, add.findViewById(R.id.activity_user_manager_add_user_role_type_radio_support_admin).getVisibility());
            // 21 characters, one past the limit of 20 that the toast text names.
            fill(add, "abcdefghijklmnopqrstu", "p", "p");
            click(host, add.findViewById(R.id.activity_user_manager_add_user_add_bt));
            assertEquals(add.getString(R.string.activity_user_manager_add_err_more_input_name, "20"), toast());
            // An existing name is refused, and the stored peer keeps its password x.
            fill(add, peer, "p", "p");
            click(host, add.findViewById(R.id.activity_user_manager_add_user_add_bt));
            assertEquals(add.getString(R.string.activity_user_manager_add_err_user_already), toast());
            assertEquals("x", UserBeanDao.getUserBean(peer).getPassword());
        } finally {
            // Restored even when an assertion above fails.
            AppContext.curUserBean = self;
        }
    }
}
