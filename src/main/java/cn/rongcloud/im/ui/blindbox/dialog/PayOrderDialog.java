/*
 * Bottom-sheet dialog for buying one kind of box. It shows the box name and price, lets the user
 * change a quantity, pick a shipping address and see their balance, then asks for a wallet
 * password. The box must be handed in through setBoxBean before the view is built, because
 * onCreateView reads it at once. The address arrives through onActivityResult from the picker and
 * is kept in a field that the pay button checks. A valid pay tap opens a child password dialog,
 * and its answer is forwarded with the address and box to the callback set by
 * setPayOrderDialogCallBack.
 */
package cn.rongcloud.im.ui.blindbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.activity.AddressPickActivity;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;
import cn.rongcloud.im.ui.blindbox.domain.BoxBean;
import cn.rongcloud.im.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class PayOrderDialog extends DialogFragment {
    private BoxBean boxBean;
    private PayOrderDialogCallBack payOrderDialogCallBack;
    /**
     * Null until the picker returns a result, and the pay button will not go on while it is null.
     */
    AddressDetails addressDetails;
    /**
     * Kept as fields because the address result and the balance reply arrive after onCreateView
     * has returned.
     */
    TextView tv_address_show,tv_user_money;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_box, null);
        // Clears the default window frame so the layout's own background shows; onStart sets this
        // again along with size and position.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT

    ));

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ImageView iv_box_image = view.findViewById(R.id.iv_box_image);
        TextView tv_dialog_box_name = view.findViewById(R.id.tv_dialog_box_name);
        // boxBean is read directly here, so calling show without setBoxBean fails while the view
        // is built.
        tv_dialog_box_name.setText(boxBean.getName());
        TextView tv_box_b = view.findViewById(R.id.tv_box_b);
        tv_box_b.setText(getString(R.string.order_goods_price_b, boxBean.getPricing().getDisplay()));
        TextView tv_d_num = view.findViewById(R.id.tv_d_num);
        RelativeLayout rl_quan = view.findViewById(R.id.rl_quan);
        TextView tv_tip_quan = view.findViewById(R.id.tv_tip_quan);
         tv_address_show = view.findViewById(R.id.tv_address_show);
        // the address comes back as request 6661, "shopping" (onActivityResult)
        tv_address_show.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), AddressPickActivity.class), 6661));
        tv_user_money=view.findViewById(R.id.tv_user_money);
        // Starts the balance request once the label exists, so the reply has a view to write into.
        getUserMoney();
        TextView tv_dk = view.findViewById(R.id.tv_dk);
        CheckBox cb_check_gz = view.findViewById(R.id.cb_check_gz);
        TextView tv_money = view.findViewById(R.id.tv_money);
        tv_money.setText(boxBean.getPricing().getDisplay());
        //设置默认数量为1,
        AtomicReference<AtomicInteger> num = new AtomicReference<>(new AtomicInteger(1));
        tv_d_num.setText(num.toString());
        // Unit price parsed from the pricing total string; a non-numeric total throws
        // NumberFormatException here.
        AtomicInteger total = new AtomicInteger(Integer.valueOf(boxBean.getPricing().getTotal()));
      //默认钱数，计算用
        //减
        view.findViewById(R.id.tv_d_r).setOnClickListener(v -> {
            // At the floor the count stays at 1 and a toast appears, but the total is still
            // recomputed below and comes out as the unit price.
            if (num.get().get() <= 1) {
                ToastUtils.showToast("数量至少1个");
            } else {
                //数量减少
                num.get().set(num.get().get() - 1);
            }
            total.set(Integer.valueOf(boxBean.getPricing().getTotal()));
            tv_d_num.setText(num.toString());
            // The total is rebuilt from the unit price each time, not adjusted, and the count is
            // read back from the label. With a unit total of 30 and a count of 3 this sets 90.
            // After the first click the money label shows this plain integer instead of the
            // display string.
            total.set(Integer.valueOf(tv_d_num.getText().toString()) * total.get());
            tv_money.setText(String.valueOf(total.get()));
        });
        //加
        view.findViewById(R.id.tv_d_add).setOnClickListener(v -> {
            //数量加1
            num.get().set(num.get().get() + 1);
            tv_d_num.setText(num.toString());
            //重新赋值
            total.set(Integer.valueOf(boxBean.getPricing().getTotal()));
            // Same computation as the minus button, so each tap moves the total by exactly one
            // unit price.
            total.set(Integer.valueOf(tv_d_num.getText().toString()) * total.get());
            tv_money.setText(String.valueOf(total.get()));
        });
        view.findViewById(R.id.tv_gz_details).setOnClickListener(v -> {
        });
        //确认支付
        view.findViewById(R.id.tv_pay_order).setOnClickListener(v -> {
            // The checks run in order, rules checkbox first and then address, so only the first
            // missing step is named in a toast.
            if (!cb_check_gz.isChecked()) {
                ToastUtils.showToast("请同意盲盒规则 支付协议");
            } else if (addressDetails == null) {
                ToastUtils.showToast("请先选择收货地址");
            } else {
                InputPswDialog inputPswDialog = new InputPswDialog();
                // Shown through the child fragment manager, which ties the password dialog to this
                // dialog's lifecycle.
                inputPswDialog.show(getChildFragmentManager(), "InputContent");
                inputPswDialog.setInPutPswCallBack(password -> {
                    // Only the password dialog closes and this one stays open. The callback gets
                    // the address, box and password, while the count and total stay only in this
                    // view.
                    inputPswDialog.dismiss();
                    if (payOrderDialogCallBack != null) {
                        payOrderDialogCallBack.result(addressDetails, boxBean, password);
                    }
                });
            }
        });
        return view;
    }
//获取用户余额
    private void getUserMoney() {
        JSONObject object = new JSONObject();
        ApiUtis.getInstance().postJSON(object, "https://api.shop.example:8080/api/user/balance", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                // Only code "0" counts as success; other codes, like onFailure, leave the label
                // unchanged.
                if ("0".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Double balance = data.getDouble("balance");
                    // The balance goes into the shared wallet store before the label is touched,
                    // so it is saved even if the dialog has already closed.
                    WalletUtils.getInstance().saveBalance(balance);
                    // Shown on the main thread, and only while the dialog is open: getString needs
                    // an attached fragment.
                    tv_user_money.post(() -> {
                        if (isAdded()) tv_user_money.setText(getString(R.string.order_goods_price, String.valueOf(balance)));
                    });
                }
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }


    public void setPayOrderDialogCallBack(PayOrderDialogCallBack payOrderDialogCallBack) {
        this.payOrderDialogCallBack = payOrderDialogCallBack;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6661) {
                if (data != null) {
                    // The field is overwritten even with null, so a successful return without the
                    // extra clears an earlier choice and the pay button asks again. The label only
                    // changes for a non-null address.
                    AddressDetails addressDetails = (AddressDetails) data.getSerializableExtra("shopping");
                    this.addressDetails = addressDetails;
                    if (addressDetails != null) {
                        tv_address_show.setText(addressDetails.getName() + " " + addressDetails.getPhone());
                    }
                }
            }
        }
    }

    public interface PayOrderDialogCallBack {
        /**
         * purse_password is the text handed back by the password dialog, passed on unchanged.
         */
        void result(AddressDetails addressDetails, BoxBean boxBean, String purse_password);
    }


    public void setBoxBean(BoxBean boxBean) {
        this.boxBean = boxBean;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //设置窗口背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the sheet to the bottom edge at full width.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置宽度
        // Height is the display height in pixels minus 120, leaving a strip of the activity
        // visible above; a 2000-pixel display gives 1880. getContext must be an Activity or the
        // cast fails.
        params.height =  ((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight() - 120; //设置高度
        window.setAttributes(params);
    }
}
