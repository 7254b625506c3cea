/*
 * Binds one shopping-cart entry per row: the product's first image, its name, the quantity as
 * "*n", a line total and a check icon. The check icon's visibility follows one adapter-wide flag,
 * while its drawable follows the entry's own checked state. Changing the flag rebinds every row.
 */
package cn.rongcloud.im.ui.bt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.bt.bean.MallCartData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopCartGoodsAdapter extends BaseQuickAdapter<MallCartData, BaseViewHolder> {

    private boolean isShowCheck=true;
    /**
     * Calls notifyDataSetChanged so each bound row runs convert again and picks up the new
     * visibility.
     */
    public void setShowCheck(boolean show){
        isShowCheck=show;
        notifyDataSetChanged();
    }
    public ShopCartGoodsAdapter(int layoutResId, @Nullable List<MallCartData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallCartData item) {

        Boolean checked = item.getChecked();
        Products product = item.getProduct();
        // Every view update sits inside this check, so an entry without a product leaves the row's
        // views as they are.
        if (product != null) {
            String name = product.getName();
            ArrayList<Media> media = product.getMedia();
            // Only the first media entry is shown, and only when its URL is non-empty.
            if (media != null && media.size() > 0) {
                String url = media.get(0).getUrl();
                ImageView iv = helper.getView(R.id.iv_shop_pic);
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(getContext()).load(url).into(iv);
                }
            }
            TextView tv_shop_name = helper.getView(R.id.tv_shop_name);
            tv_shop_name.setText(name);

            TextView tv_shop_money = helper.getView(R.id.tv_shop_money);
            TextView tv_product_num = helper.getView(R.id.tv_product_num);
            int quantity = item.getQuantity();
            tv_product_num.setText("*" + quantity);

            Pricing pricing = product.getPricing();
            // a product without a price shows no amount
            if (pricing != null && !TextUtils.isEmpty(pricing.getDisplay())) {
                String display = pricing.getDisplay();
                // The display string is read as cents. Quantity 2 with display "1299" gives 2 *
                // 1299.0 / 100 = 25.98, shown as "￥:25.98元". A non-numeric display makes
                // Double.valueOf throw.
                Double dis=Double.valueOf(display);
                tv_shop_money.setText("￥:" + (quantity * dis)/100 + "元");
            } else {
                tv_shop_money.setText("");
            }
            ImageView iv_check_goods=helper.getView(R.id.iv_check_goods);
            if(isShowCheck){
                iv_check_goods.setVisibility(View.VISIBLE);
            }else {
                iv_check_goods.setVisibility(View.GONE);
            }
            // The drawable tracks the checked flag even while the icon is hidden, so it is already
            // right when the flag turns back on.
            if(checked){
                iv_check_goods.setImageResource(R.drawable.select_ok);
            }else {
                iv_check_goods.setImageResource(R.drawable.ic_checked_nor);
            }
        }
    }
}
