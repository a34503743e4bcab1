/*
 * Fills a details dialog's list with title and content pairs, one row per
 * ShowDetailsDialogItemBean, with each text going to its own TextView.
 */
package com.zentevel.lxm.atr1600.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.ShowDetailsDialogItemBean;

import java.util.List;

public class ShowDetailsDialogRecyclerviewAdapter extends BaseQuickAdapter<ShowDetailsDialogItemBean, BaseViewHolder> {
    public ShowDetailsDialogRecyclerviewAdapter(int layoutId, List<ShowDetailsDialogItemBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowDetailsDialogItemBean bean) {
        // setText returns the holder, so both texts are set in one chain; nothing else in the row
        // changes between binds.
        helper.setText(R.id.fragment_dialog_show_material_details_custom_view_item_title, bean.getTitle())
                .setText(R.id.fragment_dialog_show_material_details_custom_view_item_content, bean.getContent());
    }
}
