/*
 * Shows a list of missions and opens the detail screen for the one tapped. onActivityCreated runs
 * initView, which attaches an adapter over the shared data list, then getData, which requests the
 * first page, then doEvent, which opens MyTaskActivity from the "my tasks" label. A reply with
 * code "0" is converted to a list of JSONObject and sent to a main-looper handler as message 1000.
 * The handler appends the items to the list and refreshes the adapter.
 */
package com.selrato.yichat.acitivity.main.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.task.adapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends Fragment {
    private TextView myTask;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * The adapter holds this same list, so it must change only on the main thread, followed by a
     * notify call, as the handler does.
     */
    private final List<JSONObject> data = new ArrayList<>();

    /**
     * Bound to the main looper, so appending to the list and notifying the adapter happen on the
     * UI thread whatever thread the network callback uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                // addAll appends, so any repeat delivery would add duplicates instead of replacing
                // the rows.
                data.addAll((List<JSONObject>) msg.obj);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: the handler notifies recyclerViewAdapter and doEvent uses
        // myTask, and both are created there.
        initView();
        getData();
        doEvent();
    }

    private void initView() {
        // getView is non-null here because onCreateView has already returned the inflated layout.
        recyclerView = getView().findViewById(R.id.task_recyclerView);
        myTask = getView().findViewById(R.id.tv_myTask);
        recyclerViewAdapter = new RecyclerViewAdapter(R.layout.item_task, data, getContext());
        recyclerView.setAdapter(recyclerViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is the JSONObject shown at the tapped row.
            JSONObject mission = (JSONObject) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
            // TaskDetailActivity reads this extra as an int
            intent.putExtra("missionId", mission.getIntValue("missionId"));
            startActivity(intent);
        });
    }

    private void getData() {
        JSONObject json = new JSONObject();
        // Only page 1, with up to 10 missions, is ever requested.
        json.put("pageNo", 1);
        json.put("pageSize", 10);
        ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/mission/list", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                // The code is compared as a string, so a numeric 0 also matches after getString.
                // Any other code, or a failure, leaves the list empty with no message.
                if ("0".equals(code)) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    Message msg = handler.obtainMessage();
                    msg.what = 1000;
                    // Reparsing the array's JSON text yields a typed List<JSONObject>, which the
                    // handler casts back.
                    msg.obj = JSONArray.parseArray(data.toJSONString(), JSONObject.class);
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    private void doEvent() {
        myTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                startActivity(intent);
            }
        });
    }
}
