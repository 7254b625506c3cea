/*
 * Shows the wallet balance and opens the recharge and withdraw screens. The balance is fetched
 * again on every onResume, so it is current after coming back from either screen; the value is
 * also stored through WalletUtils and shown with two decimals.
 */
package com.selrato.yichat.acitivity.main.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;
import com.selrato.yichat.utils.Validator;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The wallet: the balance, recharge and withdraw. */
public class WalletActivity extends TitleBaseActivity {
    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setTitle("我的钱包");
        tvBalance = findViewById(R.id.tv_balance);
        findViewById(R.id.btn_recharge).setOnClickListener(v -> startActivity(new Intent(this, XSPayPreActivity.class)));
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> startActivity(new Intent(this, WithDrawActivity2.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the text update is posted through runOnUiThread, since the view must be changed on
        // the main thread whichever thread runs this callback.
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/user/balance", data -> {
            double balance = ((JSONObject) data).getDoubleValue("balance");
            WalletUtils.getInstance().saveBalance(balance);
            // For example, a balance of 12.5 becomes "12.5" and then "12.50".
            runOnUiThread(() -> tvBalance.setText(Validator.formatMoney(String.valueOf(balance))));
        });
    }
}
