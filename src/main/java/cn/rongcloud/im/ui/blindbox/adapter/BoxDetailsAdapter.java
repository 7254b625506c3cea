/*
 * Binds products into box detail rows: the name, the first media image loaded with Glide, a
 * formatted price, and a tier label chosen from the product type. A product without pricing hides
 * the price view. A product with a null or empty media list loads no image.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BoxDetailsAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {
    public BoxDetailsAdapter(int layoutResId, List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {

        TextView mTvBoxType = helper.getView(R.id.tv_box_type);
        ImageView mIvBoxPic = helper.getView(R.id.iv_box_pic);
        TextView mTvBoxName = helper.getView(R.id.tv_box_name);
        TextView mTvPrice = helper.getView(R.id.tv_price_d);
        mTvBoxName.setText(item.getName());

        ArrayList<Media> mediaList = item.getMedia();
        if (mediaList != null) {
            if (mediaList.size() > 0) {
                Media media = mediaList.get(0);
                String url = media.getUrl();
                Glide.with(getContext()).load(url).into(mIvBoxPic);
            }
        }
        Pricing pricing = item.getPricing();
        if (pricing != null) {
            mTvPrice.setVisibility(View.VISIBLE);
            String path = pricing.getDisplay();
            // The pricing display string is passed as the format argument of order_goods_price.
            mTvPrice.setText(getContext().getString(R.string.order_goods_price,path));
        } else {
            mTvPrice.setVisibility(View.GONE);
        }

        String type = item.getType();
        // type must be non-null, because a switch on a null String throws NullPointerException. A
        // type other than the three listed sets no label text.
        switch (type) {
            case "SCARCE":
                //稀有
                mTvBoxType.setText("稀有款");
                break;
            case "SUPREME":
                //至尊
                mTvBoxType.setText("至尊款");
                break;
            case "GENERAL":
                //普通
                mTvBoxType.setText("普通款");
                break;
            default:
                break;
        }
    }
}
