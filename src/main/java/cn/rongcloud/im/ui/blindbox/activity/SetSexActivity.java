/*
 * Lets the user pick one of two sex values and hands the choice back to the screen that started it
 * for a result. onCreate inflates the layout, then initView wires the back button, the two option
 * rows and the confirm button, then initData reads the current value from the "user_sex" extra and
 * shows the matching check mark. The sex field is shared by all of these: initData seeds it, each
 * row tap overwrites it, and confirm returns it under "sex" with RESULT_OK.
 */
package cn.rongcloud.im.ui.blindbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/****
 * 设置性别
 */
public class SetSexActivity extends BaseActivity {

    ImageView iv_nan;
    ImageView iv_nv;
    private String sex = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        // Must run after initView, because initData sets the visibility of iv_nan and iv_nv, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.mine_iv_back).setOnClickListener(view -> {
            // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and
            // no "sex" extra.
            finish();
        });
        iv_nan = findViewById(R.id.iv_nan);
        iv_nv = findViewById(R.id.iv_nv);
        findViewById(R.id.rl_na).setOnClickListener(view -> {
            iv_nan.setVisibility(View.VISIBLE);
            iv_nv.setVisibility(View.GONE);
            sex = "男";
        });
        findViewById(R.id.rl_nv).setOnClickListener(view -> {
            iv_nan.setVisibility(View.GONE);
            iv_nv.setVisibility(View.VISIBLE);
            sex = "女";
        });

        findViewById(R.id.btn_update).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("sex", sex);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void initData() {
        // With no "user_sex" extra, sex becomes null and both marks are hidden; confirming without
        // tapping a row then returns a null "sex" extra.
        sex = getIntent().getStringExtra("user_sex");
        if (TextUtils.equals("男", sex)) {
            iv_nan.setVisibility(View.VISIBLE);
            iv_nv.setVisibility(View.GONE);
        } else if (TextUtils.equals("女", sex)) {
            iv_nan.setVisibility(View.GONE);
            iv_nv.setVisibility(View.VISIBLE);
        } else {
            iv_nan.setVisibility(View.GONE);
            iv_nv.setVisibility(View.GONE);
        }
    }
}
