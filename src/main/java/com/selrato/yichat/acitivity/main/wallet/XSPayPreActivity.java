/*
 * Recharge screen for the wallet. The user picks a preset amount (or types one), a bound bank card
 * and a pay type, and the amount is then validated. Bank cards come first from the WalletUtils
 * cache and are then refreshed from the server into the shared cards, cardItems and mobiles
 * fields, which stay index-aligned. Payment goes through getPayType, which asks the server which
 * flow is active and hands off to payPre or payPre2. Both of those open the resulting pay page in
 * WebViewActivity.
 */
package com.selrato.yichat.acitivity.main.wallet;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import com.selrato.yichat.acitivity.main.WebViewActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;
import com.selrato.yichat.acitivity.main.MainActivity;
import com.selrato.yichat.acitivity.main.wallet.bank.PreAddBandCardActivity;
import com.selrato.yichat.acitivity.main.wallet.bank.SupportBankActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mabeijianxi.camera.util.Log;

/**
 * Holds the selected amount index, selected card index and payType as screen state shared by the
 * click handlers and the network callbacks.
 */
public class XSPayPreActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Public extra keys; no code in this class reads them.
     */
    public static final String PARAMS_MONEY = "money";
    public static final String PARAMS_ORDER_CODE = "orderCode";

    /**
     * Index into cards, cardItems and mobiles of the card picked in the dialog; it starts at the
     * first card, which handleCards also shows by default.
     */
    private int currentIndex = 0;

    private Button btn_ok;
    private EditText et_money;
    private TextView tv_check;
    private TextView et_mobile;
    /**
     * Bound to the main looper, so every branch may touch views directly. Codes 1002 to 1005 only
     * show a dialog or toast. Code 1006 also re-enables btn_ok, dismisses the loading dialog and
     * appends msg.obj to the failure text.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    new AlertDialog.Builder(XSPayPreActivity.this).setMessage("状态检查失败，请选择其他银行卡").show();
                    return;
                case 1003:
                    Toast.makeText(XSPayPreActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                    return;
                case 1004:
                    Toast.makeText(XSPayPreActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                    return;
                case 1005:
                    Toast.makeText(XSPayPreActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                    return;
                case 1006:
                    btn_ok.setEnabled(true);
                    XSPayPreActivity.this.dismissLoadingDialog();
                    Toast.makeText(XSPayPreActivity.this, "充值失败：" + msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Raw card list last loaded, from cache or server; showBankCardList treats null or empty as
     * having no bound card.
     */
    private JSONArray cards;
    private EditText et_code;
    private LinearLayout moneyCustomLl;
    // 50 100 300 500 1000 2000
    private ArrayList<TextView> moneyViews;
    /**
     * Position in moneyViews of the highlighted preset; 0 matches the 50 button.
     */
    private int currentTvSelectIndex = 0;
    /**
     * Display labels such as bankName(last four digits), parallel to mobiles; both are rebuilt
     * together by handleCards.
     */
    private String[] cardItems;
    private String[] mobiles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_activity_recharge);
        getTitleBar().getTvTitle().setText("充值");

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        tv_check = findViewById(R.id.tv_check);
        et_mobile = findViewById(R.id.et_mobile);
        tv_check.setOnClickListener(this);

        Button btn_code = findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);

        // The server fetch is started before the cached list is rendered. When it succeeds, its
        // list replaces cards and the labels and is saved back to the cache.
        getCards();

        cards = WalletUtils.getInstance().getBankCardList();
        handleCards(cards);
        et_code = findViewById(R.id.et_code);

        moneyCustomLl = findViewById(R.id.money_ll_custom);
        moneyViews = new ArrayList<>();
        // The add order fixes the indices used in onClick: 0 is 50, 1 is 100, 2 is 300, 3 is 500,
        // 4 is 1000 and 5 is 2000. Reordering these lines breaks the mapping.
        moneyViews.add(findViewById(R.id.money_tv_50));
        moneyViews.add(findViewById(R.id.money_tv_100));
        moneyViews.add(findViewById(R.id.money_tv_300));
        moneyViews.add(findViewById(R.id.money_tv_500));
        moneyViews.add(findViewById(R.id.money_tv_1000));
        moneyViews.add(findViewById(R.id.money_tv_2000));

        for (View view : moneyViews) {
            view.setOnClickListener(this);
        }
        //默认选中50
        setMoneyViewsSelect(currentTvSelectIndex, currentTvSelectIndex, 50);

        //获取余额
        WalletUtils.getInstance().getBalance();

        findViewById(R.id.tv_support).setOnClickListener(this);

        RadioGroup radioGroup = findViewById(R.id.radiogroup);
        // Only radio_1 and radio_2 change payType; any other id leaves the previous value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_1) {
                    payType = 1;
                } else if (checkedId == R.id.radio_2) {
                    payType = 2;
                }
            }
        });
    }

    /**
     * Writes the amount into et_money, which the user can still edit afterwards. The old view is
     * restyled before the new one on purpose: when both indices are equal, as on first load,
     * reversing the order would leave the selected view unhighlighted.
     */
    private void setMoneyViewsSelect(int currentTvSelectIndexReq, int newSelectIndex, int money) {
        et_money.setText(String.valueOf(money));
        moneyViews.get(currentTvSelectIndexReq).setBackgroundResource(R.drawable.bg_money);
        moneyViews.get(currentTvSelectIndexReq).setTextColor(getResources().getColor(io.rong.sight.R.color.base_text_color_333));

        moneyViews.get(newSelectIndex).setBackgroundResource(R.drawable.bg_new_bt);
        moneyViews.get(newSelectIndex).setTextColor(getResources().getColor(io.rong.imkit.R.color.base_text_color_white));
        currentTvSelectIndex = newSelectIndex;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request 1000 is the add-card screen started from showBankCardList, so the card list
            // is fetched again to include the new card.
            if (requestCode == 1000) {
                getCards();
            } else if (requestCode == 2000) {
                // Request 2000 passes OK on to this screen's caller and closes it.
                setResult(Activity.RESULT_OK, new Intent());
                Log.d("2000--->", "2000");
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // -1 marks a click that is not an amount button, so the selection is left unchanged.
        int newTvSelectIndex = -1;
        int money = 0;

        switch (view.getId()) {
            case R.id.btn_ok:
                uploadServer();
                break;
            case R.id.tv_check:
                showBankCardList();
                break;
            case R.id.money_tv_50:
                newTvSelectIndex = 0;
                money = 50;
                break;
            case R.id.money_tv_100:
                newTvSelectIndex = 1;
                money = 100;
                break;
            case R.id.money_tv_300:
                newTvSelectIndex = 2;
                money = 300;
                break;
            case R.id.money_tv_500:
                newTvSelectIndex = 3;
                money = 500;
                break;
            case R.id.money_tv_1000:
                newTvSelectIndex = 4;
                money = 1000;
                break;
            case R.id.money_tv_2000:
                newTvSelectIndex = 5;
                money = 2000;
                break;
            case R.id.tv_support:
                Intent supportIntent = new Intent(this, SupportBankActivity.class);
                startActivity(supportIntent);
                break;
        }
        // Only the six amount buttons set an index, so btn_ok, tv_check and tv_support never
        // restyle the amount views.
        if (newTvSelectIndex != -1) {
            setMoneyViewsSelect(currentTvSelectIndex, newTvSelectIndex, money);
        }
    }


    private void uploadServer() {
        // Reads the editable field rather than the preset, so a typed amount is validated as it
        // stands.
        String moneyStr = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 0 passes isNumber but is not greater than 0, so it falls to the else branch, as
        // do 012 and 1.234. Only amounts like 50 or 12.5 take the first branch.
        boolean number = isNumber(moneyStr);

        if (number && Double.parseDouble(moneyStr) > 0) {
            Toast.makeText(this, "充值出现问题，请联系官方客服", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes content to the root of external storage, named by the current time with a 12-hour hh
     * field. Exceptions are only printed, and the path is still returned when the write failed.
     */
    private String saveHtmlFile(String content) {
        String path = Environment.getExternalStorageDirectory().getPath();
        String fileName = DateFormat.format("dd_MM_yyyy_hh_mm_ss", System.currentTimeMillis()).toString() + ".html";
        File file = new File(path, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 1 is the Alipay route, so payPre first checks that the Alipay app can open; 2 skips the
     * check. The value also travels to WebViewActivity as the payType extra.
     */
    private int payType = 1;

    /**
     * Posts an empty body to learn the active pay channel. data "0" leads to payPre and "1" to
     * payPre2; any other data or a nonzero code shows the maintenance toast. bankId and type are
     * only forwarded, and neither later request puts them in its body. Failures are only logged.
     */
    private void getPayType(final String money, final String bankId, final String type) {

        JSONObject obj = new JSONObject();

        ApiUtis.getInstance().postJSON(obj, "https://pay-server.example:8080" +
                "/api/pay/payconfig/pre", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                int code = object.getInteger("code");
                if (code == 0) {
                    String data = object.getString("data");
                    if ("0".equals(data)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                payPre(money, bankId, type);
                            }
                        });

                    } else if ("1".equals(data)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                payPre2(money, bankId, type);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(XSPayPreActivity.this, "支付维护中...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(XSPayPreActivity.this, "支付维护中...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onFailure(int errorCode) {
                Log.i("xiaozi", "errorCode=" + errorCode);
            }
        });
    }


    private void payPre(String money, String bankId, String type) {
        // Resolving the alipays URI against the package manager tells whether any installed app
        // handles it; with none, no request is sent.
        if (payType == 1) {
            //跳转支付宝
            Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
            ComponentName alipayComponentName = alipayIntent.resolveActivity(getPackageManager());
            if (alipayComponentName == null) {
                Toast.makeText(XSPayPreActivity.this, "没有安装支付宝", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The body carries only the amount and the device IP from MainActivity.getHostIp.
        JSONObject obj = new JSONObject();
        obj.put("money", money);
        obj.put("clientIp", MainActivity.getHostIp());
        ApiUtis.getInstance().postJSON(obj, "https://pay-server.example:8080" +
                "/api/pay/sandpay/h5", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                int code = object.getInteger("code");
                if (code == 0) {
                    JSONObject obj = object.getJSONObject("data");
                    // A success without data or without url opens nothing and shows no message.
                    if (obj != null && obj.getString("url") != null) {
                        String payUrl = obj.getString("url");
                        startActivity(new Intent(XSPayPreActivity.this, WebViewActivity.class).putExtra("url", payUrl).putExtra("title", "在线充值").putExtra("payType", payType));
                    }
                } else {
                    // Errors with an empty or missing msg are dropped silently.
                    String errmsg = object.getString("msg");

                    if (!TextUtils.isEmpty(errmsg)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Log.i("xiaozi", "errorCode=" + errorCode);
            }
        });
    }


    private void payPre2(String money, String bankId, String type) {

        // Example: 99.50 becomes 99; an amount without a dot is sent unchanged.
        if (money.contains(".")) {
            // keep only the integer part
            money = money.substring(0, money.indexOf("."));
            Log.d("url----->", money);

        }
        JSONObject obj = new JSONObject();
        obj.put("money", money);
        obj.put("clientIp", MainActivity.getHostIp());
        // A copy is needed because money is reassigned above, and the anonymous callback can only
        // capture an effectively final variable.
        String finalMoney = money;
        ApiUtis.getInstance().postJSON(obj, "https://pay-server.example:8080" +
                "/api/pay/sandpay/pre", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                int code = object.getInteger("code");
                if (code == 0) {
                    JSONObject obj = object.getJSONObject("data");
                    String orderId = obj.getString("nnorderid");
                    String sn = obj.getString("sn");
                    // The gateway page is built on the client from the returned nnorderid and sn
                    // plus the truncated amount as price; unlike payPre, the server's own URL is
                    // not used.
                    String url = "http://gateway.example/front/pay_h5/New/hnapay-new-quick.html" +
                            "?uid=YOUR_MERCHANT_UID&nnorderid=" + orderId +
                            "&price=" + finalMoney + "&notiUrl=http://pay-server.example/api/pay/sandpay/callback" +
                            "&sn=" + sn +
                            "&suffix=-B";
                    Intent intent = new Intent();
                    intent.setClass(XSPayPreActivity.this, WebViewActivity.class)
                            .putExtra("title", "充值").putExtra("url", url);
                    startActivity(intent);
                } else {
                    String errmsg = object.getString("msg");

                    if (!TextUtils.isEmpty(errmsg)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                Log.i("xiaozi", "errorCode=" + errorCode);
            }
        });
    }

    public static boolean isNumber(String str) {
        // Matches either 0 or an integer without a leading zero, optionally followed by a dot and
        // up to two digits. 5. and 0.25 match; 05, .5 and 3.141 do not.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 判断小数点后2位的数字的正则表达式
        Matcher match = pattern.matcher(str);
        if (!match.matches()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference drops the handler together with its captured activity.
        handler = null;
    }

    private void getCards() {
        JSONObject obj = new JSONObject();

        ApiUtis.getInstance().postJSON(obj, "https://pay-server.example:8080" +
                "/api/user/bank/card/list2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                // The code is compared as a string here, whereas the pay calls read it with
                // getInteger. A non-zero code or a failure leaves cards and the cache as they
                // were.
                String code = object.getString("code");
                if ("0".equals(code)) {
                    cards = object.getJSONArray("data");
                    XSPayPreActivity.this.handleCards(cards);
                    // Caching the list lets the next onCreate show the cards before this request
                    // returns.
                    WalletUtils.getInstance().saveBankCardList(cards);
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void handleCards(JSONArray cards) {
        // A null list empties both label arrays, so the dialog would list nothing.
        // showBankCardList does not get that far, because it checks cards first.
        if (cards == null) {
            cardItems = new String[0];
            mobiles = new String[0];
            return;
        }
        cardItems = new String[cards.size()];
        mobiles = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            JSONObject object = cards.getJSONObject(i);
            String bankName = object.getString("bankName");
            String bankNumber = object.getString("bankNumber");
            String mobile = object.getString("mobile");
            if (bankNumber == null) {
                bankNumber = "";
            }
            if (bankName == null) {
                bankName = "";
            }
            // Only the last four digits are kept, e.g. 6222020012345678 gives 5678, so the label
            // reads bankName(5678). Numbers of four digits or fewer are kept whole.
            if (bankNumber.length() > 4) {
                bankNumber = bankNumber.substring(bankNumber.length() - 4);
            }
            String bankString = bankName + "(" + bankNumber + ")";
            cardItems[i] = bankString;
            // The mobile may be null; it is stored as is and shown as empty text.
            mobiles[i] = mobile;
        }
        // The first card becomes the default shown selection. Posting to the UI thread lets this
        // run from a network callback, and with no cards the previous labels stay.
        if (cardItems.length > 0) {
            runOnUiThread(() -> {
                tv_check.setText(cardItems[0]);
                et_mobile.setText(mobiles[0]);
            });
        }
    }

    private void showBankCardList() {
        // With no card bound, the user is sent to add one. Request code 1000 makes
        // onActivityResult reload the list on return.
        if (cards == null || cards.size() == 0) {
            Toast.makeText(this, "请绑定银行卡", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(XSPayPreActivity.this, PreAddBandCardActivity.class);
            startActivityForResult(intent, 1000);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(cardItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The dialog position indexes cards, cardItems and mobiles alike, because
                // handleCards fills them in the same order.
                currentIndex = i;
                tv_check.setText(cardItems[i]);
                et_mobile.setText(mobiles[i]);
            }
        });
        builder.create().show();
    }
}
