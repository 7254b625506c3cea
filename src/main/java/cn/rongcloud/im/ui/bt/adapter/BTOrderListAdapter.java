/*
 * Binds each order row: product name, first image, unit price, quantity and totals, then a status
 * label and the set of action buttons to show. Amounts come from the product's pricing display
 * string, read as cents and shown in yuan. The status string picks one of several fixed visibility
 * sets. Every button passes the item's current index in the data list to the shared AdapterClick.
 * Listeners are set again on each bind, so a recycled row reports the item it last showed.
 */
package cn.rongcloud.im.ui.bt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.bt.bean.BTOrderDetails;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrato.yichat.utils.Validator;

import java.util.ArrayList;
import java.util.List;

public class BTOrderListAdapter extends BaseQuickAdapter<BTOrderDetails.Item, BaseViewHolder> {
    /**
     * Optional receiver for all row actions; while it is null, every click is ignored.
     */
    private AdapterClick adapterClick;

    public BTOrderListAdapter(@LayoutRes
                                  int layoutResId, @Nullable List<BTOrderDetails.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BTOrderDetails.Item item) {
        TextView tvDate = helper.getView(R.id.tv_goods_date);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageView iv = helper.getView(R.id.iv_shop_pic);
        TextView tvName = helper.getView(R.id.tv_goods_name);
        TextView tvPrice = helper.getView(R.id.tv_shop_price);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvAllPrice = helper.getView(R.id.tv_all_price);
        TextView tvNeed = helper.getView(R.id.tv_need);
        TextView tvPay = helper.getView(R.id.tv_pay);
        TextView tvLookF = helper.getView(R.id.tv_foot_order);
        TextView tvOrderEvaluate = helper.getView(R.id.tv_del_pj);
        TextView tvOrderCancel = helper.getView(R.id.tv_del_order);
        TextView tvOrderTopay = helper.getView(R.id.tv_pay_order);
        TextView tvOrderSure = helper.getView(R.id.tv_sure_good);
        // The name and price views depend on the product, while the quantity and status below are
        // set either way.
        Products products = item.getProduct();
        if (products != null) {
            // Size is in scaled pixels, since TextView.setTextSize takes sp.
            tvName.setTextSize(12);
            tvName.setText(products.getName());
            ArrayList<Media> media = products.getMedia();
            if (media != null && media.size() > 0) {
                // Only the first media entry is shown. With no media no load is made, and the
                // image view is not cleared.
                String url = media.get(0).getUrl();
                Glide.with(getContext()).load(url).into(iv);
            }
            tvDate.setText(item.getCreatedAt());
            // The display string is parsed as a double. A non-numeric string throws
            // NumberFormatException, and a null pricing object throws NullPointerException.
            Double display = Double.valueOf(products.getPricing().getDisplay());
            int quantity = item.getQuantity();
            // Unit price in yuan, e.g. 1990 becomes 19.9 before formatting.
            double price = display / 100.00;
            // The total is counted in cents before it turns into yuan; amounts show two decimals:
            // 3 x 1990 gives "59.70".
            String total = Validator.formatMoney(String.valueOf(display * quantity / 100));
            tvPrice.setText(getContext().getString(R.string.order_goods_price, Validator.formatMoney(String.valueOf(price))));
            tvAllPrice.setText(getContext().getString(R.string.order_goods_price_all, total));
            // The need and pay texts carry the same total, and the status switch decides which of
            // them is visible.
            tvNeed.setText(getContext().getString(R.string.order_goods_price_need, total));
            tvPay.setText(getContext().getString(R.string.order_goods_price_pay, total));
        }
        // Shown as '*' followed by the count, e.g. *3.
        tvNum.setText("*" + item.getQuantity());
        String status = item.getStatus();
        // A null status throws NullPointerException here, because a switch on a String calls
        // hashCode.
        switch (status) {
            // Unpaid order: the only status that offers the cancel and pay buttons, and it shows
            // the amount due instead of the paid amount.
            case "CREATED":
                tvState.setText("待支付");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.VISIBLE);
                tvOrderTopay.setVisibility(View.VISIBLE);
                tvNeed.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                break;
            //已关闭
            case "CLOSED":
                tvState.setText("已关闭");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);

                break;
            //已开盒
            case "OPENED":
                // Opened, recycled, paid and processing orders show only the paid amount, with no
                // action buttons.
                tvState.setText("已开盒");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "REFUNDED":
                tvState.setText("已退款");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);

                break;
            case "COMPLETED":
                tvState.setText("交易成功");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
            case "RCANCELED":
                tvState.setText("已取消");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
            case "RECYCLED":
                tvState.setText("已回收");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "PAID":
                tvState.setText("订单已支付，待发货");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            // Delivered, preparing and shipped orders share one set: tvLookF, tvOrderSure and the
            // paid amount.
            case "DELIVERED":
                tvState.setText("已送达 待签收");
                tvLookF.setVisibility(View.VISIBLE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.VISIBLE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;

            case "PREPARING":
                tvState.setText("准备发货");
                tvLookF.setVisibility(View.VISIBLE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.VISIBLE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "SHIPPED":
                tvState.setText("商家已发货");
                tvLookF.setVisibility(View.VISIBLE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.VISIBLE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            // Uses the same label as COMPLETED but also shows tvLookF and sets the evaluate button
            // visible, which the line after the switch hides again.
            case "PICKED":
                tvState.setText("交易成功");
                tvLookF.setVisibility(View.VISIBLE);
                tvOrderEvaluate.setVisibility(View.VISIBLE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "PROCESSING":
                tvState.setText("已支付 等待发货");
                tvLookF.setVisibility(View.GONE);
                tvOrderEvaluate.setVisibility(View.GONE);
                tvOrderSure.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderTopay.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            // An unlisted status changes nothing, so the row keeps the label and visibilities from
            // its previous bind.
            default:
                break;
        }
        // Runs after the switch for every status, so the evaluate button never shows and its
        // listener below gets no taps.
        tvOrderEvaluate.setVisibility(View.GONE);
        // The index is looked up at click time, not at bind time, so it follows later inserts and
        // removals. indexOf compares with equals and returns the first equal item, or -1 if the
        // item has left the list.
        tvLookF.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.lookFoot(getData().indexOf(item));
            }
        });
        tvOrderSure.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.sureOrder(getData().indexOf(item));
            }
        });
        tvOrderEvaluate.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.commentOrder(getData().indexOf(item));
            }
        });
        tvOrderCancel.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.cancelOrder(getData().indexOf(item));
            }
        });
        tvOrderTopay.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.payOrder(getData().indexOf(item));
            }
        });

        // A tap anywhere on the row body calls contentClick with the same index lookup.
        helper.getView(R.id.ll_item_content).setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.contentClick(getData().indexOf(item));
            }
        });
    }

    public void setAdapterClick(AdapterClick adapterClick) {
        this.adapterClick = adapterClick;
    }

    /**
     * Each callback receives the item's index in getData(), or -1 when the item is no longer
     * there.
     */
    public interface AdapterClick {
        void lookFoot(int pos);

        void sureOrder(int pos);

        void commentOrder(int pos);

        void cancelOrder(int pos);

        void payOrder(int pos);

        void contentClick(int pos);
    }
}
