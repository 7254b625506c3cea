/*
 * Shows the order list screen as three tabs, one order page each for types "1", "2" and "3", and
 * opens on the tab chosen by the Position extra. onCreate runs initView, setListener and initData
 * in that order; initData needs the ViewPager and adapter from initView.
 */
package cn.rongcloud.im.ui.bt.test;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseNorActivity;
import cn.rongcloud.im.ui.blindbox.adapter.ViewPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TestOrderListActivity extends TitleBaseNorActivity {

     /**
      * Intent extra key for the tab to open first: 0, 1 or 2.
      */
     public static String Position = "Position";

    private EditText et_search_order;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabs;
    private int index = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        getTitleBar().setTitle("我的订单");
        initView();
        setListener();
        initData();
    }

    public void initView(){
        et_search_order = (EditText)findViewById(R.id.et_search_order);
        tabLayout = (TabLayout)findViewById(R.id.tb_order);
        viewPager = findViewById(R.id.view_pager);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
        tabs.add("进行中");
        tabs.add("已完成");
        tabs.add("已退款");

        // Tab order follows the tabs list: in progress ("1"), completed ("2"), and refunded, whose
        // page shows types "3" and "4".
        fragments.add(new TestOrderFragment("1"));
        fragments.add(new TestOrderFragment2("2"));
        fragments.add(new TestOrderFragment3("3"));

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(viewPagerAdapter);
        // With three pages, a limit of 4 keeps every page created, so each page stays alive to
        // reload on the refresh event.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

    }

    public void setListener(){
        findViewById(R.id.tv_search).setOnClickListener(view -> {
            String search = et_search_order.getText().toString();
        });
    }

    public void initData(){
        // Defaults to the first tab when the extra is absent; ViewPager clamps the index to the
        // page range, so 5 opens the last tab.
        index = getIntent().getIntExtra(Position,0);
        viewPager.setCurrentItem(index);
    }

}
