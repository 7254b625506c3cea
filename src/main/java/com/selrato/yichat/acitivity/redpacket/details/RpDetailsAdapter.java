/*
 * Adapts a JSON array of claim records to rows of nick, claim time, amount and a luck-king mark. A
 * null array is replaced by an empty one, so counts and lookups never meet null. Rows reuse
 * convertView and are refilled on every call; the time comes from "ctime" in seconds when present,
 * otherwise the "receiveTime" text is shown as is.
 */
package com.selrato.yichat.acitivity.redpacket.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.yichat.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.rongcloud.im.R;

/** Who claimed a red packet: name, time ("ctime" in seconds), amount, and the luck king ("maxStatus" 1). */
public class RpDetailsAdapter extends BaseAdapter {
    private final JSONArray list;
    private final Context context;

    public RpDetailsAdapter(JSONArray list, Context context) {
        this.list = list == null ? new JSONArray() : list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return list.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the array is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rp_detail, parent, false);
        }
        JSONObject item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_nick)).setText(item.getString("nick"));
        // getLong gives null for a missing field, which selects the receiveTime fallback; a ctime
        // of 90 becomes 90000 ms, shown in the device's time zone.
        Long time = item.getLong("ctime");
        String receiveTime = time == null ? item.getString("receiveTime")
                : new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time * 1000));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(receiveTime);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(Validator.formatMoney(item.getString("money")) + "元");
        // getIntValue gives 0 for a missing field, so the mark shows only for an explicit 1.
        convertView.findViewById(R.id.tv_best).setVisibility(item.getIntValue("maxStatus") == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
