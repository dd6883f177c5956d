/*
 * Provides a tab page that only inflates fragment_my_cargo_tab and holds no state of its own.
 */
package com.zenvitia.nev.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitia.nev.R;

/**
 * 我的货物-已取消
 */
public class CancelledFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_my_cargo_tab, container, false);
    }
}
