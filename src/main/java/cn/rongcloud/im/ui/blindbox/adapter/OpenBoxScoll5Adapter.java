/*
 * Binds products to rows that show each product's name and its first media image, loaded with
 * Glide; the row layout is chosen by the caller.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OpenBoxScoll5Adapter extends BaseQuickAdapter<Products, BaseViewHolder> {
    public OpenBoxScoll5Adapter(int layoutResId, @Nullable List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Products item) {
        ImageView ivBoxPic = helper.getView(R.id.iv_box_pic);
        TextView tvBoxInfo = helper.getView(R.id.tv_box_info);
        tvBoxInfo.setText(item.getName());
        List<Media> media = item.getMedia();
        // Only the first media entry is shown, so each product needs a non-null, non-empty media
        // list; an empty one makes get(0) throw.
        Glide.with(getContext()).load(media.get(0).getUrl()).into(ivBoxPic);

    }
}
