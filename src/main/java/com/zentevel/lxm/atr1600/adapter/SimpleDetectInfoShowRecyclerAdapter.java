/*
 * Adapter for ATR3000CasDetectActivityShowCASInfoBean rows built on BaseQuickAdapter.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.support.v4.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentevel.lxm.atr1600.bean.ATR3000CasDetectActivityShowCASInfoBean;

import java.util.List;

public class SimpleDetectInfoShowRecyclerAdapter extends BaseQuickAdapter<ATR3000CasDetectActivityShowCASInfoBean, BaseViewHolder> {

    public SimpleDetectInfoShowRecyclerAdapter(FragmentManager fm, int layoutId, List<ATR3000CasDetectActivityShowCASInfoBean> data) {
        // Only the layout id and the data list reach BaseQuickAdapter, which keeps the list as its
        // data and inflates one row of that layout per element.
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ATR3000CasDetectActivityShowCASInfoBean atr3000CasDetectActivityShowCASInfoBean) {

    }

}
