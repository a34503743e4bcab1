/*
 * Lists users as numbered rows that show the username and a role description from
 * GenerateConstantUtils.getUserRoleDesc.
 */
package com.zentevel.lxm.atr1600.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils;

import java.util.List;

public class UserManagerActivityUserListAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    public UserManagerActivityUserListAdapter(int layoutId, List<UserBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // Evaluation runs left to right, so the integer sum comes before the concatenation and
        // numbering is one-based: adapter position 0 gives "1. name".
        helper.setText(R.id.activity_user_manager_user_item_tv_name, helper.getAdapterPosition() + 1 + ". " + item.getUsername())
                .setText(R.id.activity_user_manager_user_item_tv_role, GenerateConstantUtils.getUserRoleDesc(item.getRole()));
    }
}
