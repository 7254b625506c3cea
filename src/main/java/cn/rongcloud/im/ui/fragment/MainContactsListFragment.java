/*
 * Shows friends' display names in a plain ListView bound to the activity-scoped MainViewModel, so
 * other fragments of the same activity share the same friend list. The observer rebuilds the
 * adapter from each posted array. A row tap looks up the friend at the same index to get the user
 * id. onResume asks the view model to reload, so the list refreshes whenever the fragment resumes.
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
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;

import cn.rongcloud.im.viewmodel.MainViewModel;

/** The contacts tab: the signed-in user's friends; a tap opens the private chat. */
public class MainContactsListFragment extends Fragment {
    /**
     * Set in onViewCreated, which runs before onResume, so the refresh in onResume finds it set.
     */
    private MainViewModel mainViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) view;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        mainViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        // Tied to the view's lifecycle, so updates stop once this view is destroyed.
        mainViewModel.getFriendList().observe(getViewLifecycleOwner(), friends -> {
            // Each post is the full list, not a change set, so clearing first keeps rows from
            // doubling.
            adapter.clear();
            for (int i = 0; i < friends.size(); i++) {
                adapter.add(friends.getJSONObject(i).getString("displayName"));
            }
        });
        // Rows were added in JSONArray order, so the tapped position is the same index in the
        // current friend array.
        list.setOnItemClickListener((parent, v, position, id) -> {
            JSONArray friends = mainViewModel.getFriendList().getValue();
            mainViewModel.startPrivateChat(friends.getJSONObject(position).getString("userId"));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshFriends also reloads the groups and the friend-request count, not just the
        // friends.
        mainViewModel.refreshFriends();
    }
}
