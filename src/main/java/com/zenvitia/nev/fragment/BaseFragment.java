/*
 * Gives subclass fragments the host activity as context and a LoadingDialog built on attach; both
 * fields stay null until onAttach has run.
 */
package com.zenvitia.nev.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvitia.nev.R;
import com.zenvitia.nev.view.LoadingDialog;

/**
 * Fragment基类：提供所在的Activity和加载对话框
 */
public class BaseFragment extends Fragment {

    protected Activity context;
    protected LoadingDialog loadDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        loadDialog = new LoadingDialog(context, "请稍等...", R.style.CustomDialogStyle);
    }
}
