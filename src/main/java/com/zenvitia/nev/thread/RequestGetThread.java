/*
 * Sends an HTTP GET to a URL when excute is called and reports the outcome to a Handler; it
 * creates no Thread itself, because xUtils HttpUtils.send runs asynchronously and answers through
 * callbacks. Each constructor stores the context, handler, URL, optional loading dialog and
 * message codes, and creates the one Message that the success callback later fills. While the
 * network is up, the callbacks show the dialog at start and dismiss it at the end, and a success
 * posts the body string with the success code. A failure, or a missing network, brings a toast and
 * posts the failure code only when one was given.
 */
package com.zenvitia.nev.thread;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvitia.nev.util.ConnectUtil;
import com.zenvitia.nev.util.LogHelper;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestGetThread implements MyRequestThread {
    /**
     * Turns the debug logging of failures and response bodies on for every instance; nothing here
     * changes it.
     */
    private boolean isLog = true;

    /**
     * Stays -1 when a constructor without a failure code is used, and -1 means nothing is sent to
     * the handler on failure or when offline.
     */
    int failurecode = -1;
    /**
     * May be null; each callback checks it before showing or dismissing it.
     */
    LoadingDialog loaddialog;
    public static final String TAG = "RequestPostThread";
    Handler handler;
    Context context;
    String httpurl;
    String resultString;
    int successcode;

    /**
     * 返回失败后仍然需要操作时使用
     * @param context
     * @param httpurl
     * @param handler
     * @param loaddialog
     * @param successcode
     * @param failurecode
     */
    public RequestGetThread(Context context, Handler handler, String httpurl, LoadingDialog loaddialog, int successcode, int failurecode){
        // Use this form when the caller must also hear about failures: failurecode 2 makes both
        // the offline branch and onFailure call sendEmptyMessage(2).
        this.context=context;
        this.handler=handler;
        this.httpurl=httpurl;
        this.loaddialog = loaddialog;
        msg=new Message();
        this.successcode=successcode;
        this.failurecode=failurecode;
    }

    /**
     * The Dialog argument must be a LoadingDialog or null, otherwise the cast throws
     * ClassCastException; failures are not reported to the handler.
     */
    public RequestGetThread(Context context,Handler handler,String httpurl,Dialog loaddialog,int successcode){
        this.context=context;
        this.handler=handler;
        this.httpurl=httpurl;
        this.loaddialog = (LoadingDialog) loaddialog;
        this.successcode = successcode;
        msg=new Message();
    }
    /**
     * 构造方法
     * @param context
     * @param httpurl
     * @param handler
     * @param successcode
     */
    public RequestGetThread(Context context,Handler handler,String httpurl,int successcode){
        // No dialog and no failure code: the dialog field stays null and failures are only
        // toasted.
        this.context=context;
        this.handler=handler;
        this.httpurl=httpurl;
        msg=new Message();
        this.successcode=successcode;
    }
    /**
     * Created once in every constructor and reused by onSuccess, which sets what and obj before
     * sending it.
     */
    Message msg;

    @Override
    public void excute() {
        // Checked once before sending; when there is no network, no request is made and the else
        // branch handles the failure at once.
        if(ConnectUtil.checkNetworkState(context)){
            //在这里进行网络访问操作,并返回结果
            HttpUtils http = new HttpUtils();
            // A cache expiry of zero keeps the GET from being answered from the xUtils response
            // cache, so each call reaches the server.
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET,
                    httpurl,
                    new RequestCallBack<String>() {
                        public void onStart() {

                            if (loaddialog != null) {
                                loaddialog.show();
                            }

                        }
                        @Override
                        public void onFailure(HttpException error, String message) {
                            if (loaddialog != null) {
                                loaddialog.dismiss();
                            }
                            if (isLog) {
                                LogHelper.w(TAG, "error >> request post failed");
                            }
                            ToastUtil.toast(context, "服务器错误");
                            // Server or transport errors end here; the handler gets only the code,
                            // not the error or the message text.
                            if(failurecode!=-1){
                                handler.sendEmptyMessage(failurecode);
                            }

                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (loaddialog != null){
                                loaddialog.dismiss();

                            }

                            // The raw body is passed on unparsed: the handler receives it as
                            // msg.obj, with msg.what set to successcode.
                            resultString=responseInfo.result;
                            msg.what=successcode;
                            msg.obj=resultString;
                            if (isLog) {
                                LogHelper.d(TAG, " resultString >> "+resultString);
                            }
                            handler.sendMessage(msg);
                        }
                    });
        }else{
            ToastUtil.toast(context, "网络已断开");
            if (isLog) {
                LogHelper.w(TAG, "error >> no access to network");
            }
            if (failurecode != -1) {
                handler.sendEmptyMessage(failurecode);
            }
        }

    }
}
