/*
 * Lists the user's missions in a RecyclerView and opens TaskDetailActivity for a tapped row. The
 * adapter shares its data list with the network callback. That callback appends the missions from
 * an empty POST on the UI thread, then refreshes the adapter. Until the answer arrives, or if the
 * call fails, the list stays empty.
 */
package com.selrato.yichat.acitivity.main.task;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.task.adapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The missions the user published; a row opens its details. */
public class MyTaskActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的任务");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        List<JSONObject> data = new ArrayList<>();
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(R.layout.item_task, data, this);
        // The click reads missionId by position from the row's JSON object; getIntValue gives 0
        // when the key is missing.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, TaskDetailActivity.class)
                .putExtra("missionId", data.get(position).getIntValue("missionId"))));
        list.setAdapter(adapter);
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/mission/my", missions -> runOnUiThread(() -> {
            // The answer's data must be an array; each element becomes one JSONObject row.
            data.addAll(((JSONArray) missions).toJavaList(JSONObject.class));
            adapter.notifyDataSetChanged();
        }));
    }
}
