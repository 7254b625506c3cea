/*
 * Hosts TestMainFragment in the fl_register container of the register layout. It wires the title
 * bar's right button to open TestOrderListActivity.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Intent;
import android.os.Bundle;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The test shop: its services; "我的订单" opens the orders. */
public class TestMainActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("测试商城");
        getTitleBar().setOnBtnRightClickListener("我的订单", v -> startActivity(new Intent(this, TestOrderListActivity.class)));
        // Only on first creation. After a recreate, the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_register, new TestMainFragment()).commit();
        }
    }
}
