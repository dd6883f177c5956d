/*
 * First step of a vehicle delivery form, with sender and receiver name, phone and address. The
 * view is inflated, its title set with the back button hidden, and its fields injected by xUtils
 * ViewUtils. When the next button is pressed, the six texts are copied into fields, passed through
 * isAllLegal, packed into a DeliveryModule and sent under DELIVERY_KEY to
 * VehicleDeliveryGoodsInfoActivity.
 */
package com.zenvitia.nev.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.zcfh.VehicleDeliveryGoodsInfoActivity;
import com.zenvitia.nev.module.DeliveryModule;
import com.zenvitia.nev.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ZCFHFragment extends Fragment {
    /**
     * The intent extra key under which the DeliveryModule is passed to the next step.
     */
    public static final String DELIVERY_KEY="DELIVERY_KEY";

    /**
     * The injected views stay null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.et_deliverer_name_zcfh)
    private EditText etDelivererName;
    @ViewInject(R.id.et_deliverer_phone_zcfh)
    private EditText etDelivererPhone;
    @ViewInject(R.id.et_deliverer_address_zcfh)
    private EditText etDelivererAddress;

    @ViewInject(R.id.et_receiver_name_zcfh)
    private EditText etReceiverName;
    @ViewInject(R.id.et_receiver_phone_zcfh)
    private EditText etReceiverPhone;
    @ViewInject(R.id.et_receiver_address_zcfh)
    private EditText etReceiverAddress;

    @ViewInject(R.id.btn_next_step_zcfh)
    private Button btnNextStep;

    private DeliveryModule deliveryModule=null;
    private String delivererName=null;
    private String delivererPhone=null;
    private String delivererAddress=null;
    private String receiverName=null;
    private String receiverPhone=null;
    private String receiverAddress=null;
    /**
     * Kept so that initNavigationTitle can look up the navigation views.
     */
    private View view=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_vehicle_delivery_bilateral_requirements,container,false);
        // Must run after view is assigned on the line above, because initNavigationTitle reads
        // that field.
        initNavigationTitle(getString(R.string.title_activity_vehicle_delivery_zcfh),false);
        ViewUtils.inject(this,view);
        return view;
    }

    private void initNavigationTitle(String title, boolean isShowBack) {
        ImageView backView=(ImageView)view.findViewById(R.id.nav_back);
        TextView titleView=(TextView)view.findViewById(R.id.nav_title);
        // The title view is null-checked but the back view is not, so the layout must contain
        // nav_back.
        if(titleView!=null){
            titleView.setText(title);
        }
        if(!isShowBack){
            backView.setVisibility(View.GONE);
        }else{
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button closes the hosting activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * xUtils attaches this method to the button during ViewUtils.inject, so there is no
     * setOnClickListener call for it.
     */
    @OnClick(R.id.btn_next_step_zcfh)
    private void btnNextStepOnClick(View v){
        // The texts are captured before the check, so isAllLegal and loadDataDeliveryModule see
        // the same values.
        initData();
        if(isAllLegal()){
            stepToGoodsInfo();
        }
    }

    private void initData(){
        // An empty field yields "" rather than null.
        delivererName=etDelivererName.getText().toString();
        delivererPhone=etDelivererPhone.getText().toString();
        delivererAddress=etDelivererAddress.getText().toString();
        receiverName=etReceiverName.getText().toString();
        receiverPhone=etReceiverPhone.getText().toString();
        receiverAddress=etReceiverAddress.getText().toString();
    }

    private boolean isAllLegal(){
        LogUtil.d("ZCFH","isAllLegal");
        return true;
    }

    private void stepToGoodsInfo(){
        deliveryModule=loadDataDeliveryModule();
        Intent intent=new Intent(getActivity(), VehicleDeliveryGoodsInfoActivity.class);
        // Putting a DeliveryModule in an intent compiles only if the class is Serializable or
        // Parcelable.
        intent.putExtra(DELIVERY_KEY,deliveryModule);
        startActivity(intent);
    }

    private DeliveryModule loadDataDeliveryModule(){
        // A new object is built on every press from the latest captured texts.
        DeliveryModule delivery=new DeliveryModule();
        delivery.setDeliveryName(delivererName);
        delivery.setDeliveryPhone(delivererPhone);
        delivery.setDeliveryAddress(delivererAddress);
        delivery.setReceivedName(receiverName);
        delivery.setReceivedPhone(receiverPhone);
        delivery.setReceivedAddress(receiverAddress);
        return delivery;
    }
}
