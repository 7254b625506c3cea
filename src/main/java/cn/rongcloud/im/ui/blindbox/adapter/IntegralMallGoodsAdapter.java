/*
 * Binds points-mall products into cells showing the name, the points needed, an exchange count
 * taken from the order count, the market price, a hot badge and the first media image. getPricing
 * must return non-null, because both the points and the display price are read from it without a
 * check.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Count;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IntegralMallGoodsAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    public IntegralMallGoodsAdapter(int layoutResId, List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        ImageView mIvGoodsPic = helper.getView(R.id.iv_goods_pic);
        ImageView mIvHot = helper.getView(R.id.iv_hot);
        TextView mTvName = helper.getView(R.id.tv_goods_name);
        TextView mTvIntegral = helper.getView(R.id.tv_integral_g);
        TextView mTvExchangeNum = helper.getView(R.id.tv_exchange_num_);
        TextView mTvMoney = helper.getView(R.id.tv_goods_money);
        //设置名称
        mTvName.setText(item.getName());
        //所需积分
        mTvIntegral.setText(item.getPricing().getPoints());
        //兑换人数  显示兑换数 order count
        Count count = item.getCount();
        // A null count shows "0" exchanges, so the text is always rewritten on a recycled cell.
        if(count!=null){
            mTvExchangeNum.setText(getContext().getString(R.string.integral_mall_exchange_num_tip,String.valueOf(count.getOrderCount())));
        }else {
            mTvExchangeNum.setText(getContext().getString(R.string.integral_mall_exchange_num_tip,"0"));
        }

        //市场价格
        mTvMoney.setText(getContext().getString(R.string.order_goods_price,item.getPricing().getDisplay()));
        //是否是热门商品
        if (item.isHot()){
            mIvHot.setVisibility(View.VISIBLE);
        }else {
            mIvHot.setVisibility(View.GONE);
        }
        //设置图片
        if (item.getMedia() != null && item.getMedia().size() > 0){
            Glide.with(getContext()).load(item.getMedia().get(0).getUrl()).into(mIvGoodsPic);
        }
    }
}
