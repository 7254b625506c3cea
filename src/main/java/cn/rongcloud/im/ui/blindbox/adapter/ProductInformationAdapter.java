/*
 * Shows each product detail information entry as a single image row. Only the first media URL is
 * loaded into a FullScreenImageView through Glide, and entries without media clear the view. The
 * adapter sets no click handlers.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.IntegralProductDetailsInformation;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.bt.view.FullScreenImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductInformationAdapter extends BaseQuickAdapter<IntegralProductDetailsInformation, BaseViewHolder> {
    public ProductInformationAdapter(int layoutResId, List<IntegralProductDetailsInformation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralProductDetailsInformation item) {
        // The row layout must contain a FullScreenImageView with this id, since getView returns it
        // typed as that class.
        FullScreenImageView iv_info_image=helper.getView(R.id.iv_info_image);
        ArrayList<Media> media = item.getMedia();
        // Only the first media URL is loaded. Entries with no media clear the view.
        if(media!=null&&media.size()>0){
            String url = media.get(0).getUrl();
            Glide.with(getContext())
                    .load(url).into(iv_info_image);
        }else{
            Glide.with(getContext()).clear(iv_info_image);
        }
    }

}
