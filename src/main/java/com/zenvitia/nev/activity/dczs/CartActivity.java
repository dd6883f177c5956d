/*
 * Shows a shopping cart list filled with three fixed sample goods. onCreate sets the title,
 * injects the views and starts loadingData, which fills goodslist on a background thread and then
 * sends LOADING_DATA to handler. handler runs on the main thread and attaches a new GoodsAdapter
 * to the ListView. GoodsAdapter reads goodslist directly, and the message is sent only after the
 * list is filled, so the adapter never sees a half-built list.
 */
package com.zenvitia.nev.activity.dczs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class CartActivity extends BaseActivity {

    private static final String TAG = "CartActivity";

    /**
     * Bound by ViewUtils.inject in onCreate and null before that.
     */
    @ViewInject(R.id.lv_goodsList_cart)
    private ListView lvGoodsList;

    /**
     * 显示的数据
     */
    List<GoodsModule> goodslist = new ArrayList<>();

    /**
     * Created only once data has arrived; it stays null while the list is empty.
     */
    GoodsAdapter goodsAdapter;

    /**
     * 向主线程更新商品ListView时使用的控制标志‘加載數據’
     */
    private static final int LOADING_DATA = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initNavigationTitle(context.getString(R.string.title_activity_cart),
                true);
        // Runs after setContentView so lvGoodsList can be found in the inflated layout before the
        // loader's message arrives.
        ViewUtils.inject(this);

        loadingData();
    }

    /**
     * Each call appends three more items to goodslist; it runs once, from onCreate.
     */
    private void loadingData() {
        // 在后台线程加載商品數据
        new Thread() {

            @Override
            public void run() {
                // 固定的示例數據
                for (int i = 0; i < 3; i++) {
                    // Each sample has id 123, a name and detail text ending in its index 0, 1 or
                    // 2, price ￥666 and a local drawable as its picture.
                    GoodsModule goodsModule = new GoodsModule(123,
                            "商品名称、型号介绍，简介部分，分两行，用..." + i, "购买的颜色，大小等信息显示区域" + i,
                            "￥666", R.drawable.sy_spfl_tu1);
                    goodslist.add(goodsModule);
                }

                // Sent after the loop, so the handler only reads the list once all three items are
                // in.
                handler.sendEmptyMessage(LOADING_DATA);
            }
        }.start();
    }

    /**
     * 更新购物车商品ListView
     */
    private Handler handler = new Handler() {

        // Runs on the main thread because the handler was created there; Android lets only that
        // thread touch the ListView.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOADING_DATA:
                    // With an empty list no adapter is set and the ListView stays blank.
                    if (goodslist != null && goodslist.size() > 0) {
                        // 绑定购物车商品数据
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
     * 购物车商品数据：商品图片、商品简介、商品金额、购买颜色与尺寸、购买是否选中状态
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

            // Rows are inflated once and then reused; the holder kept in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.activity_cart_listitem_layout, parent, false);
                viewHolder.cbIsChecked = (CheckBox) convertView
                        .findViewById(R.id.cb_goods_choose_status_cart);

                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_goods_image_cart);
                viewHolder.goodsName = (TextView) convertView
                        .findViewById(R.id.tv_goods_info_name_and_so_on_cart);
                viewHolder.goodsIntroduction = (TextView) convertView
                        .findViewById(R.id.tv_goods_info_color_and_size_cart);
                viewHolder.goodsPrice = (TextView) convertView
                        .findViewById(R.id.tv_goods_price_cart);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GoodsModule goods = goodslist.get(position);

            viewHolder.icon.setImageResource(goods.getIcon());
            viewHolder.goodsName.setText(goods.getGoodsName());
            viewHolder.goodsIntroduction.setText(goods.getGoodsIntroduction());
            viewHolder.goodsPrice.setText(goods.getGoodsPrice());

            return convertView;
        }

    }

    /**
     * Holds a row's child views; one is stored as the tag of each inflated row.
     */
    static class ViewHolder {

        CheckBox cbIsChecked;
        ImageView icon;
        TextView goodsName;
        TextView goodsIntroduction;
        TextView goodsPrice;
    }
}
