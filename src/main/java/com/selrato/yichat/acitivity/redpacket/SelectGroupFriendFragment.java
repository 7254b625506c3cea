/*
 * Shows a group's members in a list so that one can be picked. The list comes from a
 * GroupMemberListViewModel keyed by the group id. The host must call setGroupId before the view is
 * initialised, because onInitView builds the view model factory from that id. Each member list the
 * view model emits is pushed into a SelectUserAdapter. Row clicks come back through this fragment
 * to whatever listener the host set.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.model.GroupMember;
import cn.rongcloud.im.ui.fragment.BaseContactFragment;
import cn.rongcloud.im.viewmodel.GroupMemberListViewModel;

import java.util.List;

public class SelectGroupFriendFragment extends BaseContactFragment implements SelectUserAdapter.OnCheckUserClickListener{
    private String groupId;
    private GroupMemberListViewModel groupMemberListViewModel;
    private SelectUserAdapter adapter;
    private SelectUserAdapter.OnCheckUserClickListener onCheckUserClickListener;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        super.onInitView(savedInstanceState, intent);

        adapter = new SelectUserAdapter(this);
        recyclerView.setAdapter(adapter);

        // Whatever groupId holds at this moment is handed to the factory, so setting it after
        // initialisation has no effect on which group is loaded.
        groupMemberListViewModel = ViewModelProviders.of(this, new GroupMemberListViewModel.Factory(getActivity().getApplication(), groupId)).get(GroupMemberListViewModel.class);
        groupMemberListViewModel.getGroupMemberList().observe(this, resource -> {
            // resource.data may be null; the adapter treats a null list as zero rows.
            List<GroupMember> groupMemberList = resource.data;
            // Each emission replaces the adapter's whole list rather than merging it.
            adapter.setData(groupMemberList);
        });


    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public void setOnCheckUserClickListener(SelectUserAdapter.OnCheckUserClickListener onCheckUserClickListener) {
        this.onCheckUserClickListener = onCheckUserClickListener;
    }

    @Override
    public void onContactContactClick(GroupMember entity) {
        // Clicks that arrive before a listener is set are dropped.
        if (onCheckUserClickListener!= null){
            onCheckUserClickListener.onContactContactClick(entity);
        }
    }
}
