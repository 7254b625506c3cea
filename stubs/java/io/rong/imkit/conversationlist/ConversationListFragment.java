/*
 * Stand-in for the IM SDK's conversation list (io.rong.imkit), which can't be had here: lists the
 * current user's conversations by name, newest first, in the layout's rc_conversation_list; a tap opens one.
 */
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;
    private final RongIMClient.OnMessageStoredListener onStored = message -> refreshOnUiThread();
    private final RongUserInfoManager.UserDataObserver onNames = this::refreshOnUiThread;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.rc_conversation_list);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            Conversation c = conversations.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("title", RongUserInfoManager.getInstance().getName(c.getConversationType(), c.getTargetId()));
            RouteUtils.routeToConversationActivity(parent.getContext(), c.getConversationType(), c.getTargetId(), bundle);
        });
        RongIMClient.getInstance().addOnMessageStoredListener(onStored);
        RongUserInfoManager.getInstance().addUserDataObserver(onNames);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessageStoredListener(onStored);
        RongUserInfoManager.getInstance().removeUserDataObserver(onNames);
        super.onDestroyView();
    }

    private void refreshOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refresh);
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(RongIMClient.getInstance().getConversationList());
        adapter.clear();
        for (Conversation c : conversations) {
            // Each row is only the name and the latest message's summary. The SDK's conversation
            // list also shows a portrait, the time and an unread badge; this stub shows no unread
            // count, though each Conversation carries one.
            adapter.add(RongUserInfoManager.getInstance().getName(c.getConversationType(), c.getTargetId()) + "\n" + RongConversationActivity.summaryOf(getContext(), c.getLatestMessage()));
        }
    }
}
