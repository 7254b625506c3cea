/*
 * Shows recommended boxes with a name, a price and the first media image. The price is
 * pricing.getDisplay() passed through NumUtils.getMoney and suffixed with "元". A missing pricing
 * shows "0元", and missing media clears the image so a recycled row drops the old picture.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.NumUtils;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.RecommendChild;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecommendBoxAdapter extends BaseQuickAdapter<RecommendChild, BaseViewHolder> {
    public RecommendBoxAdapter(int layoutResId, List<RecommendChild> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendChild item) {
        ImageView iv_box_pic=helper.getView(R.id.iv_box_pic);
        TextView tv_box_name=helper.getView(R.id.tv_box_name);
        TextView tv_box_money_=helper.getView(R.id.tv_box_money_);
        tv_box_name.setText(item.getName());
        Pricing pricing = item.getPricing();
        if(pricing!=null){
            // The display value is converted by NumUtils.getMoney before the currency suffix is
            // appended. The else branch keeps a reused row from showing a previous item's price.
            tv_box_money_.setText(NumUtils.getMoney(pricing.getDisplay())+"元");
        }else{
            tv_box_money_.setText("0元");
        }
        if(item.getMedia()!=null&&item.getMedia().size()>0){
            Glide.with(getContext())
                    .load(item.getMedia().get(0).getUrl()).into(iv_box_pic);
        }else{
            Glide.with(getContext()).clear(iv_box_pic);
        }
    }
}
