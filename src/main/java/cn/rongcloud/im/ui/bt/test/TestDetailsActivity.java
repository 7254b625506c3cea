/*
 * Shows one product passed in through the GOOD_DETAILS intent extra and lets the user buy it.
 * initData fills the views and then requests the account balance. The HTTP callbacks hand their
 * results to a main-looper Handler, which stores the balance minus the local order total from
 * DataUtils.getTestMoney. The buy button opens a password dialog; on success a prepay request
 * starts, and a successful response opens the returned payment URL in WebViewActivity. initView
 * must run before setListener and initData, because both use the views it looks up.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseVMActivity;
import cn.rongcloud.im.ui.blindbox.dialog.InputPswDialog;
import cn.rongcloud.im.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.Constant;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;
import com.selrato.yichat.acitivity.main.WebViewActivity;
import com.selrato.yichat.utils.LoggerUtils;

import java.util.ArrayList;

public class TestDetailsActivity extends BaseVMActivity implements View.OnClickListener {
    private TextView tv_kf, tv_lsj, tv_gwc, tv_add_gwc;
    private TextView tv_product_name, tv_time, tv_pay_num_all;
    private ImageView carousel_banner;
    /**
     * Intent extra key under which callers put a Serializable TestDataDetails. TestMainFragment
     * uses it when opening this screen.
     */
    public static String GoodDetails = "GOOD_DETAILS";
    private TestDataDetails product;
    private RecyclerView rv_product_information;
    /**
     * Backing list shared with the adapter. It is refilled in place and the adapter notified, not
     * replaced, so the adapter keeps reading the same list object.
     */
    private ArrayList<Integer> imageList;
    private ImageShowAdapter adapter;
    private TextView tv_dh;
    /**
     * Holds 0.0 until the balance request answers. After a response it holds the server value
     * minus local orders, never below zero, or 0 on error.
     */
    Double balance = 0.0;//账户余额

    @Override
    public void initView() {
        tv_kf = findViewById(R.id.tv_kf);
        tv_time = findViewById(R.id.tv_time);
        tv_pay_num_all = findViewById(R.id.tv_pay_num_all);
        tv_gwc = findViewById(R.id.tv_gwc);
        tv_add_gwc = findViewById(R.id.tv_add_gwc);
        tv_product_name = findViewById(R.id.tv_product_name);
        rv_product_information = findViewById(R.id.rv_product_information);
        tv_dh = findViewById(R.id.tv_dh);
        tv_lsj = findViewById(R.id.tv_lsj);
        imageList = new ArrayList<>();
        adapter = new ImageShowAdapter(R.layout.item_product_information, imageList);
        rv_product_information.setLayoutManager(new LinearLayoutManager(this));
        rv_product_information.setAdapter(adapter);
        carousel_banner = findViewById(R.id.carousel_banner);
    }

    @Override
    public void setListener() {
        tv_kf.setOnClickListener(this);
        tv_gwc.setOnClickListener(this);
        tv_add_gwc.setOnClickListener(this);
        tv_dh.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra leads to a toast and finish(), so the buy flow in goPay can rely on
        // product being set.
        product = (TestDataDetails) getIntent().getSerializableExtra(GoodDetails);
        //添加一些图片
        if (product != null) {
            carousel_banner.setImageResource(product.getImageId());
            tv_product_name.setText(product.getName());
            tv_lsj.setText(String.valueOf(product.getPrice()));
            tv_time.setText(product.getUseTime() + "天");
            tv_pay_num_all.setText(String.valueOf(product.getPayNum()));
            // The gallery is replaced only when the lookup returns items; otherwise the adapter
            // keeps its empty list.
            ArrayList<Integer> imageList = DataUtils.getImageList(product.getId());
            if (imageList != null && imageList.size() > 0) {
                this.imageList.clear();
                this.imageList.addAll(imageList);
                adapter.notifyDataSetChanged();
            }
            getBalance();
        }else {
            ToastUtils.showToast("服务暂时无法购买,敬请期待");
            finish();
        }
    }

    /**
     * Runs on the main looper, so the HTTP callbacks touch activity state and show toasts on the
     * UI thread whatever thread they arrive on. Message codes: 111 is a prepay failure, 1000 means
     * the balance arrived with a Double in obj, and 1001 means the balance is unavailable. arg1 is
     * not read here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    ToastUtils.showToast("等待支付渠道开通");
                    break;
                case 1000:
                    balance = (Double) msg.obj;
                    int testMoney = DataUtils.getTestMoney(getBaseContext());
                    // Clamped at zero. A server balance of 1000.0 with local orders of 800 leaves
                    // 200.0, while 500.0 leaves 0.0.
                    if (balance - testMoney <= 0) {
                        balance = 0d;
                    } else {
                        balance -= testMoney;
                    }
                    break;
                case 1001:
                    balance = 0d;
                    break;
            }
        }
    };

    /**
     * Posts an empty body. Code "0" means success: the raw server balance is saved to WalletUtils,
     * and only the activity's field is later reduced by local orders. Other codes and transport
     * failures both post message 1001.
     */
    private void getBalance() {
        JSONObject params = new JSONObject();
        ApiUtis.getInstance().postJSON(params, "https://api.shop.example:8080/api/user/balance", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject data) {
                if ("0".equals(data.getString("code"))) {
                    JSONObject jsonObject = data.getJSONObject("data");
                    Double balance = jsonObject.getDouble("balance");
                    WalletUtils.getInstance().saveBalance(balance);
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = balance;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.api_error_5;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errCode) {
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.arg1 = errCode;
                message.sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Customer service opens the web view with a fixed title and Constant.KeFuUrl. The cart
        // button has no action here.
        switch (view.getId()) {
            case R.id.tv_kf:
                Intent web = new Intent(this, WebViewActivity.class);
                web.putExtra("title", "在线客服");
                web.putExtra("url", Constant.KeFuUrl);
                startActivity(web);
                break;
            case R.id.tv_gwc:
                break;
            case R.id.tv_add_gwc:
                addProductToCart();
                break;
            case R.id.tv_dh:
                goPay();
                break;
        }
    }

    /**
     * The price is read before the dialog opens and captured by the callback. On success the
     * dialog is dismissed and prepay runs with that price; the entered password is not passed on.
     */
    private void goPay() {
        //唤醒支付
        int price = product.getPrice();
        InputPswDialog inputPswDialog = new InputPswDialog();
        inputPswDialog.show(getSupportFragmentManager(), "InputContent");
        inputPswDialog.setInPutPswCallBack(new InputPswDialog.InPutPswCallBack() {
            @Override
            public void onSuccess(String password) {
                inputPswDialog.dismiss();
                prepay(price);
            }
        });
    }

    /**
     * Sends money as a string. Only code 0 leads anywhere: it opens WebViewActivity with the
     * returned URL under "data". Other codes are ignored, and transport failures post message 111
     * so a toast is shown.
     */
    private void prepay(int money) {
        JSONObject params = new JSONObject();
        params.put("money", String.valueOf(money));
        params.put("clientIp", "盲盒-好物");
        ApiUtis.getInstance().postJSON(params, "https://api.shop.example:8080/api/pay/sandpay/pre", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject data) {
                int code = data.getInteger("code");
                if (code == 0) {
                    String url = data.getString("data");
                    Intent intent = new Intent();
                    intent.setClass(TestDetailsActivity.this, WebViewActivity.class)
                            .putExtra("title", "在线支付")
                            .putExtra("data", url);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(int errCode) {
                LoggerUtils.d("index", "请求失败");
                Message message = handler.obtainMessage();
                message.what = 111;
                message.arg1 = errCode;
                message.sendToTarget();
            }
        });
    }

    private void addProductToCart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_details;
    }
}
