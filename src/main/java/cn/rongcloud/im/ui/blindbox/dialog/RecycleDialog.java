/*
 * Confirmation dialog that asks whether to exchange one received item for points. It shows the
 * item's first image, its name and the point amount, and reports a confirm tap through a
 * no-argument callback. The item and amount must be given through setIntegral before the view is
 * built, and without an item the dialog dismisses itself. Cancel closes it, while confirm only
 * notifies the callback. show is overridden to remove this fragment before adding it again and to
 * swallow failures.
 */
package cn.rongcloud.im.ui.blindbox.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.rongcloud.im.R;
import cn.rongcloud.im.STApp;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Units;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecycleDialog extends DialogFragment {

    /**
     * The prompt is 12 characters with the colon last, and the span offsets in
     * setTvRecycleIntegral depend on that length.
     */
    public static final String RECYCLEINTEGRALSTR = "是否将此商品兑换成积分：";

    private IntegralDialogCallBack integralDialogCallBack;

    private Units item;

    /**
     * Point amount as text, appended after the prompt and styled red.
     */
    private String integral;
    private TextView tvRecycleIntegral;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //设置窗口背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //设置高度
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // restored by the system without its unit (setIntegral): there is nothing to confirm
        if (item == null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss can raise once state
            // is saved; returning null leaves the dialog with no view.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_recycle, null);

        ImageView ivBoxPic = view.findViewById(R.id.iv_box_pic);
        TextView tvGoodName = view.findViewById(R.id.tv_good_name);
        tvRecycleIntegral = view.findViewById(R.id.tv_recycle_integral);
        Products products = item.getProduct();
        // Without a product nothing is filled in, not even the point text, but both buttons are
        // still wired below.
        if (products != null) {
            setTvRecycleIntegral(integral);
            tvGoodName.setText(products.getName());
            ArrayList<Media> mediaList = products.getMedia();
            // Only the first media entry is loaded; an empty or missing list leaves the layout's
            // default image.
            if (mediaList != null && mediaList.size() > 0) {
                Media media = mediaList.get(0);
                String url = media.getUrl();
                Glide.with(this).load(url).into(ivBoxPic);
            }
        }

        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(v -> {
            // The dialog is not dismissed here, so closing it after confirm is left to the
            // callback's owner.
            if (integralDialogCallBack != null) {
                integralDialogCallBack.result();
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    public void setIntegral(Units units,String integral) {
        item = units;
        this.integral = integral;
    }

    public void setIntegralDialogCallBack(IntegralDialogCallBack callBack) {
        this.integralDialogCallBack = callBack;
    }

    /**
     * Needs a non-null integral and a built view: the amount's length sets the span end, and
     * tvRecycleIntegral is only assigned in onCreateView.
     */
    public void setTvRecycleIntegral(String integral) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(RECYCLEINTEGRALSTR+integral);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(STApp.getApplication().getResources().getColor(R.color.red_ff3333));
        // Spans 0 to 11 cover the eleven characters before the colon (white, 12sp), and the colon
        // at index 11 keeps the default style. The amount runs from 12 to 12 plus its length, so
        // "50" gets red 14sp over indexes 12 to 14, the end of the text.
        spannableString.setSpan(new ForegroundColorSpan(STApp.getApplication().getResources().getColor(R.color.white)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 12, integral.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 12, integral.length() + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //修改TextView的文本内容
        tvRecycleIntegral.setText(spannableString);
    }

    public interface IntegralDialogCallBack {
        void result();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A destroyed manager cannot run transactions, so the call does nothing.
        if (manager.isDestroyed()){
            return;
        }
        try {
            // Drop any earlier instance of this dialog before showing it again
            FragmentTransaction transaction = manager.beginTransaction();
            // commit is asynchronous, so the removal is queued ahead of the add transaction that
            // super.show commits.
            transaction.remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            // Any failure, such as an IllegalStateException from committing after state was saved,
            // is only printed, and the dialog does not appear.
            e.printStackTrace();
        }
    }
}
