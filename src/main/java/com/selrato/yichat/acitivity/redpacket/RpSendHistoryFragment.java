/*
 * Fetches the user's red packets once the view exists and lists each as nick, blessing, amount in
 * yuan and claimed/total count. The request's "send" field comes from send(), "1" here;
 * RpReceivedHistoryFragment overrides it to "0", which also switches the amount read from "money"
 * to "receiveMoney". The rows replace the adapter's contents on the main thread.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.Validator;

/** The red packets the user sent: blessing, total and how many were claimed. */
public class RpSendHistoryFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    /**
     * Package-private hook overridden by the received list; its value both filters the request and
     * picks the amount field below.
     */
    String send() {
        return "1";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        JSONObject json = new JSONObject();
        json.put("send", send());
        ApiUtis.getInstance().postForData(json, "https://chat.example:8080/api/packet/list", data -> {
            // The response can arrive after the fragment has left its activity; then getActivity()
            // is null and the rows are dropped.
            if (getActivity() == null) {
                return;
            }
            JSONArray packets = (JSONArray) data;
            getActivity().runOnUiThread(() -> {
                adapter.clear();
                for (int i = 0; i < packets.size(); i++) {
                    JSONObject p = packets.getJSONObject(i);
                    // For example, a sent packet with money "10", receiveNum 2 and num 5 shows
                    // "10.00元  2/5" after its nick and blessing.
                    String money = "1".equals(send()) ? p.getString("money") : p.getString("receiveMoney");
                    adapter.add(p.getString("nick") + " " + p.getString("content") + "  " + Validator.formatMoney(money) + "元  "
                            + p.getString("receiveNum") + "/" + p.getString("num"));
                }
            });
        });
    }
}
