/*
 * Shows the open orders a logistics company can grab, after checking that the current user belongs
 * to one. onCreateView chooses a path from the shared static UrlConstants.LOGISTICSID. When it is
 * empty, the user record is fetched by uid, saved through UserInfoDao and its logistics id stored.
 * The value "0" shows a refusal hint, and any other value leads to showInterface, which wires row
 * clicks and requests the order list. Each request passes a code to RequestGetThread, and the
 * single Handler switches on those codes to fill the list that ExpressAdapter reads, while an
 * AcceptEvent on the EventBus drops a grabbed order from it.
 */
package com.zenvitia.nev.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.CargoInfoActivity;
import com.zenvitia.nev.constant.UrlConstants;
import com.zenvitia.nev.db.UserInfoDao;
import com.zenvitia.nev.module.AcceptEvent;
import com.zenvitia.nev.module.Order;
import com.zenvitia.nev.module.UserInfo;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.CacheUtils;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.ParamsUtils;
import com.zenvitia.nev.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流-抢单
 */
public class ExpressAcceptFragment extends BaseFragment {


    ListView lv_express;
    ExpressAdapter adapter;
    /**
     * Orders shown by ExpressAdapter. A new response replaces the field as a whole, and the inner
     * adapter reads it through the outer instance, so it always sees the latest list.
     */
    List<Order> list = new ArrayList<Order>();
    private TextView tv_hint;

    /**
     * Root view kept so showInterface and initTitle can look up children after inflation.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_express_accept, container, false);
        lv_express = (ListView) view.findViewById(R.id.lv_express);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        initNavigationTitle("物流抢单", false);
        // The guard keeps a second onCreateView on the same instance from registering twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // LOGISTICSID is static, so it persists across screens. When it is empty the user is
        // fetched. "0" means a non-logistics account, and any other value is treated as the
        // company id.
        if (!TextUtils.isEmpty(UrlConstants.LOGISTICSID)) {
            if ("0".equals(UrlConstants.LOGISTICSID)) {
                ToastUtil.toast(context, "非物流公司无权查看");
                tv_hint.setVisibility(View.VISIBLE);
            } else {
                showInterface();
            }
        } else {
            getUserInfo(CacheUtils.getString(context, "uid", ""));
        }
        return view;
    }

    /*
     * 功能：获取用户信息
     * 参数：uid:用户id
     * */
    private void getUserInfo(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        // The uid comes from the cache with an empty default, and ParamsUtils turns the map into
        // the query string appended to the user endpoint.
        String url = "http://203.0.113.10:81/index.php?m=User&a=getUser" + ParamsUtils.jointParams(map);
        RequestGetThread prt = new RequestGetThread(context, handler, url, 10389);
        prt.excute();
    }

    /**
     * Replies arrive here keyed by the request code given to RequestGetThread. JsonUtils.parseJson
     * extracts the payload, and an empty payload or "00" is ignored so the current list and hint
     * stay as they are.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10340:
                    String jsonList = (String) msg.obj;
                    String resultList = JsonUtils.parseJson(context, jsonList);
                    if (!TextUtils.isEmpty(resultList) && !"00".equals(resultList)) {
                        // The parsed array replaces the old list rather than extending it, so only
                        // the latest response is shown.
                        list = JSON.parseArray(resultList, Order.class);
                        setOrderAdapter();
                    }
                    break;
                case 10389:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context, json);
                    if (!TextUtils.isEmpty(result) && !"00".equals(result)) {
                        UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                        if (userInfo != null) {
                            UserInfoDao dao = new UserInfoDao(context);
                            dao.saveUserInfo(userInfo);
                            // Storing "0" in the shared LOGISTICSID lets later visits show the
                            // hint straight from onCreateView without another request.
                            if ("0".equals(userInfo.getLogisticsId())) {
                                UrlConstants.LOGISTICSID = "0";
                                ToastUtil.toast(context, "非物流公司无权查看");
                                tv_hint.setVisibility(View.VISIBLE);
                            } else {
                                UrlConstants.LOGISTICSID = userInfo.getLogisticsId();
                                showInterface();
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the adapter on the first load and only notifies afterwards, which works because the
     * adapter reads the list field directly.
     */
    protected void setOrderAdapter() {
        if (adapter == null) {
            adapter = new ExpressAdapter();
            lv_express.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks the list view up again from the saved root. The click listener casts the adapter item
     * to Order and opens CargoInfoActivity with that order's id.
     */
    private void showInterface() {
        lv_express = (ListView) view.findViewById(R.id.lv_express);

        lv_express.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Order order = (Order) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), CargoInfoActivity.class);
                intent.putExtra("id", order.getId());
                startActivity(intent);
            }
        });

        getOrders();
    }

    /*
   * 功能：物流-抢单,订单列表
   * 参数：无
   * */
    private void getOrders() {
        // No parameters are sent, and unlike the user fetch this request is given loadDialog.
        String url = "http://203.0.113.10:81/index.php?m=index&a=grabOrder";
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10340);
        prt.excute();
    }

    private void initNavigationTitle(String title, boolean isShowBack) {
        initTitle(title, isShowBack);
    }

    /**
     * The back arrow finishes the host activity; when isShowBack is false it is set GONE but keeps
     * its listener. The title is set only when the title view exists in the layout.
     */
    private void initTitle(String title, boolean isShowBack) {
        ImageView backView = (ImageView) view.findViewById(R.id.nav_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        if (!isShowBack) {
            backView.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) view.findViewById(R.id.nav_title);
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread when an order has been accepted, with the order id as
     * the message. Only the first match is removed: ids [5, 8, 9] with id 8 give index 1, leaving
     * [5, 9]. An empty id or no match leaves the list untouched.
     */
    public void onEventMainThread(AcceptEvent event) {
        String id = event.getMsg();
        if (!TextUtils.isEmpty(id)) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                list.remove(index);
                adapter.notifyDataSetChanged();
            }
        } else {
            return;
        }
    }

    /**
     * Holds a row's text views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView orderNum;
        TextView startAddr;
        TextView endAddr;
        TextView orderTime;
    }

    class ExpressAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public ExpressAdapter() {
            mInflater = LayoutInflater.from(ExpressAcceptFragment.this.getActivity());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is attached as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_express_accept, parent, false);
                viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
                viewHolder.startAddr = (TextView) convertView.findViewById(R.id.tv_start);
                viewHolder.endAddr = (TextView) convertView.findViewById(R.id.tv_end);
                viewHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_deliver_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Order order = list.get(position);
            viewHolder.orderNum.setText("订单号：" + order.getId());
            viewHolder.startAddr.setText("发货地址：" + order.getDeliveryAddress());
            viewHolder.endAddr.setText("送货地址：" + order.getReceivedAddress());
            viewHolder.orderTime.setText("发货时间:" + order.getReceivedTime());

            return convertView;
        }
    }
}
