/*
 * Shows a list of title and value pairs, each value in an EditText, and lets each bean's enable
 * flag decide row by row whether that value can be edited.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.CasMaterialEditShowDetailsItemBean;

import java.util.List;

public class CasMaterialEditItemAdapter extends BaseQuickAdapter<CasMaterialEditShowDetailsItemBean, BaseViewHolder> {
    public CasMaterialEditItemAdapter(int layoutId, List<CasMaterialEditShowDetailsItemBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CasMaterialEditShowDetailsItemBean bean) {
        helper.setText(R.id.activity_edit_spectrum_recyclerview_edit_item_title, bean.getTitle())
                .setText(R.id.activity_edit_spectrum_recyclerview_edit_item_edit, bean.getContent());
        // Cursor, focus and touch focus all follow isEnable, so a disabled row shows its text but
        // takes no input; all three are set on every bind because a recycled row keeps the state
        // of the row it showed last.
        EditText ed = helper.getView(R.id.activity_edit_spectrum_recyclerview_edit_item_edit);
        ed.setCursorVisible(bean.isEnable());
        ed.setFocusable(bean.isEnable());
        ed.setFocusableInTouchMode(bean.isEnable());
    }
}
