/*
 * Stand-in for the IM SDK's conversation view (io.rong.imkit), which can't be had here: the
 * messages, each drawn by its registered provider (a tap goes to the provider); the "+" panel of
 * the plugins the extension config gives; the emoticon panel of the emoticon tabs.
 */
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private RongExtension extension;
    private RecyclerView list;
    private final List<UiMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final RongIMClient.OnMessageStoredListener onStored = message -> {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refresh);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        type = Conversation.ConversationType.setValue(intent.getIntExtra(RongConversationActivity.EXTRA_TYPE, 1));
        targetId = intent.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID);
        // Here RongExtension is a plain object that only hands plugin results back to the plugin.
        // The SDK's RongExtension is the input bar view with a text box, so this stub gives no way
        // to type and send text, and it never reads an emoticon tab's getEditInfo.
        extension = new RongExtension(this, type, targetId);
        list = view.findViewById(R.id.rc_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        List<IPluginModule> plugins = RongIM.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        List<String> titles = new ArrayList<>();
        for (IPluginModule plugin : plugins) {
            titles.add(plugin.obtainTitle(getContext()));
        }
        GridView pluginPanel = view.findViewById(R.id.rc_plugin_panel);
        pluginPanel.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, titles));
        pluginPanel.setOnItemClickListener((parent, v, position, id) -> plugins.get(position).onClick(this, extension, position));
        View emoticonPanel = view.findViewById(R.id.rc_emoticon_panel);
        view.findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            emoticonPanel.setVisibility(View.GONE);
            pluginPanel.setVisibility(pluginPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        List<IEmoticonTab> tabs = RongIM.getInstance().getEmoticonTabs();
        LinearLayout tabBar = view.findViewById(R.id.rc_emoticon_tabs);
        FrameLayout pager = view.findViewById(R.id.rc_emoticon_pager);
        for (int i = 0; i < tabs.size(); i++) {
            IEmoticonTab tab = tabs.get(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(tab.obtainTabDrawable(getContext()));
            final int index = i;
            icon.setOnClickListener(v -> {
                pager.removeAllViews();
                pager.addView(tab.obtainTabPager(getContext(), pager));
                tab.onTableSelected(index);
            });
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            tabBar.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        view.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> {
            pluginPanel.setVisibility(View.GONE);
            boolean show = emoticonPanel.getVisibility() != View.VISIBLE;
            emoticonPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && pager.getChildCount() == 0 && tabBar.getChildCount() > 0) {
                tabBar.getChildAt(0).performClick();
            }
        });
        RongIMClient.getInstance().addOnMessageStoredListener(onStored);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessageStoredListener(onStored);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        messages.clear();
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            if (RongIM.getInstance().getMessageProvider(m.getContent()) != null) {
                messages.add(new UiMessage(m));
            }
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        adapter.notifyDataSetChanged();
        // opened at a message ("indexTime", its sent time), e.g. from a search
        long indexTime = requireActivity().getIntent().getLongExtra("indexTime", 0);
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessage().getSentTime() == indexTime) {
                list.scrollToPosition(i);
            }
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<BaseMessageItemProvider<?>> viewTypes = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            BaseMessageItemProvider<?> provider = RongIM.getInstance().getMessageProvider(messages.get(position).getContent());
            if (!viewTypes.contains(provider)) {
                viewTypes.add(provider);
            }
            return viewTypes.indexOf(provider);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewTypes.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            viewTypes.get(holder.getItemViewType()).bindViewHolder(holder, messages.get(position), position, messages, null);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
