/*
 * Binds logistics trace entries into a vertical timeline. Each row shows a formatted time, the
 * entry text, a status icon, and connector lines above and below whose color depends on the row's
 * place in the list. Positions come from getData().indexOf, so entries that compare equal all take
 * the first match's position and styling.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.TimeUtils;
import cn.rongcloud.im.ui.blindbox.domain.LogisticsDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsDetails, BaseViewHolder> {
    public LogisticsAdapter(int layoutResId, List<LogisticsDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsDetails item) {
        TextView mTvData = helper.getView(R.id.tv_data);
        View mViewEnd = helper.getView(R.id.view_end);
        ImageView mIvStatus1 = helper.getView(R.id.iv_status_1);
        View mViewStart = helper.getView(R.id.view_start);
        TextView mTvName = helper.getView(R.id.tv_state_name);
        TextView mTvInfo = helper.getView(R.id.tv_info);

        int adapterPosition = getData().indexOf(item);
        // The first row is the newest and gets the highlighted icon. The middle rows get the grey
        // icon and both lines, also in a view recycled from the first or last row.
        if (adapterPosition == 0) {
            mViewEnd.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            mViewStart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            mIvStatus1.setImageResource(R.drawable.icon_foot);
        } else if (getData().size() - 1 == adapterPosition) {
            mIvStatus1.setImageResource(R.drawable.icon_foot_nor);
            mViewEnd.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            mViewStart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mIvStatus1.setImageResource(R.drawable.icon_foot_nor);
            mViewEnd.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            mViewStart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        }
        // Applied after the branches above, so a lone entry ends with icon_foot and white lines.
        if (getData().size() == 1) {
            mIvStatus1.setImageResource(R.drawable.icon_foot);
            mViewEnd.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            mViewStart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        // TimeUtils.stringToString is given the pattern MM-dd HH:mm for the time shown in the row.
        mTvData.setText(TimeUtils.stringToString(item.getTime(), "MM-dd HH:mm"));
        mTvInfo.setText(item.getText());
    }
}
