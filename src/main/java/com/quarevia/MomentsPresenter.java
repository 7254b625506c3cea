/*
 * Keeps the loaded trends in one list that the screen's adapter shows. It fills that list from the
 * trend API page by page. After a like, unlike, comment or deletion, it writes the server's answer
 * back into the list before telling the screen which row changed. Every request goes through call,
 * which runs the success callback on the main thread only for a "0" code and otherwise toasts the
 * server's message.
 */
package com.quarevia;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** Loads the trends page by page from the server and does likes, comments and deletions there. */
public class MomentsPresenter implements MomentsContract.Presenter {
    /**
     * The base of all requests; each action appends its path, such as "list" or "comment/delete".
     */
    static final String API = "https://api.example:8080/api/trend/";

    private final MomentsContract.View view;
    /**
     * getData returns this same list, and the adapter reads it directly, so changes show once the
     * view refreshes.
     */
    private final List<JSONObject> data = new ArrayList<>();
    private String background = "";
    private int type;

    public MomentsPresenter(MomentsContract.View view) {
        this.view = view;
        // Registers itself with the screen at construction.
        view.setPresenter(this);
    }

    @Override
    public List<JSONObject> getData() {
        return data;
    }

    @Override
    public String getBackgroundMoment() {
        return background;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void loadData(int pageIndex) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("pageNo", pageIndex);
        json.put("pageSize", 10);
        call("list", json, result -> {
            JSONObject page = (JSONObject) result;
            // Page 1 replaces the list. Page 3 appends up to ten more trends after those of pages
            // 1 and 2.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(page.getJSONArray("list").toJavaList(JSONObject.class));
            // The background is taken from every page's answer, not only page 1.
            background = page.getString("background");
            view.showBackground(background);
            view.refreshListView(null);
            view.onRefreshComplete();
        });
    }

    @Override
    public void setGood(int position, String mid) {
        JSONObject json = new JSONObject();
        json.put("mid", mid);
        call("praise", json, result -> updateGoods(position, (JSONArray) result));
    }

    @Override
    public void cancelGood(int position, String gid) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        call("praise/cancel", json, result -> updateGoods(position, (JSONArray) result));
    }

    private void updateGoods(int position, JSONArray goods) {
        // Replacing the cached array keeps the like list right when the row is rebound after
        // scrolling; position must still point to the same trend.
        data.get(position).put("goods", goods);
        view.updateGoodView(position, goods);
    }

    @Override
    public void comment(int position, String mid, String content) {
        JSONObject json = new JSONObject();
        json.put("mid", mid);
        json.put("content", content);
        call("comment", json, result -> updateComments(position, (JSONArray) result));
    }

    @Override
    public void deleteComment(int position, String cid) {
        JSONObject json = new JSONObject();
        json.put("cid", cid);
        call("comment/delete", json, result -> updateComments(position, (JSONArray) result));
    }

    private void updateComments(int position, JSONArray comments) {
        data.get(position).put("comments", comments);
        view.updateCommentView(position, comments);
    }

    @Override
    public void deleteItem(int position, String mid) {
        JSONObject json = new JSONObject();
        json.put("mid", mid);
        call("delete", json, result -> {
            // Removing shifts later trends down one position; the list is rebuilt right after, so
            // rows get their new positions.
            data.remove(position);
            view.refreshListView(mid);
        });
    }

    private interface OnResult {
        void onResult(Object data);
    }

    /** Calls the trend API; the answer's data goes to the callback on the main thread, a refusal to a toast. */
    private void call(String path, JSONObject json, OnResult onResult) {
        ApiUtis.getInstance().postJSON(json, API + path, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // With no activity the screen is gone, and the answer is dropped.
                if (view.getBaseActivity() == null) {
                    return;
                }
                view.getBaseActivity().runOnUiThread(() -> {
                    if ("0".equals(jsonObject.getString("code"))) {
                        onResult.onResult(jsonObject.get("data"));
                    } else {
                        view.onRefreshComplete();
                        CommonUtils.showToastShort(view.getBaseContext(), jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                if (view.getBaseActivity() != null) {
                    // A failed request only stops the refresh indicator; no message is shown.
                    view.getBaseActivity().runOnUiThread(view::onRefreshComplete);
                }
            }
        });
    }
}
