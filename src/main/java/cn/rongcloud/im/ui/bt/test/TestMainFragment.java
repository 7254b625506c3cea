/*
 * Lists sample products stored in TestSharedPreferences and opens TestDetailsActivity for the
 * tapped one. initData copies the stored list into the adapter's backing list. When nothing is
 * stored, it builds five default entries and saves them, so later loads read the saved copy. The
 * "Event_test_main_ref" UI event reruns initData to pick up changes.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseVMFragment;
import cn.rongcloud.im.ui.UiEvent;

import java.util.ArrayList;

public class TestMainFragment extends BaseVMFragment {
    /**
     * The same instance is handed to the adapter and refilled in place, so click positions index
     * straight into it.
     */
    private ArrayList<TestDataDetails> list;
    private TestMainAdapter testMainAdapter;
    private RecyclerView rv_main_list;

    @Override
    protected void initView() {
        rv_main_list = rootView.findViewById(R.id.rv_main_list);
        list = new ArrayList<>();
        testMainAdapter = new TestMainAdapter(R.layout.item_main_test, list);
        rv_main_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_main_list.setAdapter(testMainAdapter);
        testMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), TestDetailsActivity.class);
            // Passed as a Serializable extra under GoodDetails, which is where TestDetailsActivity
            // reads it back.
            intent.putExtra(TestDetailsActivity.GoodDetails, list.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        ArrayList<TestDataDetails> testData = TestSharedPreferences.getInstance(getActivity()).getTestData();
        if (testData != null && testData.size() > 0) {
            list.clear();
            list.addAll(testData);
            testMainAdapter.notifyDataSetChanged();
        } else {
            setData();
        }
    }

    /**
     * Seeds ids "1" to "5", each with zero sales. Saving through upData before notifying means the
     * next initData finds stored data and skips seeding. Item 5 has an empty priceType, so its row
     * shows no unit.
     */
    private void setData() {
        list.clear();
        TestDataDetails details = new TestDataDetails();
        details.setId("1");
        details.setName("创意海报设计美容健身互联网营销原创活动商品广告");
        details.setPayNum(0);
        details.setPrice(800);
        details.setPriceType("页");
        details.setUseTime(2);
        list.add(details);
        details = new TestDataDetails();
        details.setId("2");
        details.setName("会议系统展会软件数字会议会务线上展会会展宣传报名签到App");
        details.setPayNum(0);
        details.setPrice(1900);
        details.setPriceType("套");
        details.setUseTime(30);
        list.add(details);
        details = new TestDataDetails();
        details.setId("3");
        details.setName("【会展宣传片】会展策划商务活动策划品牌策划演艺演员抖音拍摄");
        details.setPayNum(0);
        details.setPrice(900);
        details.setPriceType("个");
        details.setUseTime(3);
        list.add(details);
        details = new TestDataDetails();
        details.setId("4");
        details.setName("活动物料设计宣传物料会议图会展物料设计宣传单海报吊旗");
        details.setPayNum(0);
        details.setPrice(150);
        details.setPriceType("起");
        details.setUseTime(4);
        list.add(details);
        details = new TestDataDetails();
        details.setId("5");
        details.setName("logo设计原创商标平面企业卡通图文品牌全案公司标志字体圣熙");
        details.setPayNum(0);
        details.setPrice(188);
        details.setPriceType("");
        details.setUseTime(2);
        list.add(details);

        TestSharedPreferences.getInstance(getActivity()).upData(list);
        testMainAdapter.notifyDataSetChanged();
    }

    /**
     * Only the refresh event is handled, and the base implementation runs first.
     */
    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        String event = uiEvent.getEvent();
        switch (event) {
            case "Event_test_main_ref":
                initData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_main;
    }


}
