/*
 * Lists each friend's display name and, on a tap, returns that friend's user id as the "userId"
 * extra with RESULT_OK, then closes. Rows and ids match only by position in the view model's
 * friend list, a JSON array.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.viewmodel.MainViewModel;

/** Picks one friend; returns the friend's "userId". */
public class SelectSingleFriendActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择联系人");
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        MainViewModel model = ViewModelProviders.of(this).get(MainViewModel.class);
        model.getFriendList().observe(this, friends -> {
            // Each emission replaces every row, which keeps row i matched to entry i of the latest
            // list.
            adapter.clear();
            for (int i = 0; i < friends.size(); i++) {
                adapter.add(friends.getJSONObject(i).getString("displayName"));
            }
        });
        list.setOnItemClickListener((parent, v, position, id) -> {
            // The adapter holds only names, so the id is read again from the list's current value
            // at the same position.
            setResult(RESULT_OK, new Intent().putExtra("userId",
                    model.getFriendList().getValue().getJSONObject(position).getString("userId")));
            finish();
        });
    }
}
