/*
 * Searches the stored history of one conversation for a text and lists the matching messages. init
 * must run before search or any tap, since it stores the listener, the conversation and the title.
 * onCreateView must also have run, since search writes to the adapter it builds. search keeps each
 * message whose summary contains the query and fills two parallel lists: found holds the models
 * and the adapter holds the summaries, so one row position indexes both.
 */
package cn.rongcloud.im.ui.fragment;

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

import cn.rongcloud.im.ui.interfaces.OnMessageRecordClickListener;
import cn.rongcloud.im.viewmodel.SearchMessageModel;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The messages of one conversation that hold the searched text; a tap goes to the listener. */
public class SearchMessageFragment extends Fragment {
    private OnMessageRecordClickListener listener;
    private String targetId;
    private Conversation.ConversationType type;
    private String title;
    /**
     * Kept in step with the adapter rows: index i here is row i on screen.
     */
    private final List<SearchMessageModel> found = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;

    /**
     * Stores the conversation to search and the title attached to each result; call before search
     * or any tap.
     */
    public void init(OnMessageRecordClickListener listener, String targetId, Conversation.ConversationType type, String title, String portrait) {
        this.listener = listener;
        this.targetId = targetId;
        this.type = type;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Hands the model at the tapped row to the listener; this relies on found and the adapter
        // staying aligned.
        list.setOnItemClickListener((parent, view, position, id) -> listener.onMessageRecordClick(found.get(position)));
        return list;
    }

    public void search(String query) {
        // Both lists are cleared before the empty check, so an empty query leaves the list blank
        // rather than showing every message.
        found.clear();
        adapter.clear();
        if (query.isEmpty()) {
            return;
        }
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            // Matching uses the display summary, so a message that is not text matches on whatever
            // summary text it is given.
            CharSequence summary = RongConversationActivity.summaryOf(getContext(), m);
            // String.contains is case-sensitive: a query of "Hi" does not match "hi there".
            if (summary.toString().contains(query)) {
                found.add(new SearchMessageModel(m, title));
                adapter.add(summary);
            }
        }
    }
}
