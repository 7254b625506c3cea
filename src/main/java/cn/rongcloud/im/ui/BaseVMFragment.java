/*
 * Fragment base that inflates getLayoutId into rootView. In onViewCreated it registers with
 * UiEvent, then runs initView before initData. The registration lasts until onDestroyView, so
 * events reach the fragment only while its view exists.
 */
package cn.rongcloud.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A fragment built from its layout ({@link #rootView}): views, then data; it receives {@link UiEvent}s. */
public abstract class BaseVMFragment extends Fragment implements UiEvent.Receiver {
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiEvent.register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no later event reaches a fragment whose
        // views are gone.
        UiEvent.unregister(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
    }
}
