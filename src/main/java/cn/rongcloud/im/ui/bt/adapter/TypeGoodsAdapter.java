/*
 * Binds each product tile by reading the item's name, pricing, first media URL and order count,
 * using a default for each missing part. It then writes them into the image and three text views.
 * Price and count are passed as format arguments to string resources.
 */
package cn.rongcloud.im.ui.bt.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Count;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.ProductIdData;
import cn.rongcloud.im.utils.HalfImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one product tile with first image, name, price in yuan and order count.
 */
public class TypeGoodsAdapter extends BaseQuickAdapter<ProductIdData, BaseViewHolder> {



    public TypeGoodsAdapter(int layoutResId, @Nullable List<ProductIdData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductIdData item) {

        String name = item.getName();

        Pricing pricing = item.getPricing();
        // Stays empty when there is no pricing, so the price template then receives an empty
        // argument.
        String sale="";
        if (pricing != null) {
            // The display is in cents, e.g. "1299" shows as 12.99; it must parse as an int or this
            // throws.
            sale=String.valueOf(Integer.valueOf(pricing.getDisplay())/100.0);
        }
        ArrayList<Media> media = item.getMedia();
        // Empty unless the first media entry has a URL; an empty value skips the Glide load below.
        String iv_src="";
        if(media!=null&&media.size()>0){
             iv_src = media.get(0).getUrl();
        }
        Count count = item.getCount();
        // Defaults to 0 when the product has no Count, so the tile then shows 0.
        int exchange=0;
        if(count!=null){
            exchange=count.getOrderCount();
        }
        HalfImageView iv = helper.getView(R.id.iv_goods_pic);
        if (!TextUtils.isEmpty(iv_src)) {
            Glide.with(getContext()).load(iv_src).into(iv);
        }

        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        tv_goods_name.setText(name);

        TextView tv_goods_money = helper.getView(R.id.tv_goods_money);
        // The price argument is the double's string form, so a display of "1200" is passed as
        // "12.0", not "12" or "12.00".
        tv_goods_money.setText(getContext().getString(R.string.order_goods_price,sale));

        TextView tv_exchange_num = helper.getView(R.id.tv_exchange_num_);
        tv_exchange_num.setText(getContext().getString(R.string.main_tip,String.valueOf(exchange)));
    }
}
