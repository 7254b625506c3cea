/*
 * Lists the users the current user has invited, each with nickname and avatar. onCreate sets the
 * layout and title and starts one request. The callback hands the returned array to the
 * main-looper handler, which builds a new MyAdapter over it and attaches it to the list, or shows
 * an error toast. The handler is nulled in onDestroy, and callbacks return early when they find it
 * null.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selrato.update.uitls.ApiUtis;

public class InviteListActivity extends TitleBaseActivity {
    ListView listView;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitelist);
        setTitle("我邀请的人");
        listView = findViewById(R.id.lv_group_member);
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        // The request body is empty. Code "0" sends the data array as what 1000, while any other
        // code or a transport failure sends 1001.
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/recommend/list", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    JSONArray datas = jsonObject.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = datas;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int i) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.sendToTarget();
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    JSONArray invitedUsers = (JSONArray) msg.obj;
                    // A fresh adapter is built for each successful reply, so the list shows
                    // exactly the returned array with nothing merged from earlier results.
                    myAdapter = new MyAdapter(InviteListActivity.this, invitedUsers);
                    listView.setAdapter(myAdapter);
                    break;
                case 1001:
                    Toast.makeText(getApplicationContext(), "获取数据出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Reads rows straight from the fastjson array it was given: the row count is the array size
     * and each row id is its position.
     */
    class MyAdapter extends BaseAdapter {

        private final Context context;
        private final JSONArray data;

        public MyAdapter(Context context, JSONArray data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return data.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; recycled views get both
            // name and avatar set again below, so each row shows its own entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_jf, parent, false);

            }

            JSONObject item = getItem(position);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            ImageView iv_avatar = convertView.findViewById(R.id.iv_avatar);
            tv_name.setText(item.getString("nick"));
            // Glide loads the avatar URL asynchronously into the view, bound to the adapter's
            // context.
            Glide.with(context).load(item.getString("avatar"))
                    .into(iv_avatar);

            return convertView;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler makes late HTTP callbacks return without posting to this destroyed
        // activity.
        handler=null;
    }
}
