/*
 * Opens the goods search screen: it sets the layout and injects annotated views, with no title
 * setup and no data loading.
 */
package com.zenvitia.nev.activity.dczs;

import android.os.Bundle;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class SearchGoodsActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        ViewUtils.inject(this);
    }
}
