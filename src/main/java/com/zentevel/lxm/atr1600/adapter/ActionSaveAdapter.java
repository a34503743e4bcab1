/*
 * Turns each saved action record into one text row, written into a single TextView through
 * BaseQuickAdapter: a line with the time and the operator, then a line break and the indented
 * action message.
 */
package com.zentevel.lxm.atr1600.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;

import java.util.List;

public class ActionSaveAdapter extends BaseQuickAdapter<ActionSaveBean, BaseViewHolder> {
    public ActionSaveAdapter(int layoutId, List<ActionSaveBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionSaveBean bean) {
        // StringBuffer joins the parts in order; the four spaces after the time separate it from
        // the operator label, and the CR LF pair plus four spaces start the message on an indented
        // second line.
        helper.setText(R.id.activity_show_action_data_item_message,
                new StringBuffer()
                        .append(mContext.getString(R.string.desc_time) + DateTimeUtil.getTime(bean.getInsertTimeLong()) + "    ")
                        .append(mContext.getString(R.string.ActionSaveAdapter_desc_operator) + bean.getOperator())
                        .append("\r\n")
                        .append("    ")
                        .append(bean.getActionMessag())
                        .toString());
    }
}
