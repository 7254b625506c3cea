/*
 * Lists blind-box orders waiting to be opened, with the category name, category image and quantity
 * for each. Selection is single-choice: each item's select flag drives the row's selected state,
 * and selectPosition remembers which row is selected, or -1 when none is. The check and open
 * buttons report the holder's layout position to AdapterClick. getSelectPosition lets the caller
 * read the current choice.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.Category;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.Media;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 待开盲盒适配器
 */
public class StayOpenBoxAdapter extends BaseQuickAdapter<MallOrderDetails, BaseViewHolder> {

    private AdapterClick mAdapterClick;

    /**
     * The same list reference passed to super. The row-click handler uses it to clear the
     * previously selected item by index.
     */
    List<MallOrderDetails> mData;
    /**
     * -1 means nothing is selected. Otherwise it holds the layout position recorded when the row
     * was tapped.
     */
    int selectPosition = -1;//记录被选中项的索引值
    public StayOpenBoxAdapter( int layoutResId, List<MallOrderDetails> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallOrderDetails item) {
        TextView box_type_name=helper.getView(R.id.box_type_name);
        TextView btn_check_box=helper.getView(R.id.btn_check_box);
        TextView btn_open_box=helper.getView(R.id.btn_open_box);
        TextView tv_box_num=helper.getView(R.id.tv_box_num);
        ImageView iv_box_pic=helper.getView(R.id.iv_box_pic);

        Category category = item.getCategory();
        // Assumes every order has a category. The name and media both come from it rather than
        // from a product.
        box_type_name.setText(category.getName());
        if(item.isSelect()){
            helper.itemView.setSelected(true);
        }else{
            helper.itemView.setSelected(false);
        }
        // The quantity is formatted with %s, so a null quantity shows as "null".
        tv_box_num.setText(String.format("数量：%s", item.getQuantity()));
        ArrayList<Media> media = category.getMedia();
        if(media!=null&&media.size()>0){
            String url = media.get(0).getUrl();
            Glide.with(getContext())
                    .load(url).into(iv_box_pic);
        }else{
            Glide.with(getContext()).clear(iv_box_pic);
        }

        // Unlike the other adapters, these buttons pass helper.getLayoutPosition() rather than an
        // indexOf lookup.
        btn_check_box.setOnClickListener(view -> {
            if(mAdapterClick!=null){
                mAdapterClick.check(helper.getLayoutPosition());
            }
        });
        btn_open_box.setOnClickListener(view -> {
            if(mAdapterClick!=null){
                mAdapterClick.open(helper.getLayoutPosition());
            }
        });
        // Single selection: toggle this item and clear the previously selected one
        helper.itemView.setOnClickListener(view -> {
            // Example: row 0 is selected and row 2 is tapped. Item 2 becomes selected, row 0's
            // flag is cleared and both rows are redrawn, then selectPosition becomes 2. Tapping
            // row 2 again clears its flag, the clear on index 2 repeats harmlessly, and
            // selectPosition returns to -1.
            item.setSelect(!item.isSelect());
            notifyItemChanged(helper.getLayoutPosition());
            if (selectPosition != -1) {
                mData.get(selectPosition).setSelect(false);
                notifyItemChanged(selectPosition);
            }

            if (item.isSelect()) {
                selectPosition =helper. getLayoutPosition();
            } else {
                selectPosition = -1;
            }
        });
    }
    public void setAdapterClick(AdapterClick adapterClick){
        this.mAdapterClick=adapterClick;
    }
    public  interface AdapterClick{

        void check(int position);//查看

        void open(int position);//开盒

    }

    /**
     * Only the row-click handler writes this value. It is not adjusted when items are inserted or
     * removed, so it reflects the layout position at the time of the last tap.
     */
    public int getSelectPosition() {
        return selectPosition;
    }
}
