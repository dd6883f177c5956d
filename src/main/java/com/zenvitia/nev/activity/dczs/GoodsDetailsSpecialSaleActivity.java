/*
 * Works like the plain goods detail screen but uses the special-sale layout; it reuses the goods
 * detail title string and loads no data.
 */
package com.zenvitia.nev.activity.dczs;

import android.os.Bundle;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class GoodsDetailsSpecialSaleActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_special_sale);
        initNavigationTitle(context.getString(R.string.title_activity_good_detail), true);
        ViewUtils.inject(this);
    }
}
