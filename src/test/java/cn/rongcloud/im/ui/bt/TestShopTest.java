/*
 * Exercises the test-shop screens through Robolectric. The service list is read from
 * TestSharedPreferences, and buying ends at the password entry and a toast saying the payment
 * channel is not yet open. Orders stored there are shown in state tabs that survive recreation,
 * and a refund moves an order out of the ongoing tab. The spec picker dialog confirms only once
 * every spec group has a value. Dialogs that lose their data when the host is made again remove
 * themselves. The two helpers lay out a RecyclerView to reach a row and find the value row of a
 * spec group.
 */
package cn.rongcloud.im.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.dialog.RecycleDialog;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Units;
import cn.rongcloud.im.ui.bt.dialog.ChooseTypeDialog;
import cn.rongcloud.im.ui.bt.test.DataUtils;
import cn.rongcloud.im.ui.bt.test.TestDataDetails;
import cn.rongcloud.im.ui.bt.test.TestDetailsActivity;
import cn.rongcloud.im.ui.bt.test.TestMainActivity;
import cn.rongcloud.im.ui.bt.test.TestOrderListActivity;
import cn.rongcloud.im.ui.bt.test.TestSharedPreferences;
import cn.rongcloud.im.ui.widget.choosetype.bean.TypeResult;
import com.selrato.yichat.acitivity.main.WebViewActivity;

public class TestShopTest extends AppTestBase {

    /**
     * RecyclerView creates rows only during layout, so the list is measured and laid out at 720 by
     * 4000 px first. That height keeps the first few rows on screen, where findViewByPosition can
     * find them; a row outside it would come back null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void servicesAreListedAndBuyingMeetsTheClosedPaymentChannel() {
        signInDirectly(user("12900000001", "pass123", "Ann"));
        TestMainActivity shop = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.rv_main_list);
        // Five or more entries, the same number as the stored test data, which ties the list to
        // TestSharedPreferences.
        assertTrue(list.getAdapter().getItemCount() >= 5);
        assertEquals(list.getAdapter().getItemCount(), TestSharedPreferences.getInstance(shop).getTestData().size());
        row(list, 0).performClick();
        TestDetailsActivity details = next(shop, TestDetailsActivity.class);
        // The first service is expected to show a price of 800 in the details.
        assertEquals("800", ((TextView) details.findViewById(R.id.tv_lsj)).getText().toString());
        click(details, R.id.tv_kf);
        // The service button leads to the web view screen; only the target class is checked here.
        assertEquals(WebViewActivity.class.getName(), Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        click(details, R.id.tv_dh);
        // The buy button shows the password entry as a fragment tagged "InputContent"; the
        // transaction is flushed so its view exists.
        details.getSupportFragmentManager().executePendingTransactions();
        ((EditText) details.getSupportFragmentManager().findFragmentByTag("InputContent").getView()
                .findViewById(R.id.pswinputview)).setText("123456");
        // Entering six digits is enough to go on, and the buy ends at the toast saying the payment
        // channel is not yet open.
        waitForToast("等待支付渠道开通");
        // once a channel answers, the pay page comes as "data"
        WebViewActivity pay = Robolectric.buildActivity(WebViewActivity.class, new android.content.Intent(details, WebViewActivity.class)
                .putExtra("data", "http://pay.example/p1")).setup().get();
        // The web view is the first child of the content frame, and its shadow records the last
        // URL it loaded, which must be the "data" extra.
        assertEquals("http://pay.example/p1", Shadows.shadowOf((android.webkit.WebView) ((android.view.ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void ordersAreShownByStateAndARefundMovesOne() {
        TestDataDetails order = new TestDataDetails();
        order.setOrderId("O1");
        order.setName("海报设计");
        order.setPrice(800);
        order.setType("1");
        ArrayList<TestDataDetails> orders = new ArrayList<>();
        orders.add(order);
        // This first instance only supplies a Context for TestSharedPreferences, so the single
        // order of type "1" is stored before the screen under test is built.
        TestOrderListActivity list = Robolectric.buildActivity(TestOrderListActivity.class).setup().get();
        TestSharedPreferences.getInstance(list).upOrderData(orders);
        ActivityController<TestOrderListActivity> screen = Robolectric.buildActivity(TestOrderListActivity.class).setup();
        screen.recreate();   // as after a rotation: the tabs are made again by the system, each with its state
        // After recreation the old activity is gone, so the reference is taken again from the
        // controller.
        list = screen.get();
        assertEquals("我的订单", list.getTitleBar().getTvTitle().getText().toString());
        ViewPager pager = list.findViewById(R.id.view_pager);
        // The third tab, index 2, is the refunded one.
        assertEquals("已退款", pager.getAdapter().getPageTitle(2));
        // Fragment 0 of the pager is the tab for type "1", the only order stored.
        RecyclerView ongoing = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_order_list);
        assertEquals(1, ongoing.getAdapter().getItemCount());
        row(ongoing, 0).findViewById(R.id.tv_del_order).performClick();
        // The refund button opens its confirmation through the tab fragment's child manager, so
        // that manager is flushed before the dialog is read.
        list.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().executePendingTransactions();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ongoing.getAdapter().getItemCount() == 0);
        // After the positive button, the stored order's type becomes "4" and the ongoing list
        // drops to zero rows.
        assertEquals("4", TestSharedPreferences.getInstance(list).getTestOrderData().get(0).getType());
    }

    @Test
    public void chooseTypeConfirmsOnlyWithAValueForEveryGroup() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Products product = new Products();
        product.setName("跑鞋");
        Pricing pricing = new Pricing();
        pricing.setDisplay("1999");
        product.setPricing(pricing);
        ChooseTypeDialog dialog = new ChooseTypeDialog();
        // The dialog gets the product plus its spec groups from DataUtils for the same name.
        dialog.setBoxBean(product, DataUtils.getGoodsBean("跑鞋"));
        ArrayList<ArrayList<TypeResult>> chosen = new ArrayList<>();
        ArrayList<Integer> quantities = new ArrayList<>();
        dialog.setChooseTypeBack((results, quantity) -> {
            chosen.add(results);
            quantities.add(quantity);
        });
        dialog.show(host.getSupportFragmentManager(), "type");
        host.getSupportFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        // A display value of 1999 is expected as 19.99, that is 1999 divided by 100, with a
        // currency sign.
        assertEquals("¥19.99", ((TextView) view.findViewById(R.id.tv_box_b)).getText().toString());
        // The quantity starts at 1, so lowering it is refused with the minimum toast; two raises
        // then take it to 3.
        view.findViewById(R.id.tv_d_r).performClick();
        waitForToast("数量至少1个");
        view.findViewById(R.id.tv_d_add).performClick();
        view.findViewById(R.id.tv_d_add).performClick();
        assertEquals("3", ((TextView) view.findViewById(R.id.tv_d_num)).getText().toString());
        ViewGroup groups = view.findViewById(R.id.ssv_type);
        // Spec groups sit at odd child indexes of ssv_type: index 1 holds colours and index 3
        // holds sizes.
        values(groups, 1).getChildAt(0).performClick();
        // Only one value per group stays chosen, so the second tap replaces the first and the
        // summary names just the last colour.
        values(groups, 1).getChildAt(1).performClick();   // 白色 replaces 粉色
        assertEquals("已选 颜色:白色 ", ((TextView) view.findViewById(R.id.tv_select_text)).getText().toString());
        view.findViewById(R.id.tv_sure_type).performClick();
        // With the size group still empty, confirming shows the spec toast and the callback does
        // not run.
        waitForToast("请选择商品规格参数");
        groups.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An unspecified height lets the container take its full height, so the last size chip is
        // laid out with a real width.
        groups.layout(0, 0, 360, groups.getMeasuredHeight());
        View size42 = values(groups, 3).getChildAt(values(groups, 3).getChildCount() - 1);
        assertEquals("42码", ((TextView) size42).getText().toString());
        // A width above zero shows the chip is laid out on screen and not collapsed.
        assertTrue(size42.getWidth() > 0);
        size42.performClick();
        view.findViewById(R.id.tv_sure_type).performClick();
        // Results arrive in group order, colour then size, together with the quantity of 3 set
        // above.
        assertEquals("白色", chosen.get(0).get(0).getName());
        assertEquals("42码", chosen.get(0).get(1).getName());
        assertEquals(Integer.valueOf(3), quantities.get(0));
    }

    @Test
    public void dialogsMadeAgainWithoutTheirDataCloseThemselves() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Products product = new Products();
        product.setName("跑鞋");
        // An empty Pricing is enough here: only the dialogs' behaviour after recreation is
        // checked.
        product.setPricing(new Pricing());
        ChooseTypeDialog type = new ChooseTypeDialog();
        type.setBoxBean(product, DataUtils.getGoodsBean("跑鞋"));
        type.show(host.get().getSupportFragmentManager(), "type");
        Units unit = new Units();
        unit.setProduct(product);
        RecycleDialog recycle = new RecycleDialog();
        // Both dialogs receive their data only through setters, which recreation does not restore.
        recycle.setIntegral(unit, "10");
        recycle.show(host.get().getSupportFragmentManager(), "recycle");
        host.get().getSupportFragmentManager().executePendingTransactions();
        // Recreation rebuilds the fragments without that data; they must dismiss themselves, so
        // neither tag is found afterwards.
        host.recreate();
        host.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("type"));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("recycle"));
    }

    /** The row of values of the spec group at that child index. */
    private static ViewGroup values(ViewGroup groups, int index) {
        // Each group wraps its chips in one inner row; child 0 of the group is that row of
        // tappable values.
        return (ViewGroup) ((ViewGroup) groups.getChildAt(index)).getChildAt(0);
    }
}
