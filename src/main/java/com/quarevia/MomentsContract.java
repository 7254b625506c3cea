/*
 * Splits the moments list into a screen and a presenter: the presenter holds the trend list and
 * calls back into the screen with row-level updates keyed by list position.
 */
package com.quarevia;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The moments list: what its screen shows and what its presenter does. */
public interface MomentsContract {
    interface View {
        void setPresenter(Presenter presenter);

        Context getBaseContext();

        Activity getBaseActivity();

        void showInputMenu(int position, String aid);

        void updateCommentView(int position, JSONArray data);

        void updateGoodView(int position, JSONArray data);

        void showBackground(String backgroundUrl);

        void onRefreshComplete();

        /**
         * The presenter passes null after loading a page, and the deleted trend's mid after a
         * deletion.
         */
        void refreshListView(String mid);

        void showPicDialog(int type, String title);

        void showBackGroundPicDialog(int type, String title);
    }

    interface Presenter {
        List<JSONObject> getData();

        String getBackgroundMoment();

        void setType(int type);

        /**
         * Page 1 replaces the list; any other page is appended to it.
         */
        void loadData(int pageIndex);

        void setGood(int position, String mid);

        void cancelGood(int position, String gid);

        void comment(int position, String mid, String content);

        void deleteComment(int position, String cid);

        void deleteItem(int position, String mid);
    }
}
