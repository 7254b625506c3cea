/*
 * Callbacks for a paged view: setup finished, a page released, and a page selected.
 */
package com.selrato.yichat.acitivity.main.tiktok;

public interface OnViewPagerListener {

    //初始化完成
    void onInitComplete();

    //释放视图
    void onPageRelease(boolean isNext, int position);

    //选中
    void onPageSelected(int position, boolean isBottom);
}
