/*
 * Binds one order row per TestDataDetails: date, logo, name, price and order number, a state label
 * chosen by the type string, and support and cancel buttons whose visibility also depends on that
 * type. Button clicks are forwarded to the AdapterClick set by the hosting fragment, together with
 * the row's current position in the adapter data.
 */
package cn.rongcloud.im.ui.bt.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.view.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TestOrderListAdapter extends BaseQuickAdapter<TestDataDetails, BaseViewHolder> {
    /**
     * Host callback; stays null until setAdapterClick is called, and clicks are ignored until
     * then.
     */
    private AdapterClick adapterClick;

    public TestOrderListAdapter(int layoutResId, @Nullable List<TestDataDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final TestDataDetails item) {
        TextView tv_goods_date = helper.getView(R.id.tv_goods_date);
        TextView tv_state = helper.getView(R.id.tv_state);
        RoundImageView iv_shop_pic = helper.getView(R.id.iv_shop_pic);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        TextView tv_shop_price = helper.getView(R.id.tv_shop_price);
        TextView order_n = helper.getView(R.id.order_n);
        TextView tv_kefu = helper.getView(R.id.tv_kefu);
        TextView tv_del_order = helper.getView(R.id.tv_del_order);


        tv_goods_date.setText(item.getCreateTime());
        iv_shop_pic.
                setImageResource(item.getLogo());
        tv_goods_name.setText(item.getName());
        // Price is shown after a yuan sign, the order id after a number label; both are
        // concatenated as they are stored.
        tv_shop_price.setText("￥" + item.getPrice());
        order_n.setText("单号:" + item.getOrderId());

        String type = item.getType();
        // "1" in progress shows both buttons, "2" completed shows neither, "3" refunding shows
        // only support, "4" refunded shows neither. Other strings match no case, so the row keeps
        // whatever label and visibility the recycled view had.
        switch (type) {
            case "1":
                tv_state.setText("进行中");
                tv_del_order.setVisibility(View.VISIBLE);
                tv_kefu.setVisibility(View.VISIBLE);
                break;
            case "2":
                tv_state.setText("已完成");
                tv_del_order.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                break;
            case "3":
                tv_state.setText("退款中");
                tv_del_order.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                break;
            case "4":
                tv_state.setText("已退款");
                tv_del_order.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.GONE);
                break;
        }

        tv_kefu.setOnClickListener(view -> {
            if (adapterClick != null) {
                // The position is found when clicked with indexOf, which uses
                // TestDataDetails.equals, so it reflects the data as it is then, not when the row
                // was bound.
                int pos = getData().indexOf(item);
                adapterClick.keFu(pos);
            }
        });

        tv_del_order.setOnClickListener(view -> {
            if (adapterClick != null) {
                int pos = getData().indexOf(item);
                adapterClick.cancelOrder(pos);
            }
        });

    }

    public void setAdapterClick(AdapterClick adapterClick) {
        this.adapterClick = adapterClick;
    }

    /**
     * Implemented by the order fragments; both methods receive the position in the adapter's data.
     */
    public interface AdapterClick {
        void keFu(int pos);

        void cancelOrder(int pos);
    }
}
