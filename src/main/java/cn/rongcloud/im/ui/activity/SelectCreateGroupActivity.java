/*
 * Shows the friends' display names as a multiple-choice list, refilled whenever the view model's
 * friend list changes. When the title bar's "确定" button is pressed, it returns the user ids of the
 * checked rows as "id_list" with RESULT_OK.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import cn.rongcloud.im.viewmodel.MainViewModel;

/** Picks group members among the friends; "确定" returns their ids as "id_list". */
public class SelectCreateGroupActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择群成员");
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        MainViewModel model = ViewModelProviders.of(this).get(MainViewModel.class);
        // Refilling on each change keeps adapter positions the same as indexes into the current
        // friend array.
        model.getFriendList().observe(this, friends -> {
            adapter.clear();
            for (int i = 0; i < friends.size(); i++) {
                adapter.add(friends.getJSONObject(i).getString("displayName"));
            }
        });
        getTitleBar().setOnBtnRightClickListener("确定", v -> {
            JSONArray friends = model.getFriendList().getValue();
            // Checked positions are list indexes. They map to friends because the adapter was
            // filled from the same array in the same order.
            SparseBooleanArray checked = list.getCheckedItemPositions();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < friends.size(); i++) {
                // get returns false for positions that were never touched, so both unchecked and
                // never-checked rows are skipped.
                if (checked.get(i)) {
                    ids.add(friends.getJSONObject(i).getString("userId"));
                }
            }
            // If nobody is picked, the screen stays open and no result is set.
            if (ids.isEmpty()) {
                Toast.makeText(this, "请选择群成员", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("id_list", ids));
            finish();
        });
    }
}
