/*
 * Lists past detection records as numbered rows that show the name and the insert time, with row
 * backgrounds alternating between two colours.
 */
package com.zentevel.lxm.atr1600.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;

import java.util.List;

public class HistoryDetectDataItemAdapter extends BaseQuickAdapter<DetectionRecordBean, BaseViewHolder> {
    public HistoryDetectDataItemAdapter(int layoutId, List<DetectionRecordBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetectionRecordBean item) {
        // Numbering is one-based, so position 0 reads "1. name"; a space separates the time label
        // from the formatted time.
        helper.setText(R.id.item_history_detect_name, (helper.getPosition() + 1) + ". " + item.getName())
                .setText(R.id.item_history_detect_time, mContext.getString(R.string.desc_time) + " " + DateTimeUtil.getTime(item.getInsertTimeLong()));
        // Even layout positions take division_item_color_1 and odd ones division_item_color_2, so
        // rows 0, 2 and 4 share one colour; both branches set a colour because a recycled row
        // keeps its previous background.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.history_detect_data_item_root_ll, AppContext.getInstance().getResources().getColor(R.color.division_item_color_1));
        } else {
            helper.setBackgroundColor(R.id.history_detect_data_item_root_ll, AppContext.getInstance().getResources().getColor(R.color.division_item_color_2));
        }

    }
}
