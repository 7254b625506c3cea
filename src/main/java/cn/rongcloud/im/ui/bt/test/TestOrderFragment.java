/*
 * Lists the stored orders whose type equals this page's type, and lets the user open customer
 * support or confirm a refund for one of them. initView builds the RecyclerView over the list
 * field, initData fills it through getData, and getData re-reads every order from
 * TestSharedPreferences on each call. A confirmed refund sets the matching stored order to type
 * "4", saves the whole list, reloads this page and posts the refresh event that each of the three
 * order pages handles by calling getData.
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

public class TestOrderFragment extends BaseVMFragment {
    /**
     * The order type this page shows, compared as a string with TestDataDetails.getType();
     * initView reads it back from the arguments.
     */
    private String type;
    private RecyclerView rv_order_list;
    private TestOrderListAdapter orderListAdapter;
    private List<TestDataDetails> list;

    /** The system makes the fragment again through this one; the type stays in the arguments. */
    public TestOrderFragment() {
    }

    /**
     * The type goes into the arguments under "type" as well as into the field, and initView reads
     * it from there, so a fragment rebuilt through the empty constructor gets the same filter.
     */
    public TestOrderFragment(String type) {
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
        // Needs the arguments set by the one-argument constructor; without them getArguments()
        // returns null and this line throws.
        type = getArguments().getString("type");
        rv_order_list = rootView.findViewById(R.id.rv_order_list);
        list = new ArrayList<>();
        // This list object is handed to the adapter; getData clears and refills it, and
        // cancelOrder reads the clicked order from it by position.
        orderListAdapter = new TestOrderListAdapter(R.layout.item_order_test_list, list);
        rv_order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order_list.setAdapter(orderListAdapter);


        orderListAdapter.setAdapterClick(new TestOrderListAdapter.AdapterClick() {
            @Override
            public void keFu(int pos) {
                // Opens WebViewActivity with a support page title and Constant.KeFuUrl; the
                // clicked position is not used.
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
        // getData needs list and orderListAdapter, which initView creates, so initView must have
        // run before this.
        getData();
    }

    private void cancelOrderH(final String id) {
        final CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否确定退款？");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                // Loads every stored order rather than this page's filtered list, so the write
                // below keeps orders of all types.
                ArrayList<TestDataDetails> testOrderData = TestSharedPreferences.getInstance(getActivity()).getTestOrderData();
                if (testOrderData != null && testOrderData.size() > 0) {
                    for (TestDataDetails dataDetails : testOrderData) {
                        // Every order with this id is set to "4", so duplicates of one id all
                        // change; if nothing matches, the data is saved unchanged.
                        if (TextUtils.equals(dataDetails.getOrderId(), id)) {
                            dataDetails.setType("4");
                        }
                    }
                }
                // apply() updates the in-memory preferences at once, so getData on the next line
                // already sees the new type. Example: stored A (type 1) and B (type 2); refunding
                // A leaves this page empty and A shows on the refund tab.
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
        // Cleared first so that repeated calls never stack duplicate rows.
        list.clear();
        ArrayList<TestDataDetails> testOrderData = TestSharedPreferences.getInstance(getActivity()).getTestOrderData();
        if (testOrderData != null && testOrderData.size() > 0) {
            for (TestDataDetails dataDetails : testOrderData) {
                // TextUtils.equals matches only equal strings; a null type on both sides also
                // counts as equal.
                if (TextUtils.equals(dataDetails.getType(), type)) {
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
        // Only the refresh event is handled; any other event falls through with no action.
        switch (ev) {
            case "Event_test_main_ref_order":
                getData();
                break;
        }

    }
}
