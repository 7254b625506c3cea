/*
 * Binds owned units into rows that show the unit's product name and the product's first media
 * image, loaded with Glide.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.Units;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HasRecycledAdapter extends BaseQuickAdapter<Units, BaseViewHolder> {

    public HasRecycledAdapter(int layoutResId, List<Units> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Units item) {
        ImageView mIvBoxPic = helper.getView(R.id.iv_box_pic);
        TextView mTvName = helper.getView(R.id.box_type_name_has);
        Products product = item.getProduct();
        // getProduct must return non-null, because the product is dereferenced without a check for
        // both the media and the name. A null or empty media list loads no image, but the name is
        // still set.
        ArrayList<Media> mediaList = product.getMedia();
        if (mediaList != null && mediaList.size() > 0) {
            Media media = mediaList.get(0);
            String url = media.getUrl();
            Glide.with(getContext()).load(url).into(mIvBoxPic);
        }
        mTvName.setText(product.getName());
    }
}
