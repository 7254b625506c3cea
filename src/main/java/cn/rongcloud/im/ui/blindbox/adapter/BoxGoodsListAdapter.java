/*
 * Binds products into the box goods list using the fixed item_box_goods_list layout. Each row
 * shows the name, the first media image loaded with Glide, and a price that NumUtils.getMoney
 * computes from the pricing display string. A product with no pricing hides the price; a product
 * with a null or empty media list loads no image.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.NumUtils;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/****
 * 商品盒子列表
 */
public class BoxGoodsListAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {


    public BoxGoodsListAdapter(List<Products> data) {
        // The layout is fixed here, so callers pass only the data list.
        super(R.layout.item_box_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {

        ImageView mIvBoxLevel = helper.getView(R.id.mIvBoxLevel);
        ImageView mIvGoods = helper.getView(R.id.mIvGoods);
        TextView mTvGoodsName = helper.getView(R.id.mTvGoodsName);
        TextView mTvGoodsPrice = helper.getView(R.id.mTvGoodsPrice);
        mTvGoodsName.setText(item.getName());

        ArrayList<Media> mediaList = item.getMedia();
        if (mediaList != null) {
            if (mediaList.size() > 0) {
                Media media = mediaList.get(0);
                String url = media.getUrl();
                Glide.with(getContext()).load(url).into(mIvGoods);
            }
        }

        Pricing pricing = item.getPricing();
        if (pricing != null) {
            mTvGoodsPrice.setVisibility(View.VISIBLE);
            String display = pricing.getDisplay();
            // The result of NumUtils.getMoney is turned into text with String.valueOf, so the view
            // shows its default string form rather than the raw display string.
            mTvGoodsPrice.setText(String.valueOf(NumUtils.getMoney(display)));
        } else {
            mTvGoodsPrice.setVisibility(View.GONE);
        }

        String type = item.getType();
        // type must be non-null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "SCARCE":
                //稀有
                break;
            case "SUPREME":
                //至尊
                break;
            case "GENERAL":
                //普通
                break;
            default:
                break;
        }

    }
}
