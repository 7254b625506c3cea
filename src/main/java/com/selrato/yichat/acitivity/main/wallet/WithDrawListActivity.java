/*
 * Lists the user's withdrawals as one line of text each. The list is requested once in onCreate,
 * and the response, a JSON array, is turned into rows on the main thread, each formatted as time,
 * negative amount in yuan and memo.
 */
package com.selrato.yichat.acitivity.main.wallet;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The user's withdrawals: time, amount and note. */
public class WithDrawListActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现明细");
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/user/withdraw/list", data -> runOnUiThread(() -> {
            JSONArray withdrawals = (JSONArray) data;
            // One formatter serves the whole response; the device's default locale and time zone
            // shape the shown time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            for (int i = 0; i < withdrawals.size(); i++) {
                JSONObject w = withdrawals.getJSONObject(i);
                // "time" is read as epoch milliseconds and "money" goes through formatMoney, so a
                // money of "100" shows as "-100.00元"; a missing time becomes 0 through
                // getLongValue.
                adapter.add(format.format(new Date(w.getLongValue("time"))) + "  -" + Validator.formatMoney(w.getString("money"))
                        + "元  " + w.getString("memo"));
            }
        }));
    }
}
