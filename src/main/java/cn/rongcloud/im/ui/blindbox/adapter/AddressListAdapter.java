/*
 * Binds address records into list rows showing name, phone, the joined address and a mark for the
 * default entry. Edit, set-default and delete taps are forwarded by list index to an optional
 * AdapterViewClick listener; with none set, taps do nothing. setNoDel switches the management
 * controls for every row, but it is read only in convert, so rows already on screen change only
 * after they are rebound.
 */
package cn.rongcloud.im.ui.blindbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressDetails, BaseViewHolder> {


    /**
     * False by default, so the management controls stay hidden until setNoDel(true) is called and
     * the rows are rebound.
     */
    private boolean delShow = false;

    private AdapterViewClick adapterViewClick;

    /**
     * Whether the edit, set-default and delete controls (ll_manger) show.
     */
    public void setNoDel(boolean visibility) {
        this.delShow = visibility;
    }


    public AddressListAdapter(int layoutResId, List<AddressDetails> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressDetails item) {
        TextView mTvName = helper.getView(R.id.tv_address_name);
        TextView mTvPhone = helper.getView(R.id.tv_address_phone);
        TextView mTvAddress = helper.getView(R.id.tv_address_de);
        TextView mTvAddressEdit = helper.getView(R.id.tv_address_edit);
        LinearLayout mLlManger = helper.getView(R.id.ll_manger);
        ImageView mIvSelect = helper.getView(R.id.radio_def);
        TextView mIvDef = helper.getView(R.id.tv_set_def);
        TextView mTvDel = helper.getView(R.id.tv_del);
        mTvName.setText(item.getName());
        mTvPhone.setText(item.getPhone());
        // The four parts are joined with no separator. For example, province "A", city "B", county
        // "C" and address "D" show as "ABCD".
        mTvAddress.setText(item.getProvince() + item.getCity() + item.getCounty() + item.getAddress());
        mLlManger.setVisibility(delShow ? View.VISIBLE : View.GONE);
        // Both branches set an icon, so a recycled row never keeps the previous item's default
        // mark.
        if (item.isDefault()) {
            mIvSelect.setImageResource(R.drawable.ic_xuanzhong);
        } else {
            mIvSelect.setImageResource(R.drawable.ic_weixuan);
        }

        mTvAddressEdit.setOnClickListener(v -> {
            if (adapterViewClick != null) {
                // The position is looked up at tap time rather than captured at bind time, so it
                // reflects any removals made since. indexOf returns the first equal item, or -1 if
                // the item is no longer in the list; the same holds for the other two taps.
                int adapterPosition = getData().indexOf(item);
                adapterViewClick.edit(adapterPosition);
            }
        });

        mIvDef.setOnClickListener(v -> {
            if (adapterViewClick != null) {
                int adapterPosition = getData().indexOf(item);
                adapterViewClick.setDefault(adapterPosition);
            }
        });

        mTvDel.setOnClickListener(v -> {

            if (adapterViewClick != null) {
                int adapterPosition = getData().indexOf(item);
                adapterViewClick.del(adapterPosition);
            }
        });

    }


    /**
     * Replaces any earlier listener. Rows bound before this call still reach the new listener,
     * since each tap reads the field when it happens.
     */
    public void setAdapterViewClick(AdapterViewClick adapterViewClick) {
        this.adapterViewClick = adapterViewClick;
    }

    public interface AdapterViewClick {
        void edit(int position);

        void setDefault(int position);

        void del(int position);
    }
}
