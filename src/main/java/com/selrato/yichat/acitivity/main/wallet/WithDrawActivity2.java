/*
 * Shows a withdrawal screen that moves wallet balance to a bound bank card. On create it starts
 * two independent requests: the card list fills parallel name and number arrays and selects the
 * first card, and the withdraw config fills the note and supplies the minimum amount and fee rate.
 * The confirm button validates the amount against that minimum, a fixed cap of 3000 and the cached
 * balance, requires a selected card, shows the net amount in a dialog, and only then posts the
 * apply request. Network callbacks report back through a main-thread handler keyed by message
 * codes, and onDestroy clears that handler so late callbacks return early. The cards array, both
 * string arrays and currentIndex must stay aligned by index.
 */
package com.selrato.yichat.acitivity.main.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;
import com.selrato.yichat.acitivity.main.wallet.bank.PreAddBandCardActivity2;

//提现
public class WithDrawActivity2 extends TitleBaseActivity implements View.OnClickListener {


    /**
     * Read as a trimmed string; the same string is sent unchanged as "money" once it passes
     * validation.
     */
    private EditText et_money;
    /**
     * tv_check is shown once a card is selected and tv_bank is then hidden; tapping either one
     * opens the card picker.
     */
    private LinearLayout tv_check, tv_bank;

    private TextView tvBankName;
    private TextView tvBankNumber;

    /**
     * Parallel to cards with the same indexes; bankNumberItems holds at most the last four digits
     * of each number.
     */
    private String[] bankNameItems;
    private String[] bankNumberItems;

    /**
     * Index into cards of the chosen card; -1 means none is chosen, and uploadServer refuses to
     * continue in that case.
     */
    private int currentIndex = -1;
    /**
     * Only read when onActivityResult gets request code 0, where it is copied into currentIndex.
     */
    private int clickIndex = -1;


    private TextView tv_yu_e;
    private TextView tv_note;
    /**
     * Raw list from the card list response, replaced on each successful load; uploadServer reads
     * the card id from it at currentIndex.
     */
    private JSONArray cards;

    /**
     * Bound to the main looper so network callbacks can hand results to view code; 1000 means
     * withdrawal succeeded, 1001 failed, 1002 config loaded.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    Toast.makeText(WithDrawActivity2.this, "提现成功", Toast.LENGTH_SHORT).show();
                    // Closes the screen after a successful withdrawal.
                    finish();
                    break;
                case 1001:
                    // obj carries the server message when the server returns one; onFailure sets
                    // only arg1, so the generic failure text is shown.
                    if (msg.obj != null) {
                        Toast.makeText(WithDrawActivity2.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WithDrawActivity2.this, "提现失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1002:
                    // Reads the note from the config that getWithdrawInfo stored before posting
                    // this message, not from msg.obj.
                    tv_note.setText(WalletUtils.getInstance().getWithDrawConfig().getString("text"));
                    break;
                case 1006:
                    dismissLoadingDialog();
                    Toast.makeText(WithDrawActivity2.this, "绑卡失败：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_activity_withdraw);
        getTitleBar().setTitle("提现");

        findViewById(R.id.tv_add).setOnClickListener(this);
        tv_yu_e = findViewById(R.id.yu_e);
        tv_note = findViewById(R.id.tv_note);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        et_money = findViewById(R.id.et_money);
        tv_check = findViewById(R.id.tv_check);
        tv_bank = findViewById(R.id.tv_bank);
        tvBankName = findViewById(R.id.tv_bankname);
        tvBankNumber = findViewById(R.id.tv_bankNumber);


        tv_check.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        findViewById(R.id.balance_all_tv).setOnClickListener(this);
        // Uses the cached balance as it stands now; it is not refreshed on this screen until a
        // withdrawal response returns a new balance.
        tv_yu_e.setText("可用余额 " + WalletUtils.getInstance().getBalance());


        getTitleBar().setOnBtnRightClickListener("明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithDrawActivity2.this, WithDrawListActivity.class));
            }
        });
        // The two requests are not ordered; uploadServer reads minLimit and rate from the config
        // stored by getWithdrawInfo.
        getCards();
        getWithdrawInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 1000 is the request code used for the add-card screen; reloading the list also
            // reselects the first card.
            if (requestCode == 1000) {
                getCards();
            }
            if (requestCode == 0) {
                // Applies the pending index and shows that card's name and last four digits.
                currentIndex = clickIndex;
                tvBankNumber.setText(bankNumberItems[currentIndex]);
                tvBankName.setText(bankNameItems[clickIndex]);

                tv_bank.setVisibility(View.GONE);
                tv_check.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Request code 1000 is matched in onActivityResult to reload the card list.
                startActivityForResult(new Intent(this, PreAddBandCardActivity2.class), 1000);
                break;
            case R.id.balance_all_tv:
                // Fills in the full cached balance, e.g. a balance of 150.5 becomes the text
                // "150.5".
                et_money.setText(String.valueOf(WalletUtils.getInstance().getBalance()));
                break;
            case R.id.btn_ok:
                uploadServer();
                break;
            case R.id.tv_check:
            case R.id.tv_bank:
                showBankCardList();
                break;
        }
    }

    private void uploadServer() {
        String money = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(WithDrawActivity2.this, "金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays 0 if parsing fails in the first block; the second block parses again and reports
        // the bad input.
        double arrivalAmount = 0;
        try {
            // Both limits let boundary values through: an amount equal to minLimit or exactly 3000
            // passes.
            double minLimit = WalletUtils.getInstance().getWithDrawConfig().getDouble("minLimit");
            double moneyDouble = Double.parseDouble(money);
            // Example for the net amount below: 100 with a rate of 0.6 gives 100 * (1 - 0.006) =
            // 99.4.
            if (moneyDouble < minLimit) {
                Toast.makeText(WithDrawActivity2.this, "最低提现金额为" + minLimit + "元", Toast.LENGTH_SHORT).show();
                return;
            } else if (moneyDouble > 3000) {
                Toast.makeText(WithDrawActivity2.this, "最高提现金额为3000元", Toast.LENGTH_SHORT).show();
                return;
            } else {
                //扣除手续费后的实际到账金额
                arrivalAmount = moneyDouble * (1 - WalletUtils.getInstance().getWithDrawConfig().getDouble("rate") / 100);
            }
        } catch (NumberFormatException e) {
        }

        try {
            // Non-numeric input ends up in the catch below, which asks for a number.
            double moneyDouble = Double.parseDouble(money);
            double balance = WalletUtils.getInstance().getBalance();
            // Compared against the cached balance, so an amount equal to the balance is allowed.
            if (moneyDouble > balance) {
                Toast.makeText(WithDrawActivity2.this, "余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            // currentIndex stays -1 until a card list with at least one entry has loaded or the
            // user picks a card.
            if (currentIndex < 0) {
                Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                return;
            }
            // Depends on cards still matching the arrays that set currentIndex.
            final String bankId = cards.getJSONObject(currentIndex).getString("id");
            if (bankId == null) {
                Toast.makeText(WithDrawActivity2.this, "银行卡信息出错", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提现");
            // Rounded to two decimals for display, e.g. 99.4 is shown as "99.40".
            builder.setMessage("提现成功实际到账" + String.format("%.2f",arrivalAmount) + "元");
            builder.setCancelable(true);
            builder.setPositiveButton("继续提现", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the amount the user entered, not the net amount shown in the dialog.
                    withdrawInServer(money, bankId);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();


        } catch (NumberFormatException e) {
            Toast.makeText(WithDrawActivity2.this, "金额请输入数字", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * Posts an empty body; on code "0" the data object is stored in WalletUtils before 1002 is
     * posted, so the handler can read it back.
     */
    private void getWithdrawInfo() {
        JSONObject body = new JSONObject();
        ApiUtis.getInstance().postJSON(body, "https://api.example:8080/api/user/withdraw/config", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // handler is null after onDestroy, so responses that arrive late are dropped.
                if (handler == null) {
                    return;
                }
                // The code is compared as the string "0", so a missing code counts as failure.
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    JSONObject information = jsonObject.getJSONObject("data");
                    WalletUtils.getInstance().setWithDrawConfig(information);

                    Message msg = handler.obtainMessage();
                    msg.what = 1002;
                    msg.obj = information;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }


    private void withdrawInServer(final String money, String bankId) {
        // Reads the optional remark at the moment the dialog is confirmed.
        final String memo = ((EditText) findViewById(R.id.et_memo)).getText().toString().trim();
        JSONObject body = new JSONObject();
        body.put("money", money);
        body.put("bankId", bankId);
        // Default memo; it is overwritten by the user's remark below when the remark is not empty.
        body.put("memo", "用户提现-Android端");
        if (!TextUtils.isEmpty(memo)) {
            body.put("memo", memo);
        }
        ApiUtis.getInstance().postJSON(body, "https://api.example:8080/api/user/withdraw/apply2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");

                if ("0".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // When the response includes a new balance it replaces the cached one, which
                    // other screens read.
                    if (data != null && data.containsKey("balance")) {
                        Double balance = data.getDouble("balance");
                        WalletUtils.getInstance().saveBalance(balance);
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.sendToTarget();
                } else {

                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    // A null server message leaves obj null, and the handler then shows the
                    // generic failure text.
                    if (msg != null) {
                        message.obj = msg;
                    }
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {
                if (handler == null) {
                    return;
                }
                // Only what and arg1 are set, so the handler shows the generic failure text.
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.arg1 = code;
                message.sendToTarget();
            }
        });
    }


    private void xspayBindCardPre(final String bankId) {
        JSONObject body = new JSONObject();
        body.put("bankId", bankId);
        showLoadingDialog(null);
        ApiUtis.getInstance().postJSON(body, "https://api.example:8080/api/pay/xspay/bind-card/pre2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                String code = jsonObject.getString("code");
                Message message = handler.obtainMessage();

                if ("0".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            JSONObject data = jsonObject.getJSONObject("data");
                            Intent intent = new Intent(WithDrawActivity2.this, XSPayActivity2.class);
                            intent.putExtra("orderCode", data.getString("merOrderId"));
                            intent.putExtra("ncountOrderId", data.getString("ncountOrderId"));
                            intent.putExtra("actionType", "xsBindCard");
                            WithDrawActivity2.this.startActivityForResult(intent, 0);
                        }
                    });

                } else {
                    message.obj = jsonObject.getString("msg");
                    message.what = 1006;
                }
                message.sendToTarget();
            }

            @Override
            public void onFailure(int code) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = 1006;
                message.obj = code;
                message.sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks that post to the handler check for null first, so nothing is posted after
        // the screen is destroyed.
        handler = null;
    }


    /**
     * The response may arrive off the main thread; handleCards moves all view changes onto it with
     * runOnUiThread.
     */
    private void getCards() {
        JSONObject body = new JSONObject();
        ApiUtis.getInstance().postJSON(body, "https://api.example:8080/api/user/bank/card/list2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    // Assigned before handleCards runs, so cards and both arrays are built from
                    // the same list.
                    cards = jsonObject.getJSONArray("data");
                    handleCards(cards);
                    WalletUtils.getInstance().saveBankCardList2(cards);
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private void handleCards(JSONArray arrays) {
        // A null list leaves empty arrays and returns without touching the views.
        if (arrays == null) {
            bankNameItems = new String[0];
            bankNumberItems = new String[0];
            return;
        }

        bankNameItems = new String[arrays.size()];
        bankNumberItems = new String[arrays.size()];
        for (int i = 0; i < arrays.size(); i++) {
            JSONObject jsonObject = arrays.getJSONObject(i);
            String bankName = jsonObject.getString("bankName");
            String bankNumber = jsonObject.getString("bankNumber");

            // Missing fields become empty strings so the length check and the picker labels do not
            // hit null.
            if (bankNumber == null) {
                bankNumber = "";
            }
            if (bankName == null) {
                bankName = "";
            }
            // Keeps the last four characters, e.g. "6222020012345678" becomes "5678"; numbers of
            // four or fewer characters are kept whole.
            if (bankNumber.length() > 4) {
                bankNumber = bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
            }

            bankNameItems[i] = bankName;
            bankNumberItems[i] = bankNumber;
        }


        // An empty list hides both rows, and currentIndex keeps its previous value.
        if (arrays == null || arrays.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_bank.setVisibility(View.GONE);
                    tv_check.setVisibility(View.GONE);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Selects the first card and sets both indexes to 0, so the user can withdraw
                    // without opening the picker.
                    tv_bank.setVisibility(View.GONE);
                    tv_check.setVisibility(View.VISIBLE);
                    tvBankName.setText(bankNameItems[0]);
                    tvBankNumber.setText(bankNumberItems[0]);
                    currentIndex = 0;
                    clickIndex = 0;
                }
            });

        }

    }

    /**
     * The picker lists only the last four digits; a tap sets currentIndex directly and does not
     * change clickIndex.
     */
    private void showBankCardList() {
        // With no loaded cards a toast asks the user to bind a card instead of opening an empty
        // list.
        if (cards == null || cards.size() == 0) {
            Toast.makeText(this, "请绑定银行卡", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(bankNumberItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    currentIndex = i;
                    tvBankName.setText(bankNameItems[i]);
                    tvBankNumber.setText(bankNumberItems[i]);

                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }


}
