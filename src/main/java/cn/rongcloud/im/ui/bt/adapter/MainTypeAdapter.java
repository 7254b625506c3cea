/*
 * Binds a category row: its name, plus the first media image when that entry has a non-empty URL.
 */
package cn.rongcloud.im.ui.bt.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Media;
import cn.rongcloud.im.ui.blindbox.domain.ProductsType;
import cn.rongcloud.im.ui.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainTypeAdapter extends BaseQuickAdapter<ProductsType,BaseViewHolder> {
    public MainTypeAdapter(@LayoutRes
                               int layoutResId, @Nullable List<ProductsType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsType item) {
        RoundImageView iv_ic=helper.getView(R.id.iv_ic);
        TextView tv_type_name=helper.getView(R.id.tv_type_name);
        tv_type_name.setText(item.getName());
        ArrayList<Media> list=item.getMedia();
        // Without media, or with an empty URL, the rounded image view is left as it was, so a
        // recycled row keeps whatever icon it showed before.
        if(list!=null&&list.size()>0){
            String url=list.get(0).getUrl();
            if(!TextUtils.isEmpty(url)){
                Glide.with(getContext()).load(url).into(iv_ic);
            }
        }
    }
}
