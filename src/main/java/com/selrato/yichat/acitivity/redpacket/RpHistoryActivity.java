/*
 * Shows red packet history as two swipeable tabs, received and sent. initView builds a fragment
 * list and a title list in the same order and hands both to a ViewPagerAdapter. It then links the
 * TabLayout to the pager, so each tab switches to its page.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseNorActivity;
import cn.rongcloud.im.ui.blindbox.adapter.ViewPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RpHistoryActivity extends TitleBaseNorActivity {

    private ViewPager viewpager;
    private TabLayout tabLayout;
    private ArrayList<String> tabs;
    private List<Fragment> fragmentList = new ArrayList<>();
    private RpReceivedHistoryFragment rpRecHistoryFragment;
    private RpSendHistoryFragment  rpSendHistoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_history);
        getTitleBar().setTitle("红包详情");
        initView();
    }

    private void initView(){
        tabLayout = findViewById(R.id.tabLayout);
        viewpager = findViewById(R.id.viewPager);
        tabs = new ArrayList<>();
        // Clearing the field-initialized list stops a second initView call from doubling the
        // pages.
        fragmentList.clear();
        tabs.clear();

        rpRecHistoryFragment = new  RpReceivedHistoryFragment();
        rpSendHistoryFragment = new RpSendHistoryFragment();
        // Fragment order must match the title order below, because the adapter pairs them by
        // position.
        fragmentList.add(rpRecHistoryFragment);
        fragmentList.add(rpSendHistoryFragment);
        tabs.add("收到的红包");
        tabs.add("发出的红包");

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabs);
        viewpager.setAdapter(adapter);
        //preloading
        viewpager.setOffscreenPageLimit(2);
        // Tab labels come from the adapter's page titles, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewpager);

    }
}
