/*
 * Adapts a list of trend JSON objects to MomentsItemView rows, reusing recycled rows, and
 * remembers which row currently shows each position so a caller can update one row without
 * redrawing the whole list.
 */
package com.quarevia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The trends, one {@link MomentsItemView} each; the album background is a header that can be changed. */
public class MomentsAdapter extends BaseAdapter {
    private final Context context;
    private final List<JSONObject> data;
    /**
     * Maps each position to the row currently bound to it; there are entries only for rows that
     * getView has bound.
     */
    private final Map<Integer, MomentsItemView> shown = new HashMap<>();
    private String background;
    private AdapterListener listener;

    public MomentsAdapter(Context context, List<JSONObject> data, String background) {
        this.context = context;
        this.data = data;
        this.background = background;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows after the background changes.
     */
    public void setBackground(String background) {
        this.background = background;
        notifyDataSetChanged();
    }

    /** The row shown for a position (null when it is not on screen). */
    public MomentsItemView getItemView(int position) {
        return shown.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MomentsItemView view = convertView instanceof MomentsItemView ? (MomentsItemView) convertView : new MomentsItemView(context);
        // A recycled row leaves its old position first. A row moved from position 2 to position 12
        // loses key 2, so getItemView(2) returns null instead of a row that now shows trend 12.
        shown.values().remove(view);
        shown.put(position, view);
        view.bind(position, data.get(position), listener);
        return view;
    }
}
