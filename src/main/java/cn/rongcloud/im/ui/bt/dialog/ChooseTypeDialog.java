/*
 * Bottom-anchored dialog for choosing a product's spec values and quantity before confirming.
 * setBoxBean must run before the dialog is shown: it supplies the product and spec data and starts
 * an empty selection list. onCreateView fills the header from the product and feeds the spec data
 * to a ShoppingSelectView, whose picks update the shared selection list and summary label; it also
 * wires a quantity stepper. Confirming succeeds only when the selection count matches the spec
 * group count; the dialog then dismisses and hands the list and quantity to the registered
 * ChooseTypeBack. onStart sizes the window each time the dialog becomes visible.
 */
package cn.rongcloud.im.ui.bt.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Count;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.widget.choosetype.ShoppingSelectView;
import cn.rongcloud.im.ui.widget.choosetype.bean.GoodsBean;
import cn.rongcloud.im.ui.widget.choosetype.bean.TypeResult;
import cn.rongcloud.im.ui.widget.choosetype.inteface.OnSelectedListener;
import cn.rongcloud.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ChooseTypeDialog extends DialogFragment {

    /**
     * Optional; confirming with no callback set only dismisses the dialog.
     */
    private ChooseTypeBack chooseTypeBack;
    private Products product;

    /**
     * Holds at most one TypeResult per group name. setBoxBean creates it afresh, and the callback
     * receives this same list.
     */
    private ArrayList<TypeResult> result;
    private GoodsBean data;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // restored by the system without its product (setBoxBean): there is nothing to choose
        if (product == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_choose_type, null);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        ImageView iv_box_image = view.findViewById(R.id.iv_box_image);
        TextView tv_dialog_box_name = view.findViewById(R.id.tv_dialog_box_name);
        tv_dialog_box_name.setText(product.getName());

        ArrayList<Media> media = product.getMedia();
        if(media!=null&&media.size()>0){
            String url = media.get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext()).load(url).into(iv_box_image);
            }
        }
        TextView tv_box_b = view.findViewById(R.id.tv_box_b);

        String display = product.getPricing().getDisplay();

        double dis=0;

        if(!TextUtils.isEmpty(display)){
             // Display is in cents, so "1299" gives 12.99. An empty display leaves 0, shown as
             // "0.0".
             dis = Double.valueOf(display) / 100;
        }

        tv_box_b.setText(getString(R.string.order_goods_price_b, String.valueOf(dis)));

        TextView tv_pay_all_num = view.findViewById(R.id.tv_pay_all_num);

        Count count = product.getCount();
        int buyCnt=0;
        if(count!=null){
             // Defaults to 0 when the product has no Count.
             buyCnt=count.getOrderCount();
        }

        tv_pay_all_num.setText("月销量:".concat(buyCnt+""));
        //选择的商品
        TextView tv_select_text = view.findViewById(R.id.tv_select_text);

        ShoppingSelectView ssv_type = view.findViewById(R.id.ssv_type);
        ssv_type.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(String name, String typeName, int typePosition) {


                // Adds a selection when no stored entry is of the picked value's group; a later
                // pick in the same group replaces the earlier one in its place.
                boolean replaced=false;
                ListIterator<TypeResult> iterator = result.listIterator();
                while (iterator.hasNext()) {
                    TypeResult next = iterator.next();
                    if (next.getTypeName().equals(typeName)) {
                        replaced = true;
                        iterator.set(new TypeResult(name, typeName, String.valueOf(typePosition)));
                    }
                }
                if (!replaced) {
                    TypeResult typeResult = new TypeResult(name, typeName, String.valueOf(typePosition));
                    result.add(typeResult);
                }

                // Rebuilt from the whole list on each pick, in insertion order. Entries (Red,
                // Color) then (L, Size) give "已选 Color:Red Size:L " with a trailing space.
                StringBuffer buffer = new StringBuffer();
                Iterator<TypeResult> selected = result.iterator();
                while (selected.hasNext()) {
                    TypeResult next = selected.next();
                    buffer.append(next.getTypeName());
                    buffer.append(":");
                    buffer.append(next.getName());
                    buffer.append(" ");
                }
                tv_select_text.setText("已选 " + buffer.toString());
            }
        });
        ssv_type.setData(data);

        // Starts at 1; the minus button refuses to go below 1, and the label shows each change.
        AtomicReference<AtomicInteger> number = new AtomicReference<>(new AtomicInteger(1));
        TextView tv_d_num = view.findViewById(R.id.tv_d_num);
        // AtomicReference.toString prints the wrapped AtomicInteger, which prints its int, so the
        // label shows just the number, for example "1".
        tv_d_num.setText(number.toString());
        view.findViewById(R.id.tv_d_r).setOnClickListener(v -> {


            int num = number.get().get();
            if (num <= 1) {
                ToastUtils.showToast("数量至少1个");
            } else {
                // Only decrements from 2 or more; at 1 the toast is shown and the count stays 1.
                number.get().set(num - 1);
            }
            tv_d_num.setText(number.toString());

        });
        view.findViewById(R.id.tv_d_add).setOnClickListener(v -> {
            number.get().set(number.get().get()+1);
            tv_d_num.setText(number.toString());
        });
        view.findViewById(R.id.tv_sure_type).setOnClickListener(v -> {

            List<GoodsBean.SkuInfoBean> sku_info = data.getSku_info();
            // When the data has no spec groups, the confirm button does nothing.
            if(sku_info!=null&&sku_info.size()>0){
                // Picks in one group replace each other, so equal sizes are taken as every group
                // having a pick. With two groups and only one chosen, 1 != 2 and the toast is
                // shown instead.
                if(result.size()==sku_info.size()){
                    // The dialog is dismissed before the callback, which receives the same list
                    // instance this dialog holds and the chosen quantity.
                    dismiss();
                    //回调
                    if(chooseTypeBack!=null){
                        chooseTypeBack.callBack(result, number.get().get());
                    }
                }else {
                    ToastUtils.showToast("请选择商品规格参数");
                }
            }


        });

        return view;
    }
    public void setChooseTypeBack(ChooseTypeBack chooseTypeBack){
        this.chooseTypeBack=chooseTypeBack;
    }

    /**
     * Must be called before the dialog is shown. Calling it again also drops any earlier
     * selection, because it starts a new list.
     */
    public void setBoxBean(Products product,GoodsBean data) {
        this.product = product;
        this.data = data;
        result=new ArrayList<>();
    }

    public interface ChooseTypeBack{
        /**
         * Receives the dialog's own selection list and a quantity of at least 1.
         */
        void callBack(ArrayList<TypeResult> results, int quantity);
    }

    /**
     * Runs each time the dialog becomes visible and pins the window to the bottom edge at full
     * width.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is the display height in pixels minus 120, for example 2340 - 120 = 2220.
        // getContext must be an Activity for this cast.
        params.height=((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight()-120;
        window.setAttributes(params);
    }

}
