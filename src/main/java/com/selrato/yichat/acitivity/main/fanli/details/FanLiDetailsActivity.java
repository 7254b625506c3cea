/*
 * Shows one rebate product passed in as a JSON string extra, works out its post-coupon price and
 * estimated rebate, and turns button taps into purchase links or server posts. initData parses the
 * extra once into jsonObject, smallImages, itemId, url, couponShareUrl and userType, and the click
 * handlers and requests read these fields later. Server replies arrive through ApiUtis callbacks
 * and are routed by message code to the main-looper handler, or are shown with runOnUiThread in
 * setJX. onDestroy nulls that handler, and each handler-based callback checks it first, so replies
 * arriving after the screen is destroyed are dropped.
 */
package com.selrato.yichat.acitivity.main.fanli.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import com.selrato.yichat.acitivity.main.fanli.FanliShenActivity;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.LinkUtils;
import com.selrato.yichat.widget.LoadingDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Product detail screen: a ListView whose header holds the picture, title and prices, with the
 * product's detail images as the rows below it.
 */
public class  FanLiDetailsActivity extends BaseActivity implements View.OnClickListener {
    public Button btnCut;
    private View headerView;
    public ImageView ivImage;
    public ImageView ivType;
    public TextView tvTitle;
    public TextView tvPriceNow;
    public TextView tvPriceOrigin;
    private ImageView ivQuan;
    public TextView tvQuan;
    /**
     * Coupon link from the item data. The buy button prefers it over url for userType 0 and 1, and
     * tapping the coupon area opens it.
     */
    private String couponShareUrl;
    private Button btnJX;
    private Button btnMixuan;
    private ImageView ivBack;
    private ListView listview;
    /**
     * Purchase link from the item data. For userType 3 the buy branch may prefix it with a scheme
     * before opening it.
     */
    private String url;
    /**
     * Whole parsed item, kept so that getFanli, setMiXuan and setJX can resend its fields to the
     * server.
     */
    private JSONObject jsonObject;
    /**
     * Detail image URLs shown as list rows. initData replaces null with an empty array, so the
     * adapter never receives null.
     */
    private JSONArray smallImages;
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the header views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanli_details);
        initView();
        initData();

        mContext = this;
        mHandler = new Handler();
    }

    private void initView() {
        // The header is inflated without a parent and handed to the ListView in initView; its
        // child views are looked up on it, not on the activity layout.
        headerView = View.inflate(this, R.layout.activity_fanli_details_header, null);
        ivImage = headerView.findViewById(R.id.iv_img);
        tvTitle = headerView.findViewById(io.rong.imkit.R.id.tv_title);
        ivType = headerView.findViewById(R.id.iv_type);
        tvPriceNow = headerView.findViewById(R.id.tv_now_price);
        tvPriceOrigin = headerView.findViewById(R.id.tv_origin_price);
        ivQuan = headerView.findViewById(R.id.iv_quan);
        tvQuan = headerView.findViewById(R.id.tv_quan);
        btnCut = findViewById(R.id.btn_cut);
        ivBack = findViewById(R.id.iv_back);
        listview = findViewById(R.id.listview);
        // The header is added here, before initData calls setAdapter; older Android versions
        // accept addHeaderView only before an adapter is set.
        listview.addHeaderView(headerView);
        ivBack.setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        btnCut.setOnClickListener(this);
        findViewById(R.id.btn_summit).setOnClickListener(this);
        btnJX = findViewById(R.id.btn_jingxuan);
        btnMixuan = findViewById(R.id.btn_mixuan);
        // The selection and count buttons, with their listeners, are active only when the current
        // user id equals one of three fixed ids; for every other user both stay hidden.
        if ("15001577".equals(UserManager.get().getMyUserId()) ||"15001579".equals(UserManager.get().getMyUserId()) || "15001598".equals(UserManager.get().getMyUserId())) {
            btnJX.setVisibility(View.VISIBLE);
            btnMixuan.setVisibility(View.VISIBLE);
            btnJX.setOnClickListener(this);
            btnMixuan.setOnClickListener(this);
        } else {
            btnJX.setVisibility(View.GONE);
            btnMixuan.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the "data" extra, fills the fields used later, and builds the header text and the
     * image list. With no data the screen closes at once.
     */
    private void initData() {
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        // type picks the shape of smallImages and the id field: 0 reads a real JSON array and
        // "itemId", any other value reads a JSON string and "id". A value of 1 also hides the cut
        // button further down.
        type = getIntent().getIntExtra("type", 0);
        jsonObject = JSONObject.parseObject(data);
        String pictUrl = jsonObject.getString("pictUrl");
        String title = jsonObject.getString("title");
        // zkFinalPrice, reservePrice, commissionRate and userType are unboxed to primitives, so
        // the data must contain all four or parsing stops with an exception.
        double zkFinalPrice = jsonObject.getDouble("zkFinalPrice");
        double reservePrice = jsonObject.getDouble("reservePrice");
        double couponAmount = 0;
        // The coupon is optional; it is read only when the field holds a non-empty value,
        // otherwise it stays 0 and the header shows the no-coupon text.
        if (!TextUtils.isEmpty(jsonObject.getString("couponAmount"))) {
            couponAmount = jsonObject.getDouble("couponAmount");
        }
        couponShareUrl = jsonObject.getString("couponShareUrl");
        url = jsonObject.getString("url");
        int commissionRate = jsonObject.getInteger("commissionRate");
        userType = jsonObject.getInteger("userType");


        if (type == 0) {
            smallImages = jsonObject.getJSONArray("smallImages");
            itemId = jsonObject.getString("itemId");
        }else {
            String smallImagesStr = jsonObject.getString("smallImages");
           if (!TextUtils.isEmpty(smallImagesStr)){
                 smallImages = JSONArray.parseArray(smallImagesStr);

           }
            itemId = jsonObject.getString("id");
        }
        // Fallback chain: whichever id field the type branch missed is tried next, so itemId ends
        // up as the first non-empty of the two keys.
        if (TextUtils.isEmpty(itemId)) {
             itemId = jsonObject.getString("itemId");
        }
        if (TextUtils.isEmpty(itemId)) {
            itemId = jsonObject.getString("id");
        }
        // Price after the coupon, rounded half-up to two places. Example: zkFinalPrice 60 and
        // couponAmount 10 give 50.0, shown as "¥50.0".
        double nowPrice = new BigDecimal(zkFinalPrice - couponAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        Glide.with(this)
                .load(pictUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .into(ivImage);
        tvTitle.setText("    " + title);
        // The struck-through "origin" label shows zkFinalPrice, the price before the coupon, not
        // reservePrice.
        tvPriceOrigin.setText("¥" + zkFinalPrice);
        // Adds the strike-through flag to the label's paint so the pre-coupon price shows as
        // crossed out.
        tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tvPriceNow.setText("¥" + nowPrice);
        double commonAmount = commissionRate;
        // The rate is divided by 10000 along with the price, so a rate of 1500 means 15%. Example:
        // 1500 × 50.0 / 10000 = 7.5.
        commonAmount = commonAmount * nowPrice / 10000;

        //保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        // HALF_UP rounding turns 7.5 into "7.50". Without this line DecimalFormat would use its
        // default HALF_EVEN mode.
        df.setRoundingMode(RoundingMode.HALF_UP);
        String commonAmountStr = df.format(commonAmount);

        // The cut keeps the text up to two digits after the decimal point, capped at the string
        // length. For "7.50" the point is at index 1, end = min(4, 4), and the text stays "7.50".
        int end = commonAmountStr.indexOf(".");
        end = Math.min(end + 3, commonAmountStr.length());
        String substring = commonAmountStr.substring(0, end);
        btnCut.setText("下单立减¥"+substring);

        // Only a real coupon makes the coupon icon and text clickable; with no coupon they get no
        // listener and their taps do nothing.
        if (couponAmount != 0) {
            tvQuan.setText("券:¥" + couponAmount);
            ivQuan.setOnClickListener(this);
            tvQuan.setOnClickListener(this);
        } else {
            tvQuan.setText("无返利券");
        }
        if (this.smallImages == null) {
            this.smallImages = new JSONArray();
        }
        if (type == 1) {
            btnCut.setVisibility(View.GONE);
        }
        MyAdapter myAdapter = new MyAdapter(this, this.smallImages);
        listview.setAdapter(myAdapter);
    }

    /**
     * Hides the loading dialog if it was ever created; with no dialog yet it does nothing.
     */
    private void dialogDiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Creates the loading dialog on first use and reuses it on later calls; the cancel listener
     * takes no action.
     */
    private void dialogShow() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //购买
            case R.id.btn_buy:
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getApplicationContext(), "获取下单链接失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // userType 0 and 1 open the coupon link when there is one, else the plain url;
                // userType 2 first asks the server for a short link; userType 3 chooses by the
                // text inside url.
                if (userType == 0 || userType == 1) {
                    if (!TextUtils.isEmpty(couponShareUrl)) {
                        LinkUtils.openToTaobao(this, couponShareUrl);
                    }else {
                        LinkUtils.openToTaobao(this, url);
                    }
                } else if (userType == 2) {
                    getJDShortUrl(url);
                } else if (userType == 3) {
                    if (url.contains("taobao") || url.contains("tamll")) {
                        LinkUtils.openToTaobao(this,url);
                    }else  if (url.contains("jd.com")) {

                    }else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }

                break;
            // apply for the rebate of these goods
            case R.id.btn_summit:
                // Passes itemId to the rebate application screen as the "id" extra.
                startActivity(new Intent(this, FanliShenActivity.class).putExtra("id", itemId));
                break;
            //减价
            case R.id.btn_cut:
               // userType 3 claims through the packet endpoint using only itemId; other types post
               // the whole item to the rebate endpoint.
               if (userType == 3){
                   getMiXuan();
               }else {
                   getFanli();
               }
                break;
            case R.id.iv_quan:
            case R.id.tv_quan:
                if (TextUtils.isEmpty(couponShareUrl)) {
                    return;
                }
                // Coupon taps follow the same userType routing as the buy button but always use
                // couponShareUrl; an empty link returns early, and userType 2 does nothing here.
                if (userType == 0 || userType == 1) {
                    LinkUtils.openToTaobao(this, couponShareUrl);
                } else if (userType == 2) {
                }else {
                    if (couponShareUrl.contains("taobao") || couponShareUrl.contains("tamll")) {
                        LinkUtils.openToTaobao(this,couponShareUrl);
                    }else  if (couponShareUrl.contains("jd.com")) {

                    }else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        if (!couponShareUrl.startsWith("http://") && !couponShareUrl.startsWith("https://")) {
                            couponShareUrl = "http://" + couponShareUrl;
                        }
                        Uri content_url = Uri.parse(couponShareUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_jingxuan:
                // Asks for a placement date in a free-text field; the negative-position button
                // carries the confirm label and submits it, and an empty entry is ignored.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final EditText editText = new EditText(this);
                builder.setView(editText)
                        .setTitle("设置精选的投放日期")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String date = editText.getText().toString().trim();
                                if (!TextUtils.isEmpty(date)) {
                                    setJX(date);
                                }
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                break;
            case R.id.btn_mixuan:
                // Asks for a count as free text; nothing checks that it is numeric before
                // setMiXuan sends it, and an empty entry is ignored.
                final AlertDialog.Builder numDialogBuilder = new AlertDialog.Builder(this);
                final EditText numEditText = new EditText(this);
                numDialogBuilder.setView(numEditText)
                        .setTitle("设置份数")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String num = numEditText.getText().toString().trim();
                                if (!TextUtils.isEmpty(num)) {
                                    setMiXuan(num);
                                }
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                break;
        }
    }

    /**
     * 设置精选
     *
     * @param date
     */
    private void setJX(String date) {
        // Posts the whole item as one JSON string under "query", together with the entered date.
        JSONObject body = new JSONObject();
        body.put("query", jsonObject.toJSONString());
        body.put("date", date);
        ApiUtis.getInstance().postJSON(body, "https://fanli-server.example:8080/api/fanli/daily/create", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                if ("0".endsWith(resultJson.getString("code"))) {
                    // The result toasts go through runOnUiThread so they run on the main thread,
                    // whatever thread ApiUtis calls back on.
                    FanLiDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FanLiDetailsActivity.this.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    FanLiDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FanLiDetailsActivity.this.getApplicationContext(), "设置失败:" + resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode) {
                FanLiDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FanLiDetailsActivity.this.getApplicationContext(), "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Main-looper handler for the request callbacks: 1000 marks the rebate as claimed and disables
     * the cut button, 1001 shows msg.obj as a toast, 1002 carries a short link.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    btnCut.setText("已领取返利");
                    // Disabling the button and making it unclickable stops a second claim request
                    // after a successful one.
                    btnCut.setEnabled(false);
                    btnCut.setClickable(false);
                    break;
                case 1001:
                    String message = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    String shortUrl = (String) msg.obj;
                    break;
            }
        }
    };
    Handler mHandler;
    Context mContext;
    /**
     * Link routing key read from the item data in initData; it defaults to 0 until then.
     */
    private int userType = 0;
    /**
     * Item shape from the "type" intent extra; it controls how smallImages and itemId are parsed
     * and whether the cut button is shown.
     */
    private int type = 0;

    /**
     * 领取返利
     */
    private void getFanli() {
        JSONObject body = new JSONObject();
        // The request body copies every field of the item, then replaces smallImages with its JSON
        // string form and adds itemId as referId.
        body.putAll(jsonObject);
        if (smallImages != null) {
            body.put("smallImages", smallImages.toJSONString());
        }
        body.put("referId", itemId);
        ApiUtis.getInstance().postJSON(body, "https://fanli-server.example:8080/api/fanli/receive", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                // A null handler means onDestroy has already run, so the reply is dropped rather
                // than posted to a screen that is gone.
                if (handler == null) return;
                if ("0".equals(resultJson.getString("code"))) {
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = "领取成功";
                    message.sendToTarget();
                } else {
                    // A non-zero code shows the server's msg as a toast through message 1001; a
                    // success sends 1000, which locks the cut button.
                    String msg = resultJson.getString("msg");
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = msg;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.obj = "访问服务器出错！";
                message.sendToTarget();
            }
        });
    }


    /**
     * Sends the original url as "query"; on code "0" it takes data.shortURL from the reply and
     * posts it as message 1002, otherwise it posts the server msg as 1001.
     */
    private void getJDShortUrl(String originUrl) {
        JSONObject body = new JSONObject();
        body.put("query", originUrl);
        ApiUtis.getInstance().postJSON(body, "https://fanli-server.example:8080/api/fanli/jdlm/translink", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                if (handler == null) return;
                if ("0".equals(resultJson.getString("code"))) {
                    JSONObject data = resultJson.getJSONObject("data");
                    String shortUrl = data.getString("shortURL");
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.obj = shortUrl;
                    message.sendToTarget();
                } else {
                    String msg = resultJson.getString("msg");
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = msg;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.obj = "服务器出错";
                message.sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler is the signal every handler-based callback checks, so it must
        // happen here for late replies to be ignored.
        handler = null;
    }

    /**
     * Product id resolved in initData through the type branch and the two-key fallback; it is sent
     * as referId, packetId or the "id" extra.
     */
    private String itemId;
    /**
     * 领取 mixuan 返利
     */

    private void getMiXuan() {
        JSONObject body = new JSONObject();
        Log.d("itemId--->",itemId);
        body.put("packetId", itemId);
        Log.d("body--->",body.toJSONString());
        ApiUtis.getInstance().postJSON(body, "https://fanli-server.example:8080/api/packet/mixuan/receive", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                if (handler == null) return;
                if ("0".equals(resultJson.getString("code"))) {
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = "领取成功";
                    message.sendToTarget();
                } else {
                    String msg = resultJson.getString("msg");
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = msg;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.obj = "访问服务器出错！";
                message.sendToTarget();
            }
        });
    }

    /**
     * Creates a packet from the whole item plus the entered count, forcing userType to 3 in the
     * body. Success and failure both end up as a 1001 toast of the server msg, or an empty string
     * when msg is empty.
     */
    private void setMiXuan(String num) {
        JSONObject body = new JSONObject();
        body.putAll(jsonObject);
        body.put("num", num);
        body.put("userType", 3);
        // This reads smallImages straight from jsonObject rather than from the field set in
        // initData, and sends it as a JSON string when present.
        JSONArray smallImages = jsonObject.getJSONArray("smallImages");
        if (smallImages != null){
            body.put("smallImages", smallImages.toJSONString());
        }
        ApiUtis.getInstance().postJSON(body, "https://fanli-server.example:8080/api/packet/mixuan/create", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                if (handler == null) return;
                if ("0".equals(resultJson.getString("code"))) {
                    String msg = resultJson.getString("msg");
                    String msg_obj = "";
                    if (!TextUtils.isEmpty(msg)) {
                        msg_obj = msg;
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = msg_obj;
                    message.sendToTarget();
                } else {
                    String msg = resultJson.getString("msg");
                    String msg_obj = "";
                    if (!TextUtils.isEmpty(msg)) {
                        msg_obj = msg;
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = msg_obj;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.obj = "访问服务器出错";
                message.sendToTarget();
            }
        });
    }

    /**
     * Row adapter over the detail image URLs; each row is a single image.
     */
    class MyAdapter extends BaseAdapter {
        private final Context context;
        private final JSONArray jsonArray;

        public MyAdapter(Context context, JSONArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            Log.d("jsonArray.size()-->", jsonArray.size() + "");
            // The row count is the array size; initData swaps a null array for an empty one, so
            // this has no null case.
            return jsonArray.size();
        }

        @Override
        public String getItem(int i) {
            return jsonArray.getString(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            //详情图片地址
            String detailImage = getItem(i);
            Glide.with(context)
                    .load(detailImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_image)
                    .into(imageView);
            return imageView;
        }
    }

}
