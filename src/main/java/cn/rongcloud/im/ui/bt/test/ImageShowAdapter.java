/*
 * Binds a list of drawable resource ids to rows of the given layout, setting each id on the row's
 * iv_image view.
 */
package cn.rongcloud.im.ui.bt.test;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.rongcloud.im.R;

/** The pictures of a test-shop service, one under the other. */
public class ImageShowAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public ImageShowAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer imageRes) {
        // imageRes is unboxed here, so a null entry in the list throws.
        holder.setImageResource(R.id.iv_image, imageRes);
    }
}
