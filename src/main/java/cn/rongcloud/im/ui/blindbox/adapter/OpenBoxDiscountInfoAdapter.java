/*
 * Binds open-box pricing options to rows. Each row shows the original price struck through, a
 * discount note and the price after discount. It also shows a tier label and background picked by
 * the row's position in the data.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.OpenBoxDiscountInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 开盒详情列表信息的数据
 * */
public class OpenBoxDiscountInfoAdapter extends BaseQuickAdapter<OpenBoxDiscountInfoBean, BaseViewHolder> {
    public OpenBoxDiscountInfoAdapter(@Nullable List<OpenBoxDiscountInfoBean> data) {
        super(R.layout.item_open_box_discount_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OpenBoxDiscountInfoBean product) {
        ConstraintLayout clContent = helper.getView(R.id.cl_content);
        TextView tvOpenType = helper.getView(R.id.mTvOpenType);
        TextView tvDiscountInfo = helper.getView(R.id.mTvDiscountInfo);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvPriceOld = helper.getView(R.id.tv_price_old);
        // Money and discount are integer cent amounts, shown in yuan, e.g. 1999 cents as 19.99 元.
        int money = product.getMoney();
        double price = money / 100.0;
        // String.valueOf on a double keeps a trailing .0 for whole amounts, so 2000 cents shows as
        // 20.0元.
        tvPriceOld.setText(String.valueOf(price) + "元");
        int discount = product.getDiscount();
        // A discount of zero shows the "no discount" text and the full price. Otherwise the price
        // shown is price minus discount, counted in cents, e.g. 2999 and 550 give 29.99 - 5.5 = 24.49.
        if (discount == 0) {
            tvDiscountInfo.setText("暂无优惠");
            tvPrice.setText(String.valueOf(price));
        } else {
            double discountYuan = discount / 100.0;
            tvDiscountInfo.setText("优惠" + discountYuan + "元");
            tvPrice.setText(String.valueOf((money - discount) / 100.0));
        }
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing rather than
        // adding to them.
        tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The position comes from indexOf, so two equal beans both get the tier of the first one.
        // Positions 1, 2 and 3 pick their own label and background; position 0, -1 and anything
        // past 3 fall to the default.
        int index = getData().indexOf(product);
        switch (index) {
            case 1:
                tvOpenType.setText("欧气三连");
                clContent.setBackgroundResource(R.drawable.bg_open_box_dip_type1_content);
                break;
            case 2:
                tvOpenType.setText("霸气五连");
                clContent.setBackgroundResource(R.drawable.bg_open_box_dip_type2_content);
                break;
            case 3:
                tvOpenType.setText("豪气十连");
                clContent.setBackgroundResource(R.drawable.bg_open_box_dip_type3_content);
                break;
            default:
                tvOpenType.setText("一发入魂");
                clContent.setBackgroundResource(R.drawable.bg_open_box_dip_type_content);
        }

    }
}
