/*
 * Lists the current user's waybills for one stage, chosen by the type argument, and lets the user
 * act on each row. newInstance stores type in the arguments, onCreate reads it back, and
 * onCreateView requests the list for it. Row buttons call cancelDelivery or endDelivery or open
 * CommentActivity, while the ship button opens an in-layout popup whose OK button calls
 * deliveryCargo. Each cancel, complete or ship action first records its row in delivery_position,
 * and the shared Handler removes that row on a non-empty reply, then calls setNull on the host
 * MyExpressActivity with a stage number. A CommentEvent marks a row as reviewed.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.CommentActivity;
import com.zenvitia.nev.activity.MyExpressActivity;
import com.zenvitia.nev.module.CommentEvent;
import com.zenvitia.nev.module.Express;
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

public class ExpressFragment extends BaseFragment {
    ListView lv_express;
    ExpressAdapter adapter;
    LinearLayout ll_center_pop;
    EditText et_express_no;
    /**
     * Stage selector from the arguments. It decides which buttons getView shows, what they do, and
     * which list myLogistics requests.
     */
    private String type;
    Button btn_ok;
    Button btn_cancel;
    /**
     * Index of the row whose action was started last. The handler removes this index when an
     * action reply arrives, and the ship popup reads it on OK. It stays -1 until a row button is
     * pressed.
     */
    int delivery_position = -1;
    /**
     * Rows shown by ExpressAdapter. The list reply replaces the field, and the inner adapter reads
     * it through the outer instance.
     */
    List<Express> list = new ArrayList<Express>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    private void setExpressAdapter() {
        if (adapter == null) {
            adapter = new ExpressAdapter();
            lv_express.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passing type through the arguments bundle lets it survive the fragment being recreated,
     * since onCreate reads it back from getArguments.
     */
    public static ExpressFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ExpressFragment infoFragment = new ExpressFragment();
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_express, container, false);
        lv_express = (ListView) view.findViewById(R.id.lv_express);
        // If the view is rebuilt while this instance still holds an adapter, the new ListView is
        // reattached to it before the reload below replaces the data.
        if (adapter != null)
            lv_express.setAdapter(adapter);
        ll_center_pop = (LinearLayout) view.findViewById(R.id.ll_center_pop);
        et_express_no = (EditText) view.findViewById(R.id.et_express_no);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_center_pop.setVisibility(View.GONE);
            }
        });
        // Trims the entered waybill number. An empty value shows a toast and keeps the popup open;
        // otherwise the row saved by the ship button is shipped and the popup hides.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String logisticsNo = et_express_no.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsNo)) {
                    ToastUtil.toast(context, "运单号不能为空");
                } else {
                    deliveryCargo(list.get(delivery_position).getId(), logisticsNo);
                    ll_center_pop.setVisibility(View.GONE);
                }
            }
        });
        // The list is requested every time the view is created, so returning to this page
        // refreshes it.
        myLogistics(type);
        return view;

    }

    /*
     * 功能：物流公司-我的运单
     * 参数：type：1-待发货   2-待完成   3-待评价
     * */
    private void myLogistics(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("uid", CacheUtils.getString(context, "uid", ""));
        String url = "http://203.0.113.10:81/index.php?m=index&a=myLogistics" + ParamsUtils.jointParams(map);
        // Code 10389 is also used in ExpressAcceptFragment, but each fragment passes its own
        // handler, so the replies reach only the fragment that asked.
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10389);
        prt.excute();
    }

    /*
     * 功能：物流公司-发货
     * 参数：id:订单id   logisticsNo:运单号
     * */
    private void deliveryCargo(String id, String logisticsNo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("logisticsNo", logisticsNo);
        map.put("uid", CacheUtils.getString(context, "uid", ""));
        map.put("id", id);
        String url = "http://203.0.113.10:81/index.php?m=index&a=sendGoods" + ParamsUtils.jointParams(map);
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10340);
        prt.excute();
    }

    /*
     * 功能：物流公司-完成
     * 参数：id:订单id
     * */
    private void endDelivery(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", CacheUtils.getString(context, "uid", ""));
        map.put("id", id);
        String url = "http://203.0.113.10:81/index.php?m=index&a=endGoods" + ParamsUtils.jointParams(map);
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10342);
        prt.excute();
    }

    /*
     * 功能：物流公司-取消订单
     * 参数：id:订单id
     * */
    private void cancelDelivery(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", CacheUtils.getString(context, "uid", ""));
        map.put("id", id);
        String url = "http://203.0.113.10:81/index.php?m=index&a=cancelGoods" + ParamsUtils.jointParams(map);
        RequestGetThread prt = new RequestGetThread(context, handler, url, loadDialog, 10343);
        prt.excute();
    }

    /**
     * For the list code, a non-empty parsed array replaces list, and an empty array leaves the
     * adapter unset. For the three action codes, any non-empty result counts as success, including
     * "00", which only the list case rejects. The row at delivery_position is removed: with rows
     * [A, B, C] and cancel pressed on B, delivery_position is 1, so B goes and setNull(3) follows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10389:
                    String json = (String) msg.obj;
                    String result = JsonUtils.parseJson(context, json);
                    if (!TextUtils.isEmpty(result) && !"00".equals(result)) {
                        list = JSON.parseArray(result, Express.class);
                        if (list != null && list.size() > 0)
                            setExpressAdapter();
                    }
                    break;
                case 10340:
                    String jsonDelivery = (String) msg.obj;
                    String resultDelivery = JsonUtils.parseJson(context, jsonDelivery);
                    if (!TextUtils.isEmpty(resultDelivery)) {
                        ToastUtil.toast(context, "发货成功");
                        list.remove(delivery_position);
                        adapter.notifyDataSetChanged();
                        ((MyExpressActivity) context).setNull(1);
                    }
                    break;
                case 10342:
                    String jsonEnd = (String) msg.obj;
                    String resultEnd = JsonUtils.parseJson(context, jsonEnd);
                    if (!TextUtils.isEmpty(resultEnd)) {
                        ToastUtil.toast(context, "完成成功");
                        list.remove(delivery_position);
                        adapter.notifyDataSetChanged();
                        ((MyExpressActivity) context).setNull(2);
                    }
                    break;
                case 10343:
                    String jsonCancel = (String) msg.obj;
                    String resultCancel = JsonUtils.parseJson(context, jsonCancel);
                    if (!TextUtils.isEmpty(resultCancel)) {
                        ToastUtil.toast(context, "取消成功");
                        list.remove(delivery_position);
                        adapter.notifyDataSetChanged();
                        ((MyExpressActivity) context).setNull(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread after a review, with the order id as the message. The
     * first matching row gets sign "1", which getView shows as already reviewed and which stops a
     * second review.
     */
    public void onEventMainThread(CommentEvent event) {
        String id = event.getMsg();
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId())) {
                    list.get(i).setSign("1");
                    break;
                }
            }
            // the adapter only exists once a non-empty list was loaded
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
         return;
        }
    }


    /**
     * Binds each Express row and creates its button listeners. Which buttons show and what they do
     * depend on the fragment's type.
     */
    class ExpressAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public ExpressAdapter() {
            mInflater = LayoutInflater.from(ExpressFragment.this.getActivity());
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

        /**
         * position is final so this row's listeners capture it. The listeners are set again on
         * every bind, so a recycled row always acts on its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_my_express, parent, false);
                viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
                viewHolder.tv_delivery = (TextView) convertView.findViewById(R.id.tv_delivery);
                viewHolder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
                viewHolder.tv_deliver_time = (TextView) convertView.findViewById(R.id.tv_deliver_time);
                viewHolder.btn_item_express = (Button) convertView.findViewById(R.id.btn_item_express);
                viewHolder.btn_item_express_send = (Button) convertView.findViewById(R.id.btn_item_express_send);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Express express = list.get(position);
            viewHolder.tv_order_num.setText("订单号：" + express.getDeliveryNo());
            viewHolder.tv_delivery.setText("发货地址：" + express.getDeliveryAddress());
            viewHolder.tv_end.setText("收货地址：" + express.getReceivedAddress());
            viewHolder.tv_deliver_time.setText("送货时间：" + express.getReceivedTime());
            // Type "1" shows cancel and ship, type "2" only complete, and type "3" shows review or
            // reviewed depending on sign. Any other type hides both buttons. Every branch sets
            // both buttons' visibility because rows are recycled from other positions.
            if ("1".equals(type)) {
                viewHolder.btn_item_express.setVisibility(View.VISIBLE);
                viewHolder.btn_item_express.setText("取消");
                viewHolder.btn_item_express_send.setVisibility(View.VISIBLE);
                viewHolder.btn_item_express_send.setText("发货");
            } else if ("2".equals(type)) {
                viewHolder.btn_item_express_send.setVisibility(View.INVISIBLE);
                viewHolder.btn_item_express.setVisibility(View.VISIBLE);
                viewHolder.btn_item_express.setText("完成");
            } else if ("3".equals(type)) {
                viewHolder.btn_item_express_send.setVisibility(View.INVISIBLE);
                viewHolder.btn_item_express.setVisibility(View.VISIBLE);
                String sign = express.getSign();
                if (!TextUtils.isEmpty(sign)&&"1".equals(sign)) {
                    viewHolder.btn_item_express.setText("已评价");
                } else {
                    viewHolder.btn_item_express.setText("评价");
                }
            } else {
                viewHolder.btn_item_express_send.setVisibility(View.INVISIBLE);
                viewHolder.btn_item_express.setVisibility(View.INVISIBLE);
            }
            // Types "1" and "2" save the position before the request so the reply removes this
            // row. Type "3" opens CommentActivity with the Express as an extra unless sign is
            // already "1", which only shows a toast.
            viewHolder.btn_item_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(type)) {
                        delivery_position = position;
                        cancelDelivery(express.getId());
                    } else if ("2".equals(type)) {
                        delivery_position = position;
                        endDelivery(express.getId());
                    } else if ("3".equals(type)) {
                        String sign = express.getSign();
                        if (!TextUtils.isEmpty(sign)&&"1".equals(sign)) {
                            ToastUtil.toast(context, "您已评价过该买家");
                        } else {
                            Intent intent = new Intent(context, CommentActivity.class);
                            intent.putExtra("express", express);
                            startActivity(intent);
                        }
                    }
                }
            });
            // Only opens the popup, clears the previous number and remembers the row; shipping
            // waits for the popup's OK button.
            viewHolder.btn_item_express_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_center_pop.setVisibility(View.VISIBLE);
                    et_express_no.setText("");
                    delivery_position = position;

                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's labels and both action buttons in the row's tag, so getView can rebind
     * recycled rows without looking them up again.
     */
    static class ViewHolder {
        TextView tv_order_num;
        TextView tv_delivery;
        TextView tv_end;
        TextView tv_deliver_time;
        Button btn_item_express;
        Button btn_item_express_send;
    }
}
