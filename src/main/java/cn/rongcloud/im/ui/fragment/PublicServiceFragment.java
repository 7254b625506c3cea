/*
 * Lists public accounts by name in a ListView fed by a fragment-scoped PublicServiceViewModel.
 * onViewCreated wires an observer that rebuilds the adapter from each posted JSON array, then
 * calls onLoad. Subclasses may override onLoad to run a different query; the default passes an
 * empty search string.
 */
package cn.rongcloud.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.viewmodel.PublicServiceViewModel;

/** The public accounts, by name; {@link #onLoad()} loads them all. */
public class PublicServiceFragment extends Fragment {
    /**
     * Protected so a subclass's onLoad can issue its own query; it is set before onLoad runs.
     */
    protected PublicServiceViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view).setAdapter(adapter);
        // Scoped to this fragment, so each instance keeps its own results.
        viewModel = ViewModelProviders.of(this).get(PublicServiceViewModel.class);
        viewModel.getPublicServices().observe(getViewLifecycleOwner(), list -> {
            adapter.clear();
            for (int i = 0; i < list.size(); i++) {
                adapter.add(list.getJSONObject(i).getString("name"));
            }
        });
        // Must come after the view model and observer are set, since onLoad uses the view model
        // and results need somewhere to go.
        onLoad();
    }

    protected void onLoad() {
        viewModel.searchPublicServices("");
    }
}
