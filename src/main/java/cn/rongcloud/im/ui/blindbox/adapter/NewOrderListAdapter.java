/*
 * Binds each mall order entry to one row of an order list. It fills the product name, first image,
 * creation date and prices, taken from a selected unit or from the entry's own product. It then
 * maps the order status string to a status label and to which action buttons and price lines are
 * visible. Taps on actions go through an optional AdapterClick listener that the host registers
 * with setAdapterClick; until then taps do nothing. Each callback receives the entry's current
 * position, found with indexOf on the adapter's data when the tap happens.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Units;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewOrderListAdapter extends BaseQuickAdapter<MallOrderDetails.Item, BaseViewHolder> {
    /**
     * The caller supplies the row layout; convert looks up fourteen view ids plus ll_item_content
     * in it.
     */
    public NewOrderListAdapter(int layoutResId, @Nullable List<MallOrderDetails.Item> data) {
        super(layoutResId, data);
    }

    /**
     * Called by the base adapter for each bound row. Rows are recycled, so any text, image or
     * visibility not written in this call keeps the value from the order the view showed before.
     * The name, image, date and prices are written only when a selected unit or a product is
     * present.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallOrderDetails.Item item) {
        TextView tvGoodsDate = helper.getView(R.id.tv_goods_date);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageView ivShopPic = helper.getView(R.id.iv_shop_pic);
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvShopPrice = helper.getView(R.id.tv_shop_price);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvAllPrice = helper.getView(R.id.tv_all_price);
        TextView tvNeed = helper.getView(R.id.tv_need);
        TextView tvPay = helper.getView(R.id.tv_pay);
        TextView tvFootOrder = helper.getView(R.id.tv_foot_order);
        TextView tvDelPj = helper.getView(R.id.tv_del_pj);
        TextView tvDelOrder = helper.getView(R.id.tv_del_order);
        TextView tvPayOrder = helper.getView(R.id.tv_pay_order);
        TextView tvSureGood = helper.getView(R.id.tv_sure_good);

        // Each unit marked selected writes name, image, date and prices to the same views, so with
        // several selected units the last one in the list is what shows.
        ArrayList<Units> units = item.getUnits();
        if (units != null) {
            for (Units unit : units) {
                if (unit.getSelected()) {
                    Products product = unit.getProduct();
                    tvGoodsName.setTextSize(16);
                    tvGoodsName.setText(product.getName());

                    ArrayList<Media> media = product.getMedia();
                    // Only the first media entry is loaded; with no media the image view keeps its
                    // previous picture.
                    if (media != null && media.size() > 0) {
                        String url = media.get(0).getUrl();
                        Glide.with(getContext()).load(url).into(ivShopPic);
                    }
                    tvGoodsDate.setText(item.getCreatedAt());
                    Pricing pricing = product.getPricing();
                    // The unit price, amount-due and paid lines all use the display price, while
                    // the total line uses getTotal; each value is passed as the format argument of
                    // its string resource.
                    tvShopPrice.setText(getContext().getString(R.string.order_goods_price, pricing.getDisplay()));
                    tvAllPrice.setText(getContext().getString(R.string.order_goods_price_all, pricing.getTotal()));
                    tvNeed.setText(getContext().getString(R.string.order_goods_price_need, pricing.getDisplay()));
                    tvPay.setText(getContext().getString(R.string.order_goods_price_pay, pricing.getDisplay()));
                    // The quantity is fixed at one for every order.
                    tvNum.setText("*1");
                }
            }
        }
        // A product set directly on the entry is applied after the units loop, so it overwrites
        // any selected unit's values on the same views.
        Products product = item.getProduct();
        if (product != null) {
            tvGoodsName.setTextSize(16);
            tvGoodsName.setText(product.getName());

            ArrayList<Media> media = product.getMedia();
            if (media != null && media.size() > 0) {
                String url = media.get(0).getUrl();
                Glide.with(getContext()).load(url).into(ivShopPic);
            }
            tvGoodsDate.setText(item.getCreatedAt());
            Pricing pricing = product.getPricing();
            tvShopPrice.setText(getContext().getString(R.string.order_goods_price, pricing.getDisplay()));
            tvAllPrice.setText(getContext().getString(R.string.order_goods_price_all, pricing.getTotal()));
            tvNeed.setText(getContext().getString(R.string.order_goods_price_need, pricing.getDisplay()));
            tvPay.setText(getContext().getString(R.string.order_goods_price_pay, pricing.getDisplay()));
            tvNum.setText("*1");
        }
        // Status decides the label and visibility. CREATED shows the amount-due line tvNeed and
        // hides tvPay. REFUNDED, CLOSED, COMPLETED and RCANCELED hide both, and every other listed
        // status shows tvPay. The logistics and confirm buttons appear for PREPARING, SHIPPED and
        // DELIVERED, while PICKED shows only logistics. A status matching no case leaves the label
        // and all visibilities as the recycled row last had them.
        String status = item.getStatus();
        switch (status) {
            case "CREATED":
                tvState.setText("待支付");
                tvFootOrder.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.VISIBLE);
                tvPayOrder.setVisibility(View.VISIBLE);
                tvNeed.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                break;
            case "PAID":
                tvState.setText("订单已支付，待发货");
                tvFootOrder.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "REFUNDED":
                tvState.setText("已退款");
                tvFootOrder.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
            case "CLOSED":
                tvState.setText("已关闭");
                tvFootOrder.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
            case "PREPARING":
                tvState.setText("准备发货");
                tvFootOrder.setVisibility(View.VISIBLE);
                tvSureGood.setVisibility(View.VISIBLE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "PROCESSING":
                tvState.setText("已提货 等待发货");
                tvFootOrder.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "SHIPPED":
                tvState.setText("商家已发货");
                tvFootOrder.setVisibility(View.VISIBLE);
                tvSureGood.setVisibility(View.VISIBLE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "DELIVERED":
                tvState.setText("已送达 待签收");
                tvFootOrder.setVisibility(View.VISIBLE);
                tvSureGood.setVisibility(View.VISIBLE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "PICKED":
                tvState.setText("交易成功");
                tvFootOrder.setVisibility(View.VISIBLE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.VISIBLE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "RECYCLED":
                tvState.setText("已回收");
                tvFootOrder.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            // COMPLETED shows the same label as PICKED but hides every button and both price
            // lines.
            case "COMPLETED":
                tvState.setText("交易成功");
                tvFootOrder.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
            case "OPENED":
                tvState.setText("已开盒");
                tvFootOrder.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                break;
            case "RCANCELED":
                tvState.setText("已取消");
                tvFootOrder.setVisibility(View.GONE);
                tvDelPj.setVisibility(View.GONE);
                tvSureGood.setVisibility(View.GONE);
                tvDelOrder.setVisibility(View.GONE);
                tvPayOrder.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so the comment, cancel and pay buttons end up hidden for every
        // status whatever the case above set; their listeners below are still attached.
        tvDelPj.setVisibility(View.GONE);
        tvDelOrder.setVisibility(View.GONE);
        tvPayOrder.setVisibility(View.GONE);
        // Listeners are reassigned on each bind so a recycled row reports its new entry. The
        // position comes from indexOf at tap time, which gives the first entry equal to item, or
        // -1 if it is no longer in the data.
        tvFootOrder.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.lookFoot(getData().indexOf(item));
            }
        });
        tvSureGood.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.sureOrder(getData().indexOf(item));
            }
        });
        tvDelPj.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.commentOrder(getData().indexOf(item));
            }
        });
        tvDelOrder.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.cancelOrder(getData().indexOf(item));
            }
        });
        tvPayOrder.setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.payOrder(getData().indexOf(item));
            }
        });
        // Taps on the row content outside the buttons go to contentClick.
        helper.getView(R.id.ll_item_content).setOnClickListener(v -> {
            if (adapterClick != null) {
                adapterClick.contentClick(getData().indexOf(item));
            }
        });
    }

    /**
     * Replacing the listener or passing null takes effect on the next tap, because the handlers
     * read the field when fired rather than at bind time.
     */
    public void setAdapterClick(AdapterClick adapterClick) {
        this.adapterClick = adapterClick;
    }

    /**
     * Null until setAdapterClick is called; every tap handler checks it before calling.
     */
    private AdapterClick adapterClick;

    /**
     * Callbacks for row actions, each given the entry's list position. lookFoot is fired by
     * tvFootOrder, sureOrder by tvSureGood, commentOrder by tvDelPj, cancelOrder by tvDelOrder,
     * payOrder by tvPayOrder and contentClick by ll_item_content.
     */
    public interface AdapterClick {
        void commentOrder(int index);//评价订单

        void cancelOrder(int index);//取消订单

        void payOrder(int index);//付款订单

        void lookFoot(int index);//物流信息

        void sureOrder(int index);//确定订单

        void contentClick(int index);//整个item
    }
}
