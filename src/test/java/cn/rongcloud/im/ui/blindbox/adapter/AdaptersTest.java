/*
 * Binds the blind-box and mall list adapters to sample items and inspects the views they produce,
 * pinning down text formats, status labels, visibility and click callbacks. row lays an adapter
 * out in a fresh RecyclerView and returns one row view, text reads a TextView from it, and
 * labelled walks the row and fails on any clickable TextView without text. product, media and one
 * build the sample data, with a single price string standing for the display price, total and
 * points. Rows that are bound with no assertion check only that binding those items does not
 * throw.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;
import cn.rongcloud.im.ui.blindbox.domain.Category;
import cn.rongcloud.im.ui.blindbox.domain.IntegralDetails;
import cn.rongcloud.im.ui.blindbox.domain.LogisticsDetails;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Count;
import cn.rongcloud.im.ui.blindbox.domain.Goods;
import cn.rongcloud.im.ui.blindbox.domain.IntegralProductDetailsInformation;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.OpenBoxDiscountInfoBean;
import cn.rongcloud.im.ui.blindbox.domain.ProductIdData;
import cn.rongcloud.im.ui.blindbox.domain.ProductsType;
import cn.rongcloud.im.ui.blindbox.domain.RecommendChild;
import cn.rongcloud.im.ui.blindbox.domain.Units;
import cn.rongcloud.im.ui.bt.adapter.BTOrderListAdapter;
import cn.rongcloud.im.ui.bt.adapter.MainGoodsAdapter;
import cn.rongcloud.im.ui.bt.adapter.MainTypeAdapter;
import cn.rongcloud.im.ui.bt.adapter.TypeGoodsAdapter;
import cn.rongcloud.im.ui.bt.adapter.ShopCartGoodsAdapter;
import cn.rongcloud.im.ui.bt.bean.BTOrderDetails;
import cn.rongcloud.im.ui.bt.bean.MallCartData;

public class AdaptersTest extends AppTestBase {

    /** Shows the adapter's rows in a list and returns the row at the position. */
    private static View row(RecyclerView.Adapter<?> adapter, int position) {
        // Each call builds a new host and list, so calling row again on the same adapter binds the
        // row afresh; the empty-price check in the cart test relies on that.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // The list is never attached to a window, so measure and layout are called by hand; 4000
        // px of height leaves room for every row these tests ask for, and findViewByPosition
        // returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every button of the row (a text with a click listener) has a word, whichever status shows it. */
    private static View labelled(View row) {
        // A TextView with a click listener counts as a button; the assertion message is the view's
        // toString, so a failure names the view.
        if (row instanceof TextView && row.hasOnClickListeners()) {
            assertFalse(String.valueOf(row), ((TextView) row).getText().toString().isEmpty());
        }
        // Recurses into every child of a ViewGroup; a leaf that is not a clickable TextView is
        // passed over.
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            labelled(((ViewGroup) row).getChildAt(i));
        }
        // Returns the same view, so a call can sit between row and text.
        return row;
    }

    private static ArrayList<Media> media() {
        Media m = new Media();
        m.setUrl("http://oss-bucket.example/p.png");
        // Copied into an ArrayList so the list is resizable, unlike the fixed-size list
        // Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(m));
    }

    private static <T> ArrayList<T> one(T item) {
        // The same resizable single-item list as media, for any item type.
        return new ArrayList<>(Arrays.asList(item));
    }

    private static Products product(String name, String price) {
        Products p = new Products();
        p.setName(name);
        p.setMedia(media());
        p.setType("1");
        p.setDescription("说明");
        // An empty Count gives the adapters a Count object rather than null.
        p.setCount(new Count());
        Pricing pricing = new Pricing();
        pricing.setDisplay(price);
        pricing.setTotal(price);
        // One string sets all three prices, so for "1990" every formatter below works from 1990.
        pricing.setPoints(price);
        p.setPricing(pricing);
        return p;
    }

    @Test
    public void addressRowsShowTheAddressAndReportTheirButtons() {
        AddressDetails a = new AddressDetails();
        a.setName("Ann");
        a.setPhone("12800000001");
        a.setProvince("浙江");
        a.setCity("杭州");
        a.setCounty("西湖");
        a.setAddress("人民路1号");
        AddressListAdapter adapter = new AddressListAdapter(R.layout.item_address, new ArrayList<>(Arrays.asList(a)));
        List<String> clicks = new ArrayList<>();
        adapter.setAdapterViewClick(new AddressListAdapter.AdapterViewClick() {
            @Override
            public void edit(int position) {
                clicks.add("edit" + position);
            }

            @Override
            public void setDefault(int position) {
                clicks.add("default" + position);
            }

            @Override
            public void del(int position) {
                clicks.add("del" + position);
            }
        });
        adapter.setNoDel(true);
        View row = row(adapter, 0);
        // The full address is province, city, county and street joined with no separator.
        assertEquals("浙江杭州西湖人民路1号", text(row, R.id.tv_address_de));
        // With setNoDel(true) the manage bar ll_manger is visible, and the edit, set-default and
        // delete buttons each report the row's position 0, in the order clicked.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_manger).getVisibility());
        row.findViewById(R.id.tv_address_edit).performClick();
        row.findViewById(R.id.tv_set_def).performClick();
        row.findViewById(R.id.tv_del).performClick();
        assertEquals(Arrays.asList("edit0", "default0", "del0"), clicks);
    }

    @Test
    public void orderRowsLabelTheirStatusAndPointsRowsTheirSign() {
        MallOrderDetails.Item item = new MallOrderDetails.Item();
        item.setProduct(product("公仔", "30"));
        item.setQuantity(1);
        item.setStatus("PAID");
        item.setCreatedAt("2026-12-19 10:00:00");
        OrderListAdapter orders = new OrderListAdapter(R.layout.item_order_list, new ArrayList<>(Arrays.asList(item)));
        // PAID gets its own label, and labelled also checks that each button this status shows
        // carries text.
        assertEquals("订单已支付，待发货", text(labelled(row(orders, 0)), R.id.tv_state));

        IntegralDetails gain = new IntegralDetails();
        gain.setIntegral("10");
        gain.setIsAdd(0);
        IntegralDetails spend = new IntegralDetails();
        spend.setIntegral("5");
        spend.setIsAdd(1);
        IntegralDetailsAdapter points = new IntegralDetailsAdapter(R.layout.item_integral_details, new ArrayList<>(Arrays.asList(gain, spend)));
        // The sign follows isAdd: 0 gives a plus, as in +10, and 1 gives a minus, as in -5, each
        // followed by the points unit.
        assertEquals("+10积分", text(row(points, 0), R.id.tv_integral_num));
        assertEquals("-5积分", text(row(points, 1), R.id.tv_integral_num));

        LogisticsDetails step = new LogisticsDetails();
        step.setText("已发货");
        step.setTime("2026-12-19 10:00:00");
        LogisticsAdapter tracking = new LogisticsAdapter(R.layout.item_logistics, new ArrayList<>(Arrays.asList(step)));
        // The step time is cut down to month-day and hours:minutes, with the year and seconds
        // dropped.
        assertEquals("12-19 10:00", text(row(tracking, 0), R.id.tv_data));
        // a longer timeline: a middle row drawn in the view of the first
        LogisticsDetails sorted = new LogisticsDetails();
        sorted.setTime("2026-12-19 12:00:00");
        LogisticsDetails sent = new LogisticsDetails();
        sent.setTime("2026-12-19 14:00:00");
        LogisticsAdapter timeline = new LogisticsAdapter(R.layout.item_logistics, new ArrayList<>(Arrays.asList(step, sorted, sent)));
        View first = row(timeline, 0);
        // getChildViewHolder needs the list, reached as the row's parent; binding position 1 into
        // that holder draws a middle step in the first row's views.
        BaseViewHolder holder = (BaseViewHolder) ((RecyclerView) first.getParent()).getChildViewHolder(first);
        timeline.onBindViewHolder(holder, 1);
        // A middle step shows icon_foot_nor as its status icon and paints view_start 0xFF666666;
        // Robolectric's shadow reports which resource the drawable was created from.
        assertEquals(R.drawable.icon_foot_nor, Shadows.shadowOf(((ImageView) holder.getView(R.id.iv_status_1)).getDrawable()).getCreatedFromResId());
        assertEquals(0xFF666666, ((ColorDrawable) holder.getView(R.id.view_start).getBackground()).getColor());
    }

    @Test
    public void unopenedBoxRowsAreSelectedAndReportOpening() {
        MallOrderDetails box = new MallOrderDetails();
        Category category = new Category();
        category.setName("幸运盒");
        box.setCategory(category);
        box.setQuantity(2);
        box.setSelect(true);
        // Quantity 2 shows in the count label, and select true marks the whole row view selected.
        StayOpenBoxAdapter adapter = new StayOpenBoxAdapter(R.layout.item_stay_open_box, new ArrayList<>(Arrays.asList(box)));
        List<String> clicks = new ArrayList<>();
        adapter.setAdapterClick(new StayOpenBoxAdapter.AdapterClick() {
            @Override
            public void check(int position) {
                clicks.add("check" + position);
            }

            @Override
            public void open(int position) {
                clicks.add("open" + position);
            }
        });
        View row = labelled(row(adapter, 0));
        assertEquals("数量：2", text(row, R.id.tv_box_num));
        assertEquals(true, row.isSelected());
        // Only the open button is clicked, so open0 is the only entry recorded and check is never
        // called.
        row.findViewById(R.id.btn_open_box).performClick();
        assertEquals(Arrays.asList("open0"), clicks);
    }

    @Test
    public void cartRowsPriceTheirQuantityAndMallOrdersTheirStatus() {
        MallCartData line = new MallCartData();
        line.setProduct(product("T恤", "2000"));
        line.setQuantity(3);
        line.setChecked(true);
        ShopCartGoodsAdapter cart = new ShopCartGoodsAdapter(R.layout.item_shop_cart_goods, new ArrayList<>(Arrays.asList(line)));
        cart.setShowCheck(true);
        View row = row(cart, 0);
        // Price 2000 in cents times quantity 3 gives 6000 cents, shown as 60.0 with one decimal
        // inside the currency text.
        assertEquals("*3", text(row, R.id.tv_product_num));
        assertEquals("￥:60.0元", text(row, R.id.tv_shop_money));
        // setShowCheck(true) makes the check icon visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_check_goods).getVisibility());
        // With the display price cleared, binding again through a fresh row leaves the amount text
        // empty.
        line.getProduct().getPricing().setDisplay("");
        assertEquals("", text(row(cart, 0), R.id.tv_shop_money));   // no price: no amount

        BTOrderDetails.Item item = new BTOrderDetails.Item();
        item.setProduct(product("T恤", "1990"));
        item.setQuantity(3);
        item.setStatus("CLOSED");
        BTOrderListAdapter orders = new BTOrderListAdapter(R.layout.item_btorder_list, new ArrayList<>(Arrays.asList(item)));
        View order = labelled(row(orders, 0));
        // CLOSED gets its own label, and the total is 1990 times 3, 5970 cents, shown with two
        // decimals as 59.70.
        assertEquals("已关闭", text(order, R.id.tv_state));
        assertEquals("商品总价: ¥59.70", text(order, R.id.tv_all_price));
    }

    @Test
    public void everyOtherRowBindsItsItem() {
        Products p = product("公仔", "1990");
        Units unit = new Units();
        unit.setProduct(p);
        // One unit wraps the same product, checked but not selected; the order item carries it
        // with status OPENED.
        unit.setChecked(true);
        unit.setSelected(false);
        MallOrderDetails.Item orderItem = new MallOrderDetails.Item();
        orderItem.setProduct(p);
        orderItem.setUnits(one(unit));
        orderItem.setStatus("OPENED");
        orderItem.setCreatedAt("2026-12-19 10:00:00");
        Goods goods = new Goods();
        goods.setName("公仔");
        goods.setNum(2);
        goods.setPrice("30");
        OpenBoxDiscountInfoBean discount = new OpenBoxDiscountInfoBean();
        // Discount 550 and money 2999 are both in cents: the row shows the old price 29.99, the
        // saving 5.5 and the price after it, (2999 - 550) / 100 = 24.49.
        discount.setDiscount(550);
        discount.setMoney(2999);
        IntegralProductDetailsInformation info = new IntegralProductDetailsInformation();
        info.setMedia(media());
        RecommendChild child = new RecommendChild();
        child.setName("推荐盒");
        child.setMedia(media());
        child.setPricing(p.getPricing());
        ProductsType type = new ProductsType();
        type.setName("潮玩");
        type.setMedia(media());
        ProductIdData idData = new ProductIdData();
        idData.setName("公仔");
        idData.setMedia(media());
        idData.setPricing(p.getPricing());
        idData.setCount(new Count());
        MallOrderDetails record = new MallOrderDetails();
        record.setCategory(new Category());
        record.setQuantity(1);

        assertEquals("公仔", text(row(new BoxDetailsAdapter(R.layout.item_box_details, one(p)), 0), R.id.tv_box_name));
        assertEquals("公仔", text(row(new BoxGoodsListAdapter(one(p)), 0), R.id.mTvGoodsName));
        // The same 1990 price is formatted differently per adapter: 19.90 here and in
        // RecommendBoxAdapter, which adds a currency suffix, but ¥19.9 with one decimal in
        // MainGoodsAdapter and TypeGoodsAdapter.
        assertEquals("19.90", text(row(new BoxGoodsListAdapter(one(p)), 0), R.id.mTvGoodsPrice));
        row(new HasRecycledAdapter(R.layout.item_has_recycled, one(unit)), 0);
        row(new IntegralMallGoodsAdapter(R.layout.item_integral_mall_goods, one(p)), 0);
        row(new IntegralMallGoodsListAdapter(R.layout.item_integral_mall_goods_list, one(p)), 0);
        row(new MainBoxDetailsAdapter(R.layout.item_main_box_details, one(p)), 0);
        // labelled is used here because the OPENED status decides which buttons the order row
        // shows.
        labelled(row(new NewOrderListAdapter(R.layout.item_new_order_list, one(orderItem)), 0));
        View prices = row(new OpenBoxDiscountInfoAdapter(one(discount)), 0);
        assertEquals("29.99元 优惠5.5元 24.49", text(prices, R.id.tv_price_old) + " " + text(prices, R.id.mTvDiscountInfo) + " " + text(prices, R.id.tv_price));
        row(new OpenBoxScoll3Adapter(R.layout.item_open_box_scoll3, one(p)), 0);
        row(new OpenBoxScoll5Adapter(R.layout.item_open_box_scoll5, one(p)), 0);
        assertEquals("公仔", text(row(new OrderDetailsGoodsAdapter(R.layout.item_order_details_goods, one(goods)), 0), R.id.tv_goods_name));
        row(new PickUpTheGoodsAdapter(R.layout.item_pick_up_the_goods, one(unit)), 0);
        row(new ProductInformationAdapter(R.layout.item_product_info, one(info)), 0);
        row(new ProductOpenedAdapter(R.layout.item_product_opened, one(p)), 0);
        row(new PurchaseRecordsAdapter(R.layout.item_purchase_records, one(record)), 0);
        // RecommendBoxAdapter reads the product's pricing object given to the child, so it shows
        // the same 1990 price.
        assertEquals("19.90元", text(row(new RecommendBoxAdapter(R.layout.item_recommend_box, one(child)), 0), R.id.tv_box_money_));
        assertEquals("¥19.9", text(row(new MainGoodsAdapter(R.layout.item_main_goods, one(p)), 0), R.id.tv_goods_money));
        row(new MainTypeAdapter(R.layout.item_main_type, one(type)), 0);
        assertEquals("¥19.9", text(row(new TypeGoodsAdapter(R.layout.item_type_goods, one(idData)), 0), R.id.tv_goods_money));
    }
}
