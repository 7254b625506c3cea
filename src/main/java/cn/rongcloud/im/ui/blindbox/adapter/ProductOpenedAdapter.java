/*
 * Shows each opened product as a row with its name and description on two lines and its first
 * media image. Rows without media clear the image through Glide.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.Products;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductOpenedAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {
    public ProductOpenedAdapter(int layoutResId, List<Products> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        TextView tv_box_info=helper.getView(R.id.tv_box_info);
        ImageView iv_box_pic=helper.getView(R.id.iv_box_pic);
        // String concatenation turns a null name or description into the text "null". For example,
        // name "A" with a null description shows "A" then "null" on the next line.
        tv_box_info.setText(item.getName()+"\n"+item.getDescription());

        ArrayList<Media> media = item.getMedia();
        // With no media, the image is cleared, so a recycled view shows no earlier product's
        // picture.
        if(media!=null&&media.size()>0){
            String url = media.get(0).getUrl();
            Glide.with(getContext())
                    .load(url).into(iv_box_pic);
        }else{
            Glide.with(getContext()).clear(iv_box_pic);
        }
    }
}
