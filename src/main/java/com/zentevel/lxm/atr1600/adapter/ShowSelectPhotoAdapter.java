/*
 * Shows photos for selection, each row with a Glide thumbnail, the file name and a CheckBox, and
 * writes each tick straight back into that row's PhotoSelectBean, so the selection can be read
 * from the data list.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean;

import java.util.List;

public class ShowSelectPhotoAdapter extends BaseQuickAdapter<PhotoSelectBean, BaseViewHolder> {

    public ShowSelectPhotoAdapter(int layoutId, List<PhotoSelectBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhotoSelectBean item) {
        Glide.with(helper.getConvertView().getContext()).load(item.getAbsolutePath()).into((ImageView) helper.getView(R.id.show_select_photo_list_item_image));
        helper.setText(R.id.show_select_photo_list_item_image_name, item.getFileName());
        CheckBox itemCheckBox = helper.getView(R.id.show_select_photo_list_item_checkBox);
        // The listener of the row's previous item goes first, or setChecked would write into it.
        itemCheckBox.setOnCheckedChangeListener(null);
        // The box shows the bean's stored state, so a row scrolled back into view keeps its tick.
        itemCheckBox.setChecked(item.isSelect());
        // The new listener closes over this row's bean, so later ticks change only that item's
        // select flag.
        itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelect(isChecked);
            }
        });
    }
}
