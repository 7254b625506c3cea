/*
 * Binds points records into rows showing the type name, the date and a signed amount with the 积分
 * suffix, colored by direction.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.IntegralDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IntegralDetailsAdapter extends BaseQuickAdapter<IntegralDetails, BaseViewHolder> {
    public IntegralDetailsAdapter(int layoutResId, List<IntegralDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetails item) {
        TextView mTvTypeName = helper.getView(R.id.tv_integral_name);
        TextView mTvNum = helper.getView(R.id.tv_integral_num);
        TextView mTvDate = helper.getView(R.id.tv_integral_date);


        mTvTypeName.setText(item.getTypeName());
        mTvDate.setText(item.getDate());
        // A getIsAdd value of 0 marks a gain, shown in red with a plus sign; any other value is
        // shown as a deduction in grey. For example, integral 20 gives "+20积分" or "-20积分". Both
        // branches set the color, so a recycled row never keeps the previous row's color.
        if (item.getIsAdd() == 0) {
            mTvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.red_integral));
            mTvNum.setText("+" + item.getIntegral() + "积分");
        } else {
            mTvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            mTvNum.setText("-" + item.getIntegral() + "积分");
        }


    }
}
