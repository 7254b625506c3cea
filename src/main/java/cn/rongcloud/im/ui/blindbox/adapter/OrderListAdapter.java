/*
 * Renders each mall order item as one list row and turns its status string into a status label and
 * a set of action buttons. convert fills the product name, first image, creation time and four
 * price labels from the product's pricing points, then switches on item.getStatus() to set the
 * label and visibilities. After the switch, the comment, cancel and pay buttons are hidden
 * whatever the status, so only the logistics and confirm-receipt buttons can show. Button and row
 * clicks call the optional AdapterClick listener with the item's index in the adapter data.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 商品适配器
 */
public class OrderListAdapter extends BaseQuickAdapter<MallOrderDetails.Item, BaseViewHolder> {

    /**
     * Optional click listener, null until setAdapterClick is called. The click lambdas read this
     * field when tapped, not at bind time, so it can be set after rows are already bound.
     */
    private AdapterClick adapterClick;

    public OrderListAdapter(int layoutResId, List<MallOrderDetails.Item> data) {
        super(layoutResId, data);
    }


    /**
     * Runs for every bind, including rebinding a recycled row. Every visibility therefore has to
     * be set explicitly for each status, because a reused view still carries the previous order's
     * state.
     */
    @Override
    protected void convert(BaseViewHolder helper, MallOrderDetails.Item item) {
        TextView tv_goods_date=helper.getView(R.id.tv_goods_date);
        TextView tv_state=helper.getView(R.id.tv_state);
        ImageView iv_shop_pic=helper.getView(R.id.iv_shop_pic);
        TextView tv_goods_name=helper.getView(R.id.tv_goods_name);
        TextView tv_shop_price=helper.getView(R.id.tv_shop_price);
        TextView tv_num=helper.getView(R.id.tv_num);
        TextView tv_all_price=helper.getView(R.id.tv_all_price);
        TextView tv_need=helper.getView(R.id.tv_need);
        TextView tv_pay=helper.getView(R.id.tv_pay);
        TextView tv_foot_order=helper.getView(R.id.tv_foot_order);
        TextView tv_del_pj=helper.getView(R.id.tv_del_pj);
        TextView tv_del_order=helper.getView(R.id.tv_del_order);
        TextView tv_pay_order=helper.getView(R.id.tv_pay_order);
        TextView tv_sure_good=helper.getView(R.id.tv_sure_good);
        // When the product is null, the name, image, date and price labels are not written, so
        // they keep whatever the view showed before.
        Products product = item.getProduct();
        if (product!=null){
            tv_goods_name.setTextSize(12f);
            tv_goods_name.setText(product.getName());
          // Only the first media URL is loaded. With no media, the image view is not touched.
          ArrayList<Media> media = product.getMedia();
           if(media!=null&&media.size()>0){
               String url = media.get(0).getUrl();
               Glide.with(getContext())
                       .load(url).into(iv_shop_pic);
           }
            // The creation time is set only inside the product check, so it depends on a product
            // being present.
            tv_goods_date.setText(item.getCreatedAt());
            Pricing pricing = product.getPricing();
            // The same pricing.getPoints() value goes into four different string resources (unit
            // price, total, amount due, amount paid). Which of tv_need or tv_pay shows is decided
            // by the status switch below.
            tv_shop_price.setText(getContext().getString(R.string.order_goods_price,pricing.getPoints()));
            tv_all_price.setText(getContext().getString(R.string.order_goods_price_all,pricing.getPoints()));
            tv_need.setText(getContext().getString(R.string.order_goods_price_need,pricing.getPoints()));
            tv_pay.setText(getContext().getString(R.string.order_goods_price_pay,pricing.getPoints()));
        }

        // The quantity label is fixed at "*1" for every item.
        tv_num.setText("*1");

        // Switching on a String throws NullPointerException if the status is null. A status not
        // listed here matches no case, so the visibilities from the view's previous binding stay.
        switch (item.getStatus()){

            // Awaiting payment: shows the amount-due label instead of the amount-paid label. The
            // cancel and pay buttons set visible here are hidden again after the switch.
            case "CREATED"://已创建
                tv_state.setText("待支付");
                tv_foot_order.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.VISIBLE);
                tv_pay_order.setVisibility(View.VISIBLE);
                tv_need.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.GONE);
                break;
            // PAID and PROCESSING set identical visibilities: no buttons, only the amount-paid
            // label. Only the status text differs.
            case "PAID": //已支付
                tv_state.setText("订单已支付，待发货");
                tv_foot_order.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            case "PROCESSING": //处理中
                tv_state.setText("已提货 等待发货");
                tv_foot_order.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            // SHIPPED, DELIVERED and PREPARING share one layout: the logistics and confirm-receipt
            // buttons plus the amount-paid label.
            case "SHIPPED": //已出货
                tv_state.setText("商家已发货");
                tv_foot_order.setVisibility(View.VISIBLE);
                tv_sure_good.setVisibility(View.VISIBLE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            case "DELIVERED": //已送达,待签收
                tv_state.setText("已送达 待签收");
                tv_foot_order.setVisibility(View.VISIBLE);
                tv_sure_good.setVisibility(View.VISIBLE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            // Shows the logistics button and the comment button. The comment button is then hidden
            // after the switch, so only logistics remains.
            case "PICKED": //已提货
                tv_state.setText("交易成功");
                tv_foot_order.setVisibility(View.VISIBLE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.VISIBLE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            // COMPLETED, RCANCELED, REFUNDED and CLOSED hide every button and both price labels,
            // leaving only the status text.
            case "COMPLETED": //完成
                tv_state.setText("交易成功");
                tv_foot_order.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                break;
            // RECYCLED and OPENED show only the amount-paid label, with no action buttons.
            case "RECYCLED": //回收
                tv_state.setText("已回收");
                tv_foot_order.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            case "RCANCELED": //已取消
                tv_state.setText("已取消");
                tv_foot_order.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                break;
            case "REFUNDED":
                tv_state.setText("已退款");
                tv_foot_order.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                break;
            case "OPENED":
                tv_state.setText("已开盒");
                tv_foot_order.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            case "PREPARING":
                tv_state.setText("准备发货");
                tv_foot_order.setVisibility(View.VISIBLE);
                tv_sure_good.setVisibility(View.VISIBLE);
                tv_del_pj.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.VISIBLE);
                break;
            case "CLOSED":
                tv_state.setText("已关闭");
                tv_foot_order.setVisibility(View.GONE);
                tv_del_pj.setVisibility(View.GONE);
                tv_sure_good.setVisibility(View.GONE);
                tv_del_order.setVisibility(View.GONE);
                tv_pay_order.setVisibility(View.GONE);
                tv_need.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                break;
        }
        // These run after the switch and override it, so tv_del_pj, tv_del_order and tv_pay_order
        // stay hidden for every status.
        tv_del_pj.setVisibility(View.GONE);
        tv_del_order.setVisibility(View.GONE);
        tv_pay_order.setVisibility(View.GONE);
        // The position comes from getData().indexOf(item), which uses equals. Among equal items it
        // returns the first match, and it returns -1 if the item is no longer in the list.
        tv_foot_order.setOnClickListener(view -> {
          if(adapterClick!=null){
              adapterClick.lookFoot(getData().indexOf(item));
          }
        });
        tv_sure_good.setOnClickListener(view -> {
            if(adapterClick!=null){
                adapterClick.sureOrder(getData().indexOf(item));
            }
        });
        tv_del_pj.setOnClickListener(view -> {
            if(adapterClick!=null){
                adapterClick.commentOrder(getData().indexOf(item));
            }
        });
        tv_del_order.setOnClickListener(view -> {
            if(adapterClick!=null){
                adapterClick.cancelOrder(getData().indexOf(item));
            }
        });
        tv_pay_order.setOnClickListener(view -> {
            if(adapterClick!=null){
                adapterClick.payOrder(getData().indexOf(item));
            }
        });
        // A tap on the row content area reports the same index to contentClick, separate from the
        // button callbacks.
        helper.getView(R.id.ll_item_content).setOnClickListener(view -> {
            if(adapterClick!=null){
                adapterClick.contentClick(getData().indexOf(item));
            }
        });
    }
    /**
     * Replaces any earlier listener. Passing null makes all taps do nothing.
     */
    public void setAdapterClick(AdapterClick adapterClick){
        this.adapterClick=adapterClick;
    }
    /**
     * Each method receives the item's index in getData() as computed by indexOf, not the view
     * holder's layout position.
     */
    public  interface AdapterClick{

        void lookFoot(int position);//查看物流

        void sureOrder(int position);//确认收货

        void commentOrder(int position);//删除评价

        void cancelOrder(int position);//取消订单

        void payOrder(int position);//去支付

        void contentClick(int position);//详情


    }
}
