/*
 * Lists every stored user and opens UserManagerAddActivity to edit a tapped user or to add a new
 * one. The list is loaded from UserBeanDao into userList, which the adapter shows directly. The
 * list is loaded again in onResume so edits made on the other screen show up when the user comes
 * back. Tapping a row checks the current user's role against the row's role before it opens the
 * editor.
 */
package com.zentevel.lxm.atr1600.view

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.UserManagerActivityUserListAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean
import com.zentevel.lxm.atr1600.dao.UserBeanDao

class UserManagerActivity : BaseActivity() {
    /**
     * Built in onCreateAfter; onResume uses it with !!, so it must be assigned before onResume
     * runs.
     */
    var mUserManagerActivityUserListAdapter: UserManagerActivityUserListAdapter? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing stale rows.
     */
    val userList = ArrayList<UserBean>()

    //重写布局文件
    override fun getContentViewId(): Int {
        return R.layout.activity_user_manager
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.include_title_tv_title)
        tvTitle.text = getString(R.string.activity_user_manager_usermanager)
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener { v -> finish() }
        userList.clear()
        userList.addAll(UserBeanDao.getUserList())
        mUserManagerActivityUserListAdapter = UserManagerActivityUserListAdapter(R.layout.activity_user_manager_user_item, userList)
        findViewById<RecyclerView>(R.id.activity_user_manager_recycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.activity_user_manager_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_user_manager_recycler).adapter = mUserManagerActivityUserListAdapter
        mUserManagerActivityUserListAdapter!!.setOnItemClickListener { adapter, view, position ->
            // users of the same role may only edit themselves
            if (AppContext.curUserBean.role == userList[position].role && !userList[position].username.equals(AppContext.curUserBean.username)) {
                showUserMessage(getString(R.string.desc_Warning), getString(R.string.activity_user_manager_err_no_change_same_user))
                return@setOnItemClickListener
            }
            // A larger role number is treated as higher rank: a role 2 user tapping a role 3 user
            // is stopped here, while tapping a role 1 user goes on to the editor.
            if (AppContext.curUserBean.role < userList[position].role) {
                showUserMessage(getString(R.string.desc_Warning), getString(R.string.activity_user_manager_err_no_change_more_user))
                return@setOnItemClickListener
            }
            val intent = Intent(this@UserManagerActivity, UserManagerAddActivity::class.java)
            // Only the username is passed, under this key, to pick the user to edit.
            intent.putExtra("EXTRAS_USERMANAGERACTIVITY_PUT_USER", userList[position].username)
            startActivity(intent)
        }
        // Opens the same screen with no username extra, for adding a user.
        findViewById<FloatingActionButton>(R.id.activity_user_manager_fabBtn).setOnClickListener { startActivity(UserManagerAddActivity::class.java) }
        viewChangeByUserRole()
    }

    override fun onResume() {
        super.onResume()
        userList.clear()
        userList.addAll(UserBeanDao.getUserList())
        // Redraws all rows because the whole list was reloaded.
        mUserManagerActivityUserListAdapter!!.notifyDataSetChanged()
    }

    private fun viewChangeByUserRole() {
    }
}
