/*
 * Lists Units entries for selection, showing each one's product image, name and a check mark when
 * item.getChecked() is true. Tapping a row reports the item's index to AdapterClick.select. The
 * adapter itself does not change the checked flag; the caller updates data and rebinds.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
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

public class PickUpTheGoodsAdapter extends BaseQuickAdapter<Units, BaseViewHolder> {
    public PickUpTheGoodsAdapter(int layoutResId, List<Units> data) {
        super(layoutResId, data);
    }

    /**
     * Row-click listener. It is read at tap time, and a null value makes taps do nothing.
     */
    private AdapterClick mAdapterClick;

    @Override
    protected void convert(BaseViewHolder helper, Units item) {
        ImageView iv_box_pic=helper.getView(R.id.iv_box_pic);
        ImageView iv_check_t=helper.getView(R.id.iv_check_t);
        TextView tv_box_name=helper.getView(R.id.tv_box_name);
        Products product = item.getProduct();
        ArrayList<Media> media = product.getMedia();
        // Only the first media entry is used. With no media, the reused view is cleared.
        if(media!=null&&media.size()>0){
            String url = media.get(0).getUrl();
            Glide.with(getContext())
                    .load(url).into(iv_box_pic);
        }else{
            Glide.with(getContext()).clear(iv_box_pic);
        }
        tv_box_name.setText(product.getName());
        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // check mark.
        if(item.getChecked()){
            iv_check_t.setVisibility(View.VISIBLE);
        }else{
            iv_check_t.setVisibility(View.GONE);
        }
        // The index comes from indexOf on the adapter data: the first equal item, or -1 if the
        // item has been removed.
        helper.itemView.setOnClickListener(view -> {
            if(mAdapterClick!=null){
                mAdapterClick.select(getData().indexOf(item));
            }
        });
    }
    public void setAdapterClick(AdapterClick adapterClick){
        this.mAdapterClick=adapterClick;
    }
    public interface AdapterClick{

        void select(int position);//选择
    }
}
