/*
 * Hosts the moments list as a child fragment inside a container created in code.
 */
package com.quarevia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;

/** The moments tab: hosts the list of trends. */
public class MomentsFragment2 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The child fragment transaction finds this container by its id.
        frame.setId(R.id.fl_moments);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After recreation the child fragment manager restores the child itself, so adding it here
        // again would stack a second list.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_moments, new MomentsChildFragment()).commit();
        }
    }
}
