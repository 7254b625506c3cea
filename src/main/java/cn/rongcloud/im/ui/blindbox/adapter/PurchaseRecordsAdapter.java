/*
 * Binds MallOrderDetails items to the given layout, but convert writes nothing, so each row shows
 * the layout exactly as inflated.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PurchaseRecordsAdapter extends BaseQuickAdapter<MallOrderDetails, BaseViewHolder> {
    public PurchaseRecordsAdapter(int layoutResId, List<MallOrderDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallOrderDetails item) {

    }
}
