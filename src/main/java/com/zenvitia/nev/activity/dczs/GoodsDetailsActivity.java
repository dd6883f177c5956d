/*
 * Shows the goods detail layout under a navigation title set through BaseActivity's
 * initNavigationTitle, then injects annotated views; it loads no data itself.
 */
package com.zenvitia.nev.activity.dczs;

import android.os.Bundle;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class GoodsDetailsActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initNavigationTitle(context.getString(R.string.title_activity_good_detail), true);
        ViewUtils.inject(this);
    }
}
