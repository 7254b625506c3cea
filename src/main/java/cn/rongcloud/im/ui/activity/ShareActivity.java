/*
 * Shows the user's invite rewards. On creation it sends three GET requests for today's award
 * amount, today's invite count and the reward tier list, and tapping the invite-count text fetches
 * the first page of the invite log. Each success or server error becomes a message to the
 * main-looper handler: 1001 carries an error text, and 1002 to 1005 carry one payload each. All
 * view updates therefore run on the UI thread. Connection failures show a toast through
 * runOnUiThread instead. MyAdapter renders the tiers, and its claim button posts a tier's configId
 * and marks that tier done on success.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.view.XListViewForScrollView;
import cn.rongcloud.im.utils.DialogUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.profile.InviteActivity;
import com.selrato.yichat.acitivity.main.wallet.WithDrawActivity2;
import com.selrato.yichat.utils.Param;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    private ImageView mBtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before getData, so the view fields the handler writes into are assigned
        // before any request is sent.
        setContentView(R.layout.activity_share);
        initViews();
        getData();

    }

    /**
     * The three requests go out back to back, and the code assumes no order among their replies:
     * each reply is routed by its own message code.
     */
    private void getData() {
        ApiUtis.getInstance().get("https://app-server.example:8080/api/inviteMember/getTodayAward", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "今日邀请金额: " + resultJson.toJSONString());
                // A code of 0 means success. Any other code sends the server's msg text as a 1001
                // toast, and the matching view keeps its previous content.
                int code = resultJson.getInteger("code");
                if (code == 0) {
                    String data = resultJson.getString("data");
                    // obtainMessage binds the message to the main-looper handler, and sendToTarget
                    // queues it there, so the view is updated on the UI thread whatever thread
                    // this callback runs on.
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.obj = data;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // errorCode is not used; every connection failure shows the same toast.
                ShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        ApiUtis.getInstance().get("https://app-server.example:8080/api/inviteMember/getToDayInviteCount", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "今日邀请人数: " + resultJson.toJSONString());
                int code = resultJson.getInteger("code");
                if (code == 0) {
                    // The count is sent as a raw string, and case 1003 wraps it in a sentence.
                    String data = resultJson.getString("data");
                    Message message = handler.obtainMessage();
                    message.what = 1003;
                    message.obj = data;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        ApiUtis.getInstance().get("https://app-server.example:8080/api/inviteMember/getMemberInviteConfig", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "版本升级: " + resultJson.toJSONString());
                int code = resultJson.getInteger("code");
                if (code == 0) {
                    // Each element is a tier object, and MyAdapter reads its inviteCount, award,
                    // status and configId.
                    JSONArray data = resultJson.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what = 1004;
                    message.obj = data;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * These are assigned in initViews and written later only by the handler.
     */
    private TextView mTvMoney;
    private TextView mTvYqrs;
    private TextView mBtTixian;
    private XListViewForScrollView mRewardList;

    private void initViews() {
        mTvMoney = findViewById(R.id.tv_money);
        mTvYqrs = findViewById(R.id.tv_yqrs);
        mBtTixian = findViewById(R.id.bt_tixian);
        mRewardList = findViewById(R.id.mRecycle);
        mBtBack = findViewById(R.id.bt_back);
        mBtBack.setOnClickListener((v) -> {
            finish();
        });
        // Tapping the invite-count text loads the invite log, which ends up in a dialog through
        // message 1005.
        mTvYqrs.setOnClickListener((v) -> {
            getYqRs();
        });
        mBtTixian.setOnClickListener((v) -> {
            startActivity(new Intent(this, WithDrawActivity2.class));
        });
    }

    private void getYqRs() {
        // Always asks for page 1 with a limit of 20; nothing here requests further pages.
        ApiUtis.getInstance().get("https://app-server.example:8080/api/inviteMember/getInviteLogByMemberId?page=1&limit=20", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "今日邀请人数: " + resultJson.toJSONString());
                int code = resultJson.getInteger("code");
                if (code == 0) {

                    // The array goes to DialogUtils.showYaoQIngDialog as received.
                    JSONArray data = resultJson.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what = 1005;
                    message.obj = data;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Binds the tier array to rows. As an inner class it reaches the activity's handler and
     * startActivity. rpList is the same array object the handler received, and lingQuMoney changes
     * it in place.
     */
    public class MyAdapter extends BaseAdapter {
        private final Context context;
        private final JSONArray rpList;

        public MyAdapter(JSONArray list, Context context) {
            this.context = context;
            this.rpList = list;
        }

        /**
         * Caches the three row views, so a recycled row needs no new findViewById calls.
         */
        class ViewHolder {

            TextView mTvRwOne;
            TextView mTvJl;
            TextView mBtFin;

            public ViewHolder(View itemView) {
                mTvRwOne = itemView.findViewById(R.id.tv_rw_one);
                mTvJl = itemView.findViewById(R.id.tv_jl);
                mBtFin = itemView.findViewById(R.id.bt_fin);

            }
        }

        @Override
        public int getCount() {
            return rpList.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return rpList.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to recycle. The holder travels in the
            // view's tag so it can be reused on the next binding.
            if (view == null) {
                view = View.inflate(context, R.layout.item_share_rw, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            JSONObject item = getItem(position);
            // For example, inviteCount "10" and award "5" give the texts 邀请用户满10个 and 奖励5元.
            holder.mTvRwOne.setText("邀请用户满" + (item.getString("inviteCount")) + "个");
            String award = item.getString("award");
            holder.mTvJl.setText("奖励" + award + "元");
            // Status 0 shows a go-invite button and status 1 a claim button. Any other value, such
            // as the 2 set after a claim, shows a grey done label. Each branch sets background,
            // text, colour and listener, so a recycled row keeps nothing from the tier it showed
            // before.
            int status = item.getInteger("status");
            if (status == 0) {//邀请人数不足
                holder.mBtFin.setText("去完成");
                holder.mBtFin.setBackgroundResource(R.drawable.bg_fen_big);
                holder.mBtFin.setTextColor(Color.parseColor("#ff0000"));
                holder.mBtFin.setOnClickListener((v) -> {
                    ShareActivity.this.startActivity(new Intent(context, InviteActivity.class));
                });
            } else if (status == 1) {
                holder.mBtFin.setBackgroundResource(R.drawable.bg_oran_big);
                holder.mBtFin.setText("领取");
                holder.mBtFin.setTextColor(Color.parseColor("#ffffff"));
                holder.mBtFin.setOnClickListener((v) -> {
                    // The item and the button are captured at bind time, so the success path can
                    // restyle this exact button without rebinding.
                    lingQuMoney(item.getString("configId"), holder.mBtFin);
                });
            } else {
                holder.mBtFin.setBackgroundResource(R.drawable.bg_gray_big);
                holder.mBtFin.setText("已完成");
                holder.mBtFin.setTextColor(Color.parseColor("#ffffff"));
                // The listener is cleared because a recycled view may still hold a claim or invite
                // listener from another tier.
                holder.mBtFin.setOnClickListener(null);
            }

            return view;
        }

        /**
         * Posts the tier's configId as a form field. On code 0 it marks the tier done in rpList
         * and on the button. A server error becomes a 1001 toast, and a connection failure shows a
         * toast. In both of those cases the button stays in its claim state.
         */
        private void lingQuMoney(String configId, TextView bt) {
            List<Param> params = new ArrayList<>();
            params.add(new Param("configId", configId));

            ApiUtis.getInstance().postForm(params, "https://app-server.example:8080/api/inviteMember/gainAward", new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject resultJson) {
                    Log.i("kkk", "领钱: " + resultJson.toJSONString());
                    int code = resultJson.getInteger("code");
                    if (code == 0) {
                        // This runs on the UI thread because it changes both a view and the array
                        // that getView reads.
                        ShareActivity.this.runOnUiThread(() -> {
                            // the tier is claimed: a row bound to it again shows it done
                            for (int i = 0; i < rpList.size(); i++) {
                                // Each entry whose configId matches gets status 2, which getView's
                                // last branch turns into the done style.
                                if (configId.equals(rpList.getJSONObject(i).getString("configId"))) rpList.getJSONObject(i).put("status", 2);
                            }
                            // This applies the same style as that branch straight to the tapped
                            // button, so the change shows at once.
                            bt.setBackgroundResource(R.drawable.bg_gray_big);
                            bt.setText("已完成");
                            bt.setTextColor(Color.parseColor("#ffffff"));
                        });


                    } else {
                        // A rejected claim only shows the server's message; neither the data nor
                        // the button changes.
                        Message message = handler.obtainMessage();
                        message.what = 1001;
                        message.obj = resultJson.getString("msg");
                        message.sendToTarget();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    ShareActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }
    }


    /**
     * Because the handler is created on the main looper, handleMessage always runs on the UI
     * thread. Message codes without a case are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    String s = (String) msg.obj;
                    Toast.makeText(ShareActivity.this, s, Toast.LENGTH_SHORT).show();
                    break;

                case 1002:
                    String dataMoney = (String) msg.obj;
                    // The amount string is shown as received, without formatting.
                    mTvMoney.setText(dataMoney);
                    break;
                case 1003:
                    String dataRs = (String) msg.obj;
                    // For example, "3" becomes 已邀请3位新用户.
                    mTvYqrs.setText("已邀请" + dataRs + "位新用户");
                    break;
                case 1004:
                    JSONArray dataList = (JSONArray) msg.obj;

                    // Each 1004 builds a new adapter over the received array and replaces any
                    // previous one.
                    MyAdapter myAdapter = new MyAdapter(dataList, ShareActivity.this);
                    mRewardList.setAdapter(myAdapter);
                    break;
                case 1005:
                    JSONArray yqList = (JSONArray) msg.obj;
                    DialogUtils.showYaoQIngDialog(ShareActivity.this, yqList);
                    break;

            }
        }
    };
}
