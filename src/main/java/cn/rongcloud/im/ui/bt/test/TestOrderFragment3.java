/*
 * Lists the stored orders whose type equals this page's type or is "4", so orders refunded from
 * any page appear here. initView sets up the RecyclerView over the list field, initData fills it
 * through getData, and getData rebuilds the list from TestSharedPreferences on every call. A
 * confirmed refund sets the stored order with that id to type "4", saves all orders, reloads this
 * page and posts the refresh event that each of the three order pages answers with getData.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseVMFragment;
import cn.rongcloud.im.ui.UiEvent;
import cn.rongcloud.im.ui.dialog.CommonDialog;

import com.selrato.update.Constant;
import com.selrato.yichat.acitivity.main.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TestOrderFragment3 extends BaseVMFragment {
    /**
     * Type string this page filters on, next to the fixed type "4"; restored from the arguments in
     * initView.
     */
    private String type;
    private RecyclerView rv_order_list;
    private TestOrderListAdapter orderListAdapter;
    private List<TestDataDetails> list;

    /** The system makes the fragment again through this one; the type stays in the arguments. */
    public TestOrderFragment3() {
    }

    /**
     * The type is also put in the arguments under "type", which initView reads, so a rebuild
     * through the empty constructor keeps it.
     */
    public TestOrderFragment3(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list_test;
    }

    @Override
    protected void initView() {
        // Expects arguments from the one-argument constructor; with none, getArguments() is null
        // and this throws.
        type = getArguments().getString("type");
        rv_order_list = rootView.findViewById(R.id.rv_order_list);
        list = new ArrayList<>();
        // The adapter shares this list object; getData refills it and cancelOrder picks the
        // clicked order from it by position.
        orderListAdapter = new TestOrderListAdapter(R.layout.item_order_test_list, list);
        rv_order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order_list.setAdapter(orderListAdapter);


        orderListAdapter.setAdapterClick(new TestOrderListAdapter.AdapterClick() {
            @Override
            public void keFu(int pos) {
                // Starts WebViewActivity on the support URL from Constant.KeFuUrl; position is
                // unused.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "在线客服");
                intent.putExtra("url", Constant.KeFuUrl);
                startActivity(intent);
            }

            @Override
            public void cancelOrder(int pos) {
                String id = list.get(pos).getOrderId();
                cancelOrderH(id);
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // list and orderListAdapter come from initView, so initView must have run first.
        getData();
    }

    private void cancelOrderH(final String id) {
        final CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否确定退款？");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                // Loads all stored orders so that writing them back keeps every type, not only
                // those shown here.
                ArrayList<TestDataDetails> testOrderData = TestSharedPreferences.getInstance(getActivity()).getTestOrderData();
                if (testOrderData != null && testOrderData.size() > 0) {
                    for (TestDataDetails dataDetails : testOrderData) {
                        // Every order with this id is switched to "4"; with no match the list is
                        // stored unchanged.
                        if (TextUtils.equals(dataDetails.getOrderId(), id)) {
                            dataDetails.setType("4");
                        }
                    }
                }
                // apply() updates memory immediately, so the getData below sees the new type at
                // once.
                TestSharedPreferences.getInstance(getActivity()).upOrderData(testOrderData);
                getData();
                new UiEvent("Event_test_main_ref_order").post();
            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {

            }
        });
        builder.build().show(getChildFragmentManager(), "logout_dialog");
    }

    private void getData() {
        // Cleared so each call lists the stored state exactly once.
        list.clear();
        ArrayList<TestDataDetails> testOrderData = TestSharedPreferences.getInstance(getActivity()).getTestOrderData();
        if (testOrderData != null && testOrderData.size() > 0) {
            for (TestDataDetails dataDetails : testOrderData) {
                // Example with type "3": stored A (1), B (3), C (4) gives B and C; after A is
                // refunded it gives A, B and C.
                if (TextUtils.equals(dataDetails.getType(), type)||TextUtils.equals(dataDetails.getType(), "4")) {
                    list.add(dataDetails);
                }
            }
        }
        orderListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onUiEvent(UiEvent event) {
        super.onUiEvent(event);
        String ev = event.getEvent();
        // Only the refresh event triggers a reload; others are ignored.
        switch (ev) {
            case "Event_test_main_ref_order":
                getData();
                break;
        }

    }
}
