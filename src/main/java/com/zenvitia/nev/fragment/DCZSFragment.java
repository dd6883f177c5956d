/*
 * Shows the electric-vehicle sales tab: it inflates fragment_dczs, labels its navigation bar, and
 * opens ElectricVehicleRentActivity when the enter-shop button is tapped.
 */
package com.zenvitia.nev.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.dczs.ElectricVehicleRentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 电车直销：进入电车商城首页
 */
public class DCZSFragment extends Fragment {

    private View view = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dczs, container, false);
        ((TextView) view.findViewById(R.id.nav_title)).setText("电车直销");
        // The back button is hidden, so this page offers no way back through its navigation bar.
        view.findViewById(R.id.nav_back).setVisibility(View.GONE);
        // Binds the @OnClick handler below to btn_enter_shop_dczs inside the inflated view; this
        // has to run after inflate because the button lives in that view.
        ViewUtils.inject(this, view);
        return view;
    }

    @OnClick(R.id.btn_enter_shop_dczs)
    private void btnEnterShopOnClick(View v) {
        Intent intent = new Intent(getActivity(), ElectricVehicleRentActivity.class);
        startActivity(intent);
    }
}
