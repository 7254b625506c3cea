/*
 * Shows the details of one mission and lets the user report it. onCreate inflates the layout and
 * runs initView, which binds the views, reads the mission id from the launching Intent and posts
 * it to the detail endpoint. A successful reply's "data" object is passed to the handler as
 * message 1, which fills in the title, price and progress. doEvent then wires the report button to
 * post the same mission id to the complaint endpoint.
 */
package com.selrato.yichat.acitivity.main.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

public class TaskDetailActivity extends BaseActivity {
    /**
     * Set once in initView from the "missionId" extra, or -1 when the launcher passed none; the
     * report click reuses it.
     */
    private int missionId;
    private TextView item_task_title;
    private ImageView item_task_pic;
    private TextView item_task_money;
    private ProgressBar progressBar;
    private TextView item_task_progress_text;
    private TextView tvReport;
    private ImageView imgOne,imgTwo,imgThree,imgFour,imgFive,imgSix;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage may touch views; network results reach it as message 1.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JSONObject json = (JSONObject) msg.obj;
                String title = json.getString("title");
                String mainPic = json.getString("mainPic");
                Float money = json.getFloat("price");
                Integer num = json.getInteger("num");//总进度
                Integer completeNum = json.getInteger("completeNum");//已经进度
                String[] imgUrls = json.getString("imgs").split(",");
                // The bar's maximum is the total count and its progress is the completed count:
                // num 10 and completeNum 3 fill 30% of the bar, and the text reads "3/10".
                progressBar.setMax(num);
                progressBar.setProgress(completeNum);
                item_task_title.setText(title);
                // Appending "" turns the Float into text, so 12.5 shows as "12.5" and a missing
                // price shows as "null".
                item_task_money.setText(money+"");
                item_task_progress_text.setText(completeNum+"/"+num);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // initView must run before doEvent, because doEvent attaches its listener to tvReport,
        // which initView assigns.
        initView();
        doEvent();
    }

    /**
     * A report tap sends only the mission id; the complaint's reply and any failure are both
     * ignored, so nothing on screen changes.
     */
    private void doEvent() {
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                json.put("missionId", missionId);
                ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/mission/complain", new ApiUtis.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                    }

                    @Override
                    public void onFailure(int errorCode) {

                    }
                });
            }
        });
    }

    private void initView() {
         item_task_title = findViewById(R.id.item_tesk_title);
         item_task_pic = findViewById(R.id.item_task_pic);
         item_task_money = findViewById(R.id.item_task_money);
         progressBar = findViewById(R.id.item_task_progress);
         item_task_progress_text = findViewById(R.id.item_task_rogress);
         tvReport= findViewById(R.id.tv_jubao);
        imgOne = findViewById(R.id.img_one);
        imgTwo = findViewById(R.id.img_two);
        imgThree = findViewById(R.id.img_three);
        imgFour = findViewById(R.id.img_four);
        imgFive = findViewById(R.id.img_five);
        imgSix = findViewById(R.id.img_six);
        // Read before the request body is built, so the detail request and later reports carry the
        // same id.
        missionId = getIntent().getIntExtra("missionId", -1);
        JSONObject json = new JSONObject();
        json.put("missionId", missionId);
        ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/mission/detail", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject data = jsonObject.getJSONObject("data");
                // a refusal has no data: its message is shown instead
                if (data == null) {
                    // runOnUiThread posts the toast to the main thread, whichever thread delivers
                    // the callback.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show());
                    return;
                }
                // The data is forwarded through the handler rather than applied here, so the view
                // updates run on the main thread.
                Message message = new Message();
                message.what = 1;
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int errorCode) {
                // Any transport failure shows one fixed toast, whatever the error code.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
