/*
 * Lists the user's published items as plain text rows. An empty POST goes out on creation.
 * postForData passes on only the data of a successful answer, and the rows are added on the UI
 * thread. When the call fails, the list simply stays empty.
 */
package com.selrato.yichat.acitivity.main.fanli.mixuan;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The mixuan items the user published: title, price and how many are left. */
public class MyPubFanliActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的发布");
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/packet/mixuan/my", data -> runOnUiThread(() -> {
            // The data must be a JSON array. Each row reads title, zkFinalPrice and num as
            // strings, e.g. "Tea  ¥9.9  剩余3".
            JSONArray items = (JSONArray) data;
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                adapter.add(item.getString("title") + "  ¥" + item.getString("zkFinalPrice") + "  剩余" + item.getString("num"));
            }
        }));
    }
}
