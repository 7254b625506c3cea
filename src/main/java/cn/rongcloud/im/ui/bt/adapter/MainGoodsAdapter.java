/*
 * Each bind gathers the product's name, price, first media URL and order count. When pricing,
 * media or count is missing, it uses an empty price, makes no image load and shows a count of 0.
 * The values are then written into the row through the shared price and tip string resources.
 */
package cn.rongcloud.im.ui.bt.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Count;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.utils.HalfImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Product grid adapter showing name, price in yuan, first image and order count.
 */
public class MainGoodsAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    public MainGoodsAdapter(@LayoutRes
                                int layoutResId, @Nullable List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        String name = item.getName();
        Pricing pricing = item.getPricing();
        String price = "";
        if (pricing != null) {
            // The display is in cents: 1990 shows as 19.9. A non-integer display string throws
            // NumberFormatException.
            int i = Integer.valueOf(pricing.getDisplay());
            // No rounding or padding is applied: 2000 shows as 20.0 and 5 as 0.05.
            price = String.valueOf(i / 100.0);
        }
        String media = "";
        ArrayList<Media> medias = item.getMedia();
        if (medias != null && medias.size() > 0) {
            media = medias.get(0).getUrl();
        }

        // Stays 0 when the product carries no count object.
        int orderCount = 0;
        Count count = item.getCount();
        if (count != null) {
            orderCount = count.getOrderCount();
        }

        HalfImageView iv = helper.getView(R.id.iv_goods_pic);
        // With no URL the image view is neither loaded nor cleared, so a recycled row keeps its
        // earlier picture.
        if (!TextUtils.isEmpty(media)) {
            Glide.with(getContext()).load(media).placeholder(R.drawable.default_image).into(iv);
        }
        ((TextView) helper.getView(R.id.tv_goods_name)).setText(name);
        ((TextView) helper.getView(R.id.tv_goods_money)).setText(getContext().getString(R.string.order_goods_price, price));
        ((TextView) helper.getView(R.id.tv_exchange_num_)).setText(getContext().getString(R.string.main_tip,String.valueOf(orderCount)));
    }
}
