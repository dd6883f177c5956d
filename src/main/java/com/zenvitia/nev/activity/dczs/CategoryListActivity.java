/*
 * Shows a list of three fixed sample goods with picture, name and price. loadingData fills
 * goodslist on a background thread, then sends LOADING_DATA to handler. handler runs on the main
 * thread and attaches GoodsAdapter to the ListView. The adapter reads goodslist directly, and the
 * message is sent only after the list is filled. No navigation title is set on this screen.
 */
package com.zenvitia.nev.activity.dczs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.module.GoodsModule;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity {

    private static final String TAG = "CategoryListActivity";

    @ViewInject(R.id.lv_goodsList)
    private ListView lvGoodsList;

    /**
     * 显示的数据
     */
    List<GoodsModule> goodslist = new ArrayList<>();

    GoodsAdapter goodsAdapter;

    /**
     * 向主线程更新商品ListView时使用的控制标志‘加載數據’
     */
    private static final int LOADING_DATA = 1000;

    private static final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_list);
        // Runs after setContentView so lvGoodsList exists before the loader's message arrives.
        ViewUtils.inject(this);

        loadingData();
    }

    /**
     * 加載數據，在後台線程中生成商品信息（测试数据），并更新到當前的listview
     */
    private void loadingData() {
        // 在后台线程加載商品數据
        new Thread() {

            @Override
            public void run() {
                // 固定的示例數據
                for (int i = 0; i < 3; i++) {
                    // Each sample has id 123, a name ending in 0, 1 or 2, a null introduction,
                    // price ￥666 and a local drawable; the null introduction is never shown,
                    // because the rows show only picture, name and price.
                    GoodsModule goodsModule = new GoodsModule(123, "商品名称商品名称商品名称商品名称商品名称" + i, null, "￥666", R.drawable.sy_spfl_tu1);
                    goodslist.add(goodsModule);
                }

                // Sent after the loop, so the handler only reads the list once it is complete.
                handler.sendEmptyMessage(LOADING_DATA);
            }
        }.start();
    }

    /**
     * 更新商品ListView
     */
    private Handler handler = new Handler() {

        // Runs on the main thread because the handler was created there, which is where the
        // ListView may be changed.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOADING_DATA:
                    // With an empty list no adapter is set and the ListView stays blank.
                    if (goodslist != null && goodslist.size() > 0) {
                        // 绑定商品列表数据
                        goodsAdapter = new GoodsAdapter();
                        lvGoodsList.setAdapter(goodsAdapter);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 商品列表数据：商品图片、商品名称、商品金额
     */
    class GoodsAdapter extends BaseAdapter {

        LayoutInflater mInflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return goodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return goodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows can only be told apart by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Rows use the purchase confirmation item layout, so the view ids below come from
                // that layout.
                convertView = mInflater.inflate(
                        R.layout.activity_purchase_confirm_list_item, parent,
                        false);
                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_goods_icon_purchase_confirm);
                viewHolder.goodsName = (TextView) convertView
                        .findViewById(R.id.tv_goods_name_purchase_confirm);
                viewHolder.goodsPrice = (TextView) convertView
                        .findViewById(R.id.tv_goods_price_purchase_confirm);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GoodsModule goods = goodslist.get(position);

            viewHolder.icon.setImageResource(goods.getIcon());
            viewHolder.goodsName.setText(goods.getGoodsName());
            viewHolder.goodsPrice.setText(goods.getGoodsPrice());
            return convertView;
        }

    }

    /**
     * Holds a row's picture, name and price views; one is stored as the tag of each inflated row.
     */
    static class ViewHolder {

        ImageView icon;
        TextView goodsName;
        TextView goodsPrice;
    }
}
