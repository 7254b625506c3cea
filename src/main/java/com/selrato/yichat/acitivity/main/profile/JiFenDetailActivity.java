/*
 * Shows the user's points history as a list. The activity owns one JSONArray, and the adapter
 * wraps that same array. getData requests the first page with a page size of 1000, and the
 * main-looper handler appends the returned rows to the shared array and notifies the adapter. Each
 * row shows the memo, a time description and the points value, with a plus sign added when the
 * value carries no sign.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

public class JiFenDetailActivity extends TitleBaseActivity {
    private ListView listView;
    /**
     * Created once and handed to MyAdapter, so the list only updates when rows are added to this
     * instance; replacing it would leave the adapter on the old array.
     */
    private final JSONArray data = new JSONArray();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfdetails);
        getTitleBar().setTitle("积分详情");
        listView = findViewById(R.id.listview);
        myAdapter = new MyAdapter(data, this);
        listView.setAdapter(myAdapter);
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        // The request asks for up to 1000 entries on page 1, and no further page is ever
        // requested.
        jsonObject.put("pageNo",1);
        jsonObject.put("pageSize",1000);

        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/integral/info/list",new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(handler==null){
                    return;
                }
                String code = jsonObject.getString("code");
                if("0".equals(code)){
                    JSONArray data=jsonObject.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what=1000;
                    message.obj=data;
                    message.sendToTarget();

                }else {
                    Message message = handler.obtainMessage();
                    message.what=1001;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int i) {
                if(handler==null){
                    return;
                }
                Message message = handler.obtainMessage();
                message.what=1001;
                message.sendToTarget();
            }
        });
    }

    private Handler  handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    // A reply without a data array yields null here and is skipped. Rows are
                    // appended, so another successful reply would add to the existing rows rather
                    // than replace them.
                    if(msg.obj!=null){
                        data.addAll((JSONArray) msg.obj);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1001:
                    Toast.makeText(getApplicationContext(),"服务器错误~",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    class MyAdapter extends BaseAdapter {
        /**
         * The same array instance as the activity's data field, so getCount and getItem see rows
         * as soon as the handler appends them.
         */
        private final JSONArray jsonArray;
        private final Context context;

        public MyAdapter(JSONArray jsonArray, Context context) {
            this.jsonArray = jsonArray;
            this.context = context;
        }

        @Override
        public int getCount() {
            return jsonArray.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return jsonArray.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.item_jifen,parent,false);
            }
            TextView tvTitle=convertView.findViewById(io.rong.imkit.R.id.tv_title);
            TextView tvTime =convertView.findViewById(R.id.tv_time);
            TextView tvJifen =convertView.findViewById(R.id.tv_jifen);
            JSONObject jsonObject = getItem(position);
            String memo = jsonObject.getString("memo");
            tvTitle.setText(memo);
            String timeDesc = jsonObject.getString("timeDesc");
            tvTime.setText(timeDesc);
            // Each entry must carry integral, since fastjson returns null for a missing key and
            // the sign checks below call contains on the result.
            String integral = jsonObject.getString("integral");
            // values without an explicit sign are shown as gains
            if(integral.contains("+")||integral.contains("-")){
                // For example, "-5" and "+3" are shown as they are, while "8" becomes "+8". A sign
                // anywhere in the string counts, not just a leading one.
                tvJifen.setText(integral);
            }else {
                tvJifen.setText("+"+integral);

            }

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
