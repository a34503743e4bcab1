/*
 * Shows the photos picked for a report as a list of thumbnails, loading each bean's photo path
 * into the row's ImageView with Glide.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.ReportActivityPhotoBean;

import java.util.List;

public class ReportActivityShowSelectPhotoAdapter extends BaseQuickAdapter<ReportActivityPhotoBean, BaseViewHolder> {
    public ReportActivityShowSelectPhotoAdapter(int layoutId, List<ReportActivityPhotoBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportActivityPhotoBean reportActivityPhotoBean) {
        // Glide is tied to the row view's context, and loading into the ImageView replaces any
        // earlier request on that view, so a recycled row does not show its old photo.
        Glide.with(helper.getConvertView().getContext()).load(reportActivityPhotoBean.getPhotoPath()).into((ImageView) helper.getView(R.id.activity_report_show_select_photo_list_item_image));
    }
}
