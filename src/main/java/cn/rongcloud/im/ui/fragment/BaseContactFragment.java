/*
 * Base fragment whose whole view is a vertical RecyclerView built in code, with no layout file.
 * After the view exists, onViewCreated hands the saved state and the host activity's launch intent
 * to the onInitView hook. Subclasses override that hook to set the adapter and read extras, and by
 * then recyclerView is non-null.
 */
package cn.rongcloud.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A list of contacts: subclasses set up {@link #recyclerView} in {@link #onInitView}. */
public class BaseContactFragment extends Fragment {
    /**
     * Created in onCreateView and replaced each time the view is recreated.
     */
    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        // LinearLayoutManager defaults to vertical; without a layout manager the RecyclerView
        // shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the activity's intent, not fragment arguments, so extras come from how the host
        // activity was started.
        onInitView(savedInstanceState, requireActivity().getIntent());
    }

    /**
     * Empty by default, so a subclass that needs no setup can leave it alone.
     */
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
    }
}
