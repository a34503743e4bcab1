/*
 * Renders the material list: each row shows a numbered name, an attribute line and a CAS line,
 * with name and CAS first passed through StringUtils.jsonSpecialStringReversal, and an icon chosen
 * by the standard flag.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.CasMaterialManagerItemBean;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.List;

public class CasMaterialManagerItemAdapter extends BaseQuickAdapter<CasMaterialManagerItemBean, BaseViewHolder> {

    public CasMaterialManagerItemAdapter(int layoutId, List<CasMaterialManagerItemBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CasMaterialManagerItemBean bean) {
        //解析反转义后的json特殊字符
        String name = StringUtils.jsonSpecialStringReversal(bean.getName());
        String cas = StringUtils.jsonSpecialStringReversal(bean.getCas());

        // Numbering is one-based from the holder position, so the first row reads "1: name".
        helper.setText(R.id.itemspectrum_manager_material_name, (helper.getPosition() + 1) + ": " + name)
                .setText(R.id.itemspectrum_manager_material_attribute_desc, bean.getAttribute())
                .setText(R.id.itemspectrum_manager_material_cas, "CAS: " + cas);
        ImageView iv = helper.getView(R.id.itemspectrum_manager_material_is_stand_iv);
        // Only an isStandard value of exactly 1 gets the standard icon, and any other value gets
        // the other one; both branches set an icon, so a recycled row never keeps a stale one.
        if (bean.getIsStandard() == 1) {
            iv.setImageResource(R.drawable.ic_standard);
        } else {
            iv.setImageResource(R.drawable.ic_no_standard);
        }
    }
}
