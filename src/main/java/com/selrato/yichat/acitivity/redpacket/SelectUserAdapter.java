/*
 * Binds a list of group members into rows showing each member's name and portrait, with the row's
 * checkbox hidden so the list works as a click-to-pick chooser. setData swaps in a new list and
 * refreshes every row. Each bind attaches a click handler to the row layout that passes the member
 * at that position to the listener given to the constructor.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.GroupMember;
import cn.rongcloud.im.utils.ImageLoaderUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.SelectUserViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setData may later replace it
     * with null.
     */
    private List<GroupMember> data = new ArrayList<>();
    private SelectUserAdapter.OnCheckUserClickListener checkableItemClickListener;

    public interface OnCheckUserClickListener {
        /**
         * 点击了联系人列表中的某一项
         */
        void onContactContactClick(GroupMember entity);

    }


    /**
     * This listener is invoked directly on every row click, with no null check.
     */
    public SelectUserAdapter(SelectUserAdapter.OnCheckUserClickListener onContactItemClickListener) {
        this.checkableItemClickListener = onContactItemClickListener;
    }

    public void setData(List<GroupMember> data) {
        // The caller's list is kept by reference, not copied, so later changes to it reach the
        // screen only after another refresh.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public SelectUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_fragment_contact_item, parent, false);

        return new SelectUserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SelectUserViewHolder holder, int position) {
        final GroupMember entity = data.get(position);

        holder.nameTextView.setText(entity.getName());

        // A fresh click handler is set on each bind because recycled holders move between
        // positions; capturing entity ties the click to the member now shown in this row.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkableItemClickListener.onContactContactClick(entity);
            }
        });
        ImageLoaderUtils.displayUserPortraitImage(entity.getPortraitUri(), holder.portraitImageView);
    }

    @Override
    public int getItemCount() {
        // A null list from setData counts as no rows, so onBindViewHolder is never reached with
        // it.
        if (data != null) {
            return data.size();
        }
        return 0;
    }


    public class SelectUserViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView portraitImageView;
        private TextView nameTextView;
        private ImageView checkBox;
        private RelativeLayout relativeLayout;

        public SelectUserViewHolder(View itemView) {
            super(itemView);

            portraitImageView = itemView.findViewById(R.id.iv_portrait);
            nameTextView = itemView.findViewById(R.id.tv_contact_name);
            checkBox = itemView.findViewById(R.id.cb_select);
            relativeLayout = itemView.findViewById(R.id.ll_contact_item);
            // Hidden because a member is chosen by tapping the row, not by ticking a box.
            checkBox.setVisibility(View.GONE);
        }
    }
}
