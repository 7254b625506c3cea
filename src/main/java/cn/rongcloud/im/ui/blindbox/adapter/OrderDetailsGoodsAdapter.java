/*
 * Binds goods entries to rows showing each item's name, quantity and price, using a row layout
 * chosen by the caller.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Goods;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OrderDetailsGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    public OrderDetailsGoodsAdapter(int layoutResId, @Nullable List<Goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Goods item) {
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvGoodsNumI = helper.getView(R.id.tv_goods_num_i);
        TextView tvGoodsPriceI = helper.getView(R.id.tv_goods_price_i);
        tvGoodsName.setText(item.getName());
        // The quantity is converted to text with String.valueOf, while the name and price are
        // passed to setText as returned.
        tvGoodsNumI.setText(String.valueOf(item.getNum()));
        tvGoodsPriceI.setText(item.getPrice());
    }
}
