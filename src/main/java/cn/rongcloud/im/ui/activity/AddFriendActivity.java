/*
 * Screen with a search box and a list of incoming friend requests, all backed by JSON POSTs sent
 * through the call helper. A search sends the trimmed keyword to the add endpoint. Tapping a
 * request sends that row's userId to the agree endpoint and then reloads the list. loadRequests
 * replaces both the requests array and the adapter rows, so row positions match array indexes,
 * which the tap handler relies on.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.R;

/**
 * Finds a user by phone or id and sends them a friend request; below, the requests others sent,
 * each accepted with a tap.
 */
public class AddFriendActivity extends TitleBaseActivity {
    /**
     * Kept in the same order as the adapter rows: list row n is element n here.
     */
    private JSONArray requests = new JSONArray();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitle("添加好友");
        EditText etSearch = findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            JSONObject json = new JSONObject();
            json.put("keyword", etSearch.getText().toString().trim());
            call("/api/friend/add", json, data -> toast("好友请求已发送"));
        });
        ListView list = findViewById(R.id.lv_requests);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject json = new JSONObject();
            // Uses the list position as an index into requests; this is correct because both are
            // filled in the same loop.
            json.put("userId", requests.getJSONObject(position).getString("userId"));
            call("/api/friend/agree", json, data -> {
                toast("已添加好友");
                loadRequests();
            });
        });
        loadRequests();
    }

    private void loadRequests() {
        call("/api/friend/request/list", new JSONObject(), data -> {
            // The array is replaced before the rows are rebuilt, so taps after a reload index the
            // new data.
            requests = (JSONArray) data;
            adapter.clear();
            for (int i = 0; i < requests.size(); i++) {
                adapter.add(requests.getJSONObject(i).getString("nick") + " 请求添加你为好友");
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private interface OnData {
        void onData(Object data);
    }

    private void call(String path, JSONObject json, OnData onData) {
        ApiUtis.getInstance().postJSON(json, "https://api.example:8080" + path, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Both callbacks switch to the main thread before showing toasts or running
                // onData, which changes views.
                runOnUiThread(() -> {
                    // Success means the code reads as the string "0"; fastjson's getString also
                    // turns a numeric 0 into "0". Any other code shows the server's msg, and
                    // onData is not called.
                    if ("0".equals(jsonObject.getString("code"))) {
                        onData.onData(jsonObject.get("data"));
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(() -> toast("服务器连接失败"));
            }
        });
    }
}
