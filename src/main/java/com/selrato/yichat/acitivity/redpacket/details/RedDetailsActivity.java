/*
 * Shows the details of one red packet, taken from the JSON passed in the "data" intent extra, and
 * may send group tip messages about it. onCreate parses the extras into redData and sendTime
 * first, then initView fills the header and chooses which views to show. The single-chat branch
 * and the group branch each follow a set of status cases. initData may then fetch one user's
 * profile and, through the main-thread handler, swap in a one-row list. When the "openRed" extra
 * is true, sendTipMessages sends one tip message to the chatTo group, plus a second one naming the
 * largest share once the packet status is 2.
 */
package com.selrato.yichat.acitivity.redpacket.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.RpTipMessage;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.RpHistoryActivity;
import com.selrato.yichat.utils.Validator;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看一个红包的信息
 */
public class RedDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RoundedImageView iv_avatar;
    private View viewSplit;
    private TextView tv_nick;
    private TextView tv_rp_money;
    private ListView lv_rp_people;
    private TextView tv_rp_msg;
    private TextView tv_watch_history;
    /**
     * Holds the parsed "data" extra. Every view-setup step and the tip messages read from it, so
     * it must be set before initView, initData or sendTipMessages run.
     */
    private JSONObject redData;
    private RpDetailsAdapter adapter;
    private TextView tv_tip;
    private RelativeLayout rl_detail_list;
    private TextView tv_notice;
    private TextView tv_bottom_notice;
    /**
     * Any value other than 1 sends initView into the group branch.
     */
    private int chatType = 1;//代表单聊
    /**
     * Read from "cTime" in getData. When the key is missing it stays 0, and the group branch then
     * leaves out the "秒被抢光" finish-time text.
     */
    private long sendTime=0;//发红包的时间
    private RelativeLayout rl_money;
    /**
     * Nick of the largest claimed share. It stays empty unless sendTipMessages sees status 2 and
     * at least one entry with money above zero.
     */
    String maxString = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must come before initView and initData because both dereference redData.
        // initData runs after initView, so any adapter it later posts replaces the one initView
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_red_content);
        getData();
        initView();
        setListener();
        initData();
        sendTipMessages();
    }

    private void initData() {
        // The fetch runs only when onlyReceiveId is non-empty and "list" exists but is empty. A
        // missing list skips the fetch as well.
        String onlyReceiveId=redData.getString("onlyReceiveId");
        JSONArray detailList=redData.getJSONArray("list");
        if (!TextUtils.isEmpty(onlyReceiveId)&&detailList!=null&&detailList.size()<=0){
            getUserInfoFromServer(onlyReceiveId);
        }
    }

    private void getUserInfoFromServer(String toId) {
        JSONObject param=new JSONObject();
        param.put("userId",toId);
        // The response is handled only when "code" is "0". Any other code, and onFailure, leave
        // the list as initView built it.
        ApiUtis.getInstance().postJSON(param, "https://chat-api.example:8080/api/user/info", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                if("0".equals(object.getString("code"))){
                    JSONObject json=(JSONObject)object.get("data");
                    String userId=json.getString("userId");
                    String nick=json.getString("nick");
                    String time=getIntent().getStringExtra("time");
                    String avatar=json.getString("avatar");
                    JSONObject row=new JSONObject();
                    row.put("userId",userId);
                    row.put("nick",nick);
                    row.put("avatar",avatar);
                    // The row takes the whole packet amount from redData, because the single
                    // fetched user is the only receiver. The claim time comes from the "time"
                    // intent extra.
                    row.put("money",redData.getString("money"));
                    row.put("moneyDesc",redData.getString("money")+"元");
                    row.put("receiveTime",time);
                    row.put("maxStatus",2);
                    JSONArray array=new JSONArray();
                    array.add(row);
                    // The one-row array goes through the handler with what=1000 rather than
                    // setting the adapter here, so the ListView is touched only on the main
                    // looper.
                    Message msg=handler.obtainMessage();
                    msg.what=1000;
                    msg.obj=array;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread. Messages with any
     * other what value are ignored.
     */
    private Handler handler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1000){
                JSONArray array=(JSONArray) msg.obj;
                adapter = new RpDetailsAdapter(array, RedDetailsActivity.this);
                lv_rp_people.setAdapter(adapter);
            }
        }
    };



    private List<JSONObject> sortByClaimTime(List<JSONObject> list) {
        // Sorts the given list in place in ascending "ctime" order and returns that same list
        // instance.
        Collections.sort(list, (o1, o2) -> {
            long firstTime=o1.getLong("ctime");
            long secondTime=o2.getLong("ctime");
            if (firstTime>secondTime){
                return 1;
            }else if (firstTime<secondTime){
                return -1;
            }
            return 0;
        });
        return list;
    }

    /**
     * 计算红包抢光所用的时间
     */
    private long getFinishTime(JSONArray jsonObjectList) {
        // A null or empty list gives 1 second, the same floor as a zero difference.
        if (jsonObjectList==null||jsonObjectList.isEmpty())return 1;
        // Stays 1 if the last sorted entry is null.
        long time=1;
        List<JSONObject> list=new ArrayList<>();
        for (int i=0;i<jsonObjectList.size();i++){
            list.add(jsonObjectList.getJSONObject(i));
        }
        List<JSONObject> newList=sortByClaimTime(list);
        // After the ascending sort, the last entry is the latest claim. Example: with sendTime
        // 1000 and ctimes 1010 and 1003, the last entry is 1010, which gives 10.
        JSONObject lastData=newList.get(newList.size()-1);
        if (lastData!=null){
            long currentTime=lastData.getLong("ctime");
            //用红包的发送时间值
            time=currentTime-sendTime;
        }
        Log.i("xiaozi","time="+time);
        // A difference of 0 becomes 1 and exactly -1 becomes 0. Other values, including other
        // negatives, are returned unchanged, and the caller lifts anything below 1 to 1.
        if (time==0){
            time=1;
        }else if (time==-1){
            time=0;
        }
        return time;
    }

    private void setListener() {
        lv_rp_people.setOnItemClickListener(this);
        tv_watch_history.setOnClickListener(this);
    }

    private void initView() {
        iv_avatar =  findViewById(R.id.iv_avatar);
        viewSplit =  findViewById(R.id.viewSplit);
        tv_nick =  findViewById(R.id.tv_nick);
        tv_tip =  findViewById(R.id.tv_tip);
        tv_rp_msg =  findViewById(R.id.tv_rp_msg);
        tv_rp_money =  findViewById(R.id.tv_rp_money);
        tv_watch_history =  findViewById(R.id.tv_watch_history);
        lv_rp_people =  findViewById(R.id.lv_rp_people);
        rl_detail_list = findViewById(R.id.rl_detail_list);
        tv_notice = findViewById(R.id.tv_notice);
        tv_bottom_notice = findViewById(R.id.tv_bottom_notice);
        rl_money = findViewById(R.id.rl_money);

        UserManager.get().loadUserAvatar(this, redData.getString("avatar"), iv_avatar);
        tv_nick.setText(redData.getString("nick") + "的红包");
        tv_rp_msg.setText(redData.getString("content"));
        tv_rp_money.setText(Validator.formatMoney(redData.getString("money")));
        // Single chat is split by whether the current user is the packet's sender ("userId") and
        // then by status. Status 0, 1/2 and 3 are handled, and any other status leaves the layout
        // defaults.
        if (chatType==1){
            if (UserManager.get().getMyUserId().equals(redData.getString("userId"))) {    //表示自己发的红包
                if (redData.getInteger("status") == 0) {     //红包未被領取
                    rl_money.setVisibility(View.GONE);
                    tv_notice.setText(String.format(getString(R.string.single_rp), Validator.formatMoney(redData.getString("money"))));
                    lv_rp_people.setVisibility(View.GONE);
                } else if (redData.getInteger("status") == 1||redData.getInteger("status")==2) {  //红包已被领取
                    tv_notice.setVisibility(View.GONE);
                    rl_money.setVisibility(View.VISIBLE);
                    // This text is set even though tv_notice was just hidden on the line above.
                    tv_notice.setText(String.format(getString(R.string.single_rp_done), redData.getInteger("num"),
                            Validator.formatMoney(redData.getString("money"))));
                    lv_rp_people.setVisibility(View.VISIBLE);
                    adapter = new RpDetailsAdapter(redData.getJSONArray("list"),RedDetailsActivity.this);
                    lv_rp_people.setAdapter(adapter);
                }else if (redData.getInteger("status")==3){    //表示单聊的红包已经过期
                    rl_money.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_tip.setText(R.string.no_rp_timeover);
                    tv_notice.setVisibility(View.GONE);
                    lv_rp_people.setVisibility(View.GONE);
                }
            } else {//表示自己是领取红包的人
                // On the receiving side the amount shown is the user's own "receiveMoney", which
                // overrides the total set above.
                if (redData.getInteger("status") == 1||redData.getInteger("status")==2) {   //已经被领取了
                    rl_money.setVisibility(View.VISIBLE);
                    tv_rp_money.setText(Validator.formatMoney(redData.getString("receiveMoney")));
                    tv_notice.setVisibility(View.GONE);
                }else if (redData.getInteger("status")==3){
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_tip.setText(R.string.no_rp_timeover);
                    tv_notice.setVisibility(View.GONE);
                }
            }
        }else{
            //此时读取信息有几种情况，1.抢光了  2.过期了  3.未抢完
            if(redData.getInteger("status") == 1||redData.getInteger("status")==2) {  //红包已被领取

                String receiveMoney=redData.getString("receiveMoney");
                // An empty or zero "receiveMoney" means the current user got nothing. The "no_rp"
                // tip shows only when status is 2; with status 1 nothing extra is shown.
                if (TextUtils.isEmpty(receiveMoney)||Double.parseDouble(receiveMoney)==0) {   //自己没有抢到
                    //这种情况取决于抢的人手慢
                    if (redData.getInteger("status")==2){   //表示抢完了
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(R.string.no_rp);
                    }
                }else{
                    rl_money.setVisibility(View.VISIBLE);
                    tv_rp_money.setText(Validator.formatMoney(redData.getString("receiveMoney")));
                }
            }else if (redData.getInteger("status")==3){    //表示红包已经过期
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText(R.string.no_rp_timeover);
            }
            JSONArray detailList=redData.getJSONArray("list");
            //展示下方的tip内容
            String detailTip=String.format(getString(R.string.single_rp_done_has_left), redData.getInteger("num"),
                    Validator.formatMoney(redData.getString("money")),
                    redData.getInteger("receiveNum"),
                    redData.getInteger("num")
            );
            //获取红包抢光的时间
            long finishTime=getFinishTime(detailList);
            //红包抢光所用的时间
            if (sendTime>0) {
                // Integer.equals compares the two counts by value, not by object identity.
                if (redData.getInteger("receiveNum").equals(redData.getInteger("num"))) {
                    if (finishTime < 1) {
                        finishTime = 1;
                    }
                    tv_notice.setText(detailTip+","+finishTime+"秒被抢光");
                }else{
                    tv_notice.setText(detailTip);
                }
            }else{
                tv_notice.setText(detailTip);
            }
            // The group list is bound directly from "list" whatever the status.
            adapter = new RpDetailsAdapter(detailList, this);
            lv_rp_people.setAdapter(adapter);
        }
    }

    /**
     * 获取传递过来的红包内容
     */
    private void getData(){
        // Defaults to 1, the single-chat branch, when the extra is absent.
        chatType=getIntent().getIntExtra("chatType",1);  //红包的类型，用于区分是单个还是多人
        String result=getIntent().getStringExtra("data");
        redData= JSONObject.parseObject(result);
        // fastjson returns null for a missing "cTime", which is mapped to 0 here.
        sendTime= redData.getLong("cTime")==null?0: redData.getLong("cTime");
        Log.d("redData---->",redData.toJSONString());
    }

    private void sendTipMessages() {
        String data=getIntent().getStringExtra("data");
        String chatTo=getIntent().getStringExtra("chatTo");
        // Does nothing unless the caller set "openRed" to true.
        if (!getIntent().getBooleanExtra("openRed",false)){
            return;
        }
        JSONObject object=JSONObject.parseObject(data);
        int status=object.getIntValue("status");
        JSONArray detailList=object.getJSONArray("list");
        ArrayList<String> list=new ArrayList<>();
        //抢完时找出金额最多的人
        if (detailList!=null&&detailList.size()>0&&status==2){
            double maxMoney=0.0;
            for (int i=0;i<detailList.size();i++){
                JSONObject item=(JSONObject) detailList.get(i);
                if (item!=null){
                    double money=item.getDoubleValue("money");
                    // The strict comparison keeps the first entry on ties. Entries with money of 0
                    // or below never replace the empty default.
                    if (money>maxMoney){
                        maxString=item.getString("nick");
                        maxMoney=money;
                    }
                }
            }
        }
        list.add(chatTo);
        // The tip is built from the current user id, the packet's sender nick and id, the current
        // user's nick, the packetId, and the string "0". The second tip further down passes
        // maxString and "1" instead.
        RpTipMessage tipMessage=RpTipMessage.obtain(RongIM.getInstance().getCurrentUserId(),redData.getString("nick"),
                redData.getString("userId"),UserManager.get().getMyNick(),redData.getString("packetId"),"0");
        // The conversation type is always GROUP with chatTo as the target, whatever chatType
        // holds.
        io.rong.imlib.model.Message imMessage=io.rong.imlib.model.Message.obtain(chatTo,
                Conversation.ConversationType.GROUP,tipMessage);
        RongIM.getInstance().sendMessage(imMessage,"",null,new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                new GsonBuilder().setPrettyPrinting().create().toJson(message);
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                // A send failure of the first tip is only logged.
                Log.i("onError-------->","--------->"+message.getExtra()+"errorCode------>"+errorCode.getMessage());
            }

            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }
        });
        // The second tip, naming the largest share, is sent only when status is 2. Its errors are
        // dropped.
        if (status==2){
            RpTipMessage maxTipMessage=RpTipMessage.obtain(RongIM.getInstance().getCurrentUserId(),redData.getString("nick"),
                    redData.getString("userId"),maxString,redData.getString("packetId"),"1");
            io.rong.imlib.model.Message maxImMessage=io.rong.imlib.model.Message.obtain(chatTo,
                    Conversation.ConversationType.GROUP,maxTipMessage);
            RongIM.getInstance().sendMessage(maxImMessage,"",null,new IRongCallback.ISendMessageCallback() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(message);
                }

                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id =  view.getId();
        // Opens the history screen and passes along the current chatType.
        if (id == R.id.tv_watch_history) {
            Intent intent=new Intent(this, RpHistoryActivity.class);
            intent.putExtra("chatType",chatType);
            startActivity(intent);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

}
