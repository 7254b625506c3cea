/*
 * Drives the app's Retrofit service interfaces against the backend's mall lists, seeded here with
 * one box category and two products, and walks one signed-in user through searching, paging,
 * ordering, tracking, cancelling, carting, redeeming for points and two refused requests. value
 * unwraps each call's LiveData, and body builds the map that RetrofitUtil turns into a JSON
 * request body. All steps share the backend's order, cart and points state, so they must run in
 * the order written: later assertions read orders and points that earlier calls created.
 */
package cn.rongcloud.im.net;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.net.service.AddressService;
import cn.rongcloud.im.net.service.BtMainService;
import cn.rongcloud.im.net.service.HomeBoxService;
import cn.rongcloud.im.net.service.IntegralService;
import cn.rongcloud.im.net.service.MallCartService;
import cn.rongcloud.im.net.service.MallOrderService;
import cn.rongcloud.im.ui.blindbox.domain.BoxBean;
import cn.rongcloud.im.ui.blindbox.domain.LogisticsDetails;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.Points;
import cn.rongcloud.im.ui.blindbox.domain.ProductIdData;
import cn.rongcloud.im.ui.bt.bean.BTOrderDetails;
import cn.rongcloud.im.ui.bt.bean.MallCartData;
import cn.rongcloud.im.ui.bt.bean.MallCreateOrderResult;

public class ShopServicesTest extends AppTestBase {

    /** The value of a service's LiveData once its call has answered. */
    private static <T> T value(LiveData<T> live) {
        // A no-op observer makes the LiveData active, since LiveData only counts as observed while
        // it has an active observer; it is never removed, so the LiveData stays active for the
        // rest of the test.
        live.observeForever(v -> {
        });
        // Waits until getValue is non-null, so a LiveData that starts out empty is not read too
        // early; success and error values are both objects and both end the wait.
        waitFor(() -> live.getValue() != null);
        return live.getValue();
    }

    private static HashMap<String, Object> body(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        // Reads the arguments as key then value, so body("categoryId", "C1", "quantity", 2) gives
        // {categoryId=C1, quantity=2}. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, a non-String key throws ClassCastException, a repeated key keeps its later
        // value, and body() gives an empty map.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void boxesOrdersCartsAndPointsGoThroughTheServices() {
        UserApi.User ann = user("12700000001", "pass123", "Ann");
        signInDirectly(ann);
        // Category C1 is priced 30; P1 has a points price of 120 and 5 available, P2 has a points
        // price of 900 and no stock entry, and that 900 is what makes the later exchange fail.
        backend.mallApi.categories.add(JSONObject.parseObject("{\"id\":\"C1\",\"name\":\"幸运盒\",\"pricing\":{\"display\":\"30\",\"total\":\"30\"}}"));
        backend.mallApi.products.add(JSONObject.parseObject("{\"id\":\"P1\",\"name\":\"公仔\",\"pricing\":{\"display\":\"10\",\"points\":\"120\"},"
                + "\"stocks\":{\"available\":5}}"));
        backend.mallApi.products.add(JSONObject.parseObject("{\"id\":\"P2\",\"name\":\"手办\",\"pricing\":{\"display\":\"20\",\"points\":\"900\"}}"));
        BtMainService shop = RetrofitClient.create(BtMainService.class);
        // The keyword argument matches P2's name and not P1's, so P2 comes first.
        assertEquals("手办", value(shop.getMainList(10, 1, null, "手")).getData().get(0).getName());
        // P2 because products are paged in the order they were added: with a page size of 1, page
        // 2 holds the second one.
        assertEquals("P2", value(shop.getMainList(1, 2, null)).getData().get(0).getId());   // the second page of one
        assertEquals(Resource.Status.SUCCESS, value(shop.getProductHas("P1")).status);
        // The stock count comes back in an untyped map, where the JSON number 5 is read as a
        // Double, hence 5.0.
        assertEquals(5.0, ((java.util.Map<?, ?>) value(shop.getProductHas("P1")).data).get("available"));
        HomeBoxService boxes = RetrofitClient.create(HomeBoxService.class);
        List<BoxBean> list = value(boxes.getBoxList(10, 1, null)).getData();
        assertEquals("幸运盒", list.get(0).getName());
        assertEquals("30", value(boxes.getBoxDetails("C1")).getData().getPricing().getTotal());
        // C9 is not among the seeded categories, so the lookup is refused rather than returned
        // empty.
        Result<BoxBean> noBox = value(boxes.getBoxDetails("C9"));   // a refusal reaches a Result caller with its code and words
        assertEquals("1 盲盒不存在", noBox.getCode() + " " + noBox.getMsg());
        // The same refusal path holds for products: P99 was never seeded.
        assertEquals("商品不存在", value(shop.getProductDetails("P99")).getMsg());

        // Orders two of box C1; the order starts as CREATED and its id drives the tracking and
        // cancel calls below.
        MallOrderDetails order = value(boxes.createOrder(RetrofitUtil.createJsonRequest(body("categoryId", "C1", "quantity", 2)))).getData();
        assertEquals(2, order.getQuantity());
        assertEquals("CREATED", order.getStatus());
        MallOrderService orders = RetrofitClient.create(MallOrderService.class);
        // Only the order just created exists so far for this user.
        Result<List<BTOrderDetails>> mine = value(orders.getOrderList(10, 1, null));
        assertEquals(1, mine.getData().size());
        List<LogisticsDetails> steps = value(orders.getShipDetails(order.getId())).getData();
        assertEquals("已下单", steps.get(0).getText());
        // Cancelling works once: the first call succeeds and closes the order, a second on the
        // same id is refused, and an id that never existed is refused with a message.
        assertEquals(Resource.Status.SUCCESS, value(orders.cancelOrder(order.getId())).status);
        assertEquals(Resource.Status.ERROR, value(orders.cancelOrder(order.getId())).status);
        assertEquals("订单不存在", value(orders.cancelOrder("999")).message);
        // The backend's own record confirms the close, and the status filter then finds the order
        // under CLOSED only.
        assertEquals("CLOSED", backend.mallApi.orders.get(ann.id).get(0).getString("status"));
        assertEquals(0, value(orders.getOrderList(10, 1, null, "CREATED")).getData().size());
        assertEquals(1, value(orders.getOrderList(10, 1, null, "CLOSED")).getData().size());

        MallCartService carts = RetrofitClient.create(MallCartService.class);
        // A second order, placed through the cart service; it is appended after the first, so its
        // id sits at index 1 of the user's backend list.
        Resource<MallCreateOrderResult> created = value(carts.createOrder(RetrofitUtil.createJsonRequest(body("categoryId", "C1"))));
        assertEquals(backend.mallApi.orders.get(ann.id).get(1).getString("id"), created.data.getId());
        value(carts.addCart(RetrofitUtil.createJsonRequest(body("productId", "P1", "quantity", 1))));
        List<MallCartData> cart = value(carts.getNewCartList(10, 1, null)).getData();
        assertEquals("公仔", cart.get(0).getProduct().getName());
        // P1's points price is 120, so the rate for one unit of that cart line is 120.
        Points rate = value(carts.getCartRate(cart.get(0).getId(), "1")).getData();
        assertEquals(120, rate.getPoints());
        // Redeeming that line with an empty body credits the user the 120 points the rate quoted,
        // leaving the backend balance at 120.
        value(carts.redeemCart(cart.get(0).getId(), "1", RetrofitUtil.createJsonRequest(body())));
        assertEquals(120, (int) backend.mallApi.points.get(ann.id));

        IntegralService mall = RetrofitClient.create(IntegralService.class);
        ProductIdData product = value(mall.getIntegralMallTypeProduct("P1", 10, 1, null)).getData();
        assertEquals("公仔", product.getName());
        // P2 costs 900 points against a balance of 120, so the exchange comes back with ERROR
        // status and a message.
        Resource<?> refused = value(mall.exchangeGoods(RetrofitUtil.createJsonRequest(body("productId", "P2"))));
        assertEquals(Resource.Status.ERROR, refused.status);
        assertEquals("积分不足", refused.message);
        // An address with a phone but no consignee name is refused with a message.
        Resource<?> noName = value(RetrofitClient.create(AddressService.class).createAddress(RetrofitUtil.createJsonRequest(body("phone", "1"))));
        assertEquals("请填写收货人和电话", noName.message);
    }
}
