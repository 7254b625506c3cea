/*
 * Binds TestDataDetails items into list rows for TestMainFragment: logo drawable, name, price with
 * an optional unit, and sold count.
 */
package cn.rongcloud.im.ui.bt.test;

import android.text.TextUtils;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.view.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TestMainAdapter extends BaseQuickAdapter<TestDataDetails, BaseViewHolder> {

    public TestMainAdapter(int layoutResId, List<TestDataDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestDataDetails item) {
        RoundImageView iv_shop_pic = helper.getView(R.id.iv_shop_pic);
        TextView tv_type_name = helper.getView(R.id.tv_type_name);
        TextView tv_shop_money = helper.getView(R.id.tv_shop_money);
        TextView tv_num = helper.getView(R.id.tv_num);
        item.getImageId();
        iv_shop_pic.setImageResource(item.getLogo());
        tv_type_name.setText(item.getName());
        // A null or empty priceType drops the unit suffix. Price 800 with "页" shows "¥:800/页", and
        // price 188 with "" shows "¥:188".
        if (TextUtils.isEmpty(item.getPriceType())){
            tv_shop_money.setText("¥:"+item.getPrice());
        }else {
            tv_shop_money.setText("¥:"+item.getPrice()+"/"+item.getPriceType());
        }
        tv_num.setText("已售" + item.getPayNum() + "次");
    }
}
