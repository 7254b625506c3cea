/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: the served 3.x layout under the 1.x names. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the 3.x RefreshLayout type, unlike 1.x, whose setter returns its own RefreshLayout;
     * the object is still this layout.
     */
    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) layout -> listener.onRefresh(this));
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        return setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) layout -> listener.onLoadMore(this));
    }
}
