/*
 * Shows public-service search results; default loading is disabled and search hands keywords to
 * the view model.
 */
package cn.rongcloud.im.ui.fragment;

/**
 * 公众号搜索结果，列表
 */
public class PublicServiceSearchFragment extends PublicServiceFragment {
    @Override
    protected void onLoad() {

    }

    public void search(String keywords) {
        viewModel.searchPublicServices(keywords);
    }
}
