/*
 * Its one button returns the fixed FAKEDATA_ADDRESS string to the calling activity under
 * KEY_ADDRESS_RESULT with RESULT_OK, then closes the screen.
 */
package com.zenvitia.nev.activity.dczs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.BaseActivity;
import com.zenvitia.nev.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChooseAddressActivity extends BaseActivity {
    /**key：当前页面中按钮返回的地址*/
    public static final String KEY_ADDRESS_RESULT = "KEY_ADDRESS_RESULT";
    /**本地默认假数据*/
    private static final String FAKEDATA_ADDRESS = "示例市示例区样板路88号";

    private static final String TAG = "ChooseAddressActivity";

    @ViewInject(R.id.btn_test_return_address)
    private Button btnReturnAddress;

    /**
     * Wired up by ViewUtils.inject in onCreate; before injection the button has no listener.
     */
    @OnClick(R.id.btn_test_return_address)
    private void btnReturnAddressOnClick(View view){
        LogUtil.i(TAG, "btnReturnAddress@ChooseAddressActivity -> onClick~");
        returnAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);

        initNavigationTitle(context.getString(R.string.title_activity_choose_address), true);
        // Runs after setContentView so the button and its @OnClick method can be bound to the
        // inflated layout.
        ViewUtils.inject(this);


    }



    private void returnAddress(){
        Intent intent = new Intent();
        intent.putExtra(KEY_ADDRESS_RESULT, FAKEDATA_ADDRESS);

        // The caller reads the address from the result Intent with KEY_ADDRESS_RESULT; finish
        // returns control, and this result, to it.
        setResult(RESULT_OK, intent);
        finish();
    }


}
