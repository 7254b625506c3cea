/*
 * Drives the box payment dialog end to end against the test backend: an address is created first
 * through the real address service, then the dialog is shown for a 30-unit box while a user with a
 * balance of 100 is signed in. The steps run in the order the dialog checks them. Quantity changes
 * come first, then the agreement checkbox, then the address picked in a separate picker activity.
 * Last comes the password dialog, whose six digits hand the address, the box and the password to
 * the registered callback.
 */
package cn.rongcloud.im.ui.blindbox.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.math.BigDecimal;
import java.util.HashMap;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.net.RetrofitClient;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.net.service.AddressService;
import cn.rongcloud.im.ui.blindbox.activity.AddressPickActivity;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;
import cn.rongcloud.im.ui.blindbox.domain.BoxBean;
import cn.rongcloud.im.ui.blindbox.domain.Pricing;

public class PayOrderDialogTest extends AppTestBase {

    @Test
    public void payNeedsAgreementAndAPickedAddressThenThePassword() {
        UserApi.User ann = user("12800000001", "pass123", "Ann");
        // The balance is seeded before sign-in, so the dialog can later show it.
        backend.packetApi.balances.put(ann.id, new BigDecimal("100.00"));
        signInDirectly(ann);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // an address made through the app's own service
        HashMap<String, Object> address = new HashMap<>();
        address.put("name", "Ann");
        address.put("phone", "12800000001");
        address.put("address", "人民路1号");
        LiveData<Resource> created = RetrofitClient.create(AddressService.class).createAddress(RetrofitUtil.createJsonRequest(address));
        // The empty observer gives the LiveData an active observer, as LiveData requires before it
        // delivers. The test then polls getValue() instead of acting inside the observer.
        created.observe(host, r -> {
        });
        waitFor(() -> created.getValue() != null);
        assertEquals(Resource.Status.SUCCESS, created.getValue().status);

        BoxBean box = new BoxBean();
        box.setName("幸运盒");
        Pricing pricing = new Pricing();
        pricing.setDisplay("30");
        pricing.setTotal("30");
        box.setPricing(pricing);
        PayOrderDialog dialog = new PayOrderDialog();
        dialog.setBoxBean(box);
        // Slots 0 to 2 hold the callback's address, box and password, so the assertions at the end
        // can check what the dialog passed out.
        Object[] paid = new Object[3];
        dialog.setPayOrderDialogCallBack((a, b, password) -> {
            paid[0] = a;
            paid[1] = b;
            paid[2] = password;
        });
        dialog.show(host.getSupportFragmentManager(), "pay");
        // Runs the show transaction now, so getView() on the next line is not null.
        host.getSupportFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        // The balance was stored as 100.00, but the label is expected to read it with one decimal
        // place.
        waitFor(() -> "¥100.0".contentEquals(((TextView) view.findViewById(R.id.tv_user_money)).getText()));
        view.findViewById(R.id.tv_d_add).performClick();
        // A total of 30 with the quantity raised from 1 to 2 gives 30 × 2 = 60.
        assertEquals("60", ((TextView) view.findViewById(R.id.tv_money)).getText().toString());
        // The first tap lowers the quantity from 2 to 1. The second tap would reach 0, so it is
        // refused with the minimum-quantity toast and the count stays at 1.
        view.findViewById(R.id.tv_d_r).performClick();
        view.findViewById(R.id.tv_d_r).performClick();
        waitForToast("数量至少1个");
        assertEquals("1", ((TextView) view.findViewById(R.id.tv_d_num)).getText().toString());

        view.findViewById(R.id.tv_pay_order).performClick();
        // With no agreement ticked, paying stops here, before the address is even checked.
        waitForToast("请同意盲盒规则 支付协议");
        ((CheckBox) view.findViewById(R.id.cb_check_gz)).setChecked(true);
        view.findViewById(R.id.tv_pay_order).performClick();
        waitForToast("请先选择收货地址");

        view.findViewById(R.id.tv_address_show).performClick();
        // The address label starts the picker for a result; its intent is reused below to build
        // the picker and to route the result back.
        Intent pick = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        AddressPickActivity picker = Robolectric.buildActivity(AddressPickActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out give the RecyclerView real rows, so that findViewByPosition(0)
        // returns a view rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_manger).getVisibility());   // only picking
        list.getLayoutManager().findViewByPosition(0).performClick();
        // Hands the picker's result intent back to the host as if the picker had finished; the
        // dialog then shows the name and phone joined by a space.
        Shadows.shadowOf(host).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals("Ann 12800000001", ((TextView) view.findViewById(R.id.tv_address_show)).getText().toString());

        view.findViewById(R.id.tv_pay_order).performClick();
        // The password entry is a child fragment of the dialog, so its transaction is flushed on
        // the child manager.
        dialog.getChildFragmentManager().executePendingTransactions();
        ((EditText) dialog.getChildFragmentManager().findFragmentByTag("InputContent").getView()
                .findViewById(R.id.pswinputview)).setText("123456");
        // Six digits alone are enough to fire the callback, with no separate confirm tap; the
        // address comes from the one created at the start.
        assertEquals("人民路1号", ((AddressDetails) paid[0]).getAddress());
        assertEquals(box, paid[1]);
        assertEquals("123456", paid[2]);
    }
}
