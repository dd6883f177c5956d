/*
 * Posts RequestParams to a URL when excute is called and reports the result to a Handler; it
 * creates no Thread itself, because xUtils HttpUtils.send is asynchronous and answers through
 * callbacks. Each constructor keeps the context, params, handler, URL, optional loading dialog and
 * codes, and builds the one Message that onSuccess fills with the body string and the success
 * code. Before sending, the charset and the query-string parameters are logged. A failure or a
 * missing network brings a toast, and a failure message is sent only if a failure code was
 * supplied.
 */
package com.zenvitia.nev.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvitia.nev.util.ConnectUtil;
import com.zenvitia.nev.util.LogHelper;
import com.zenvitia.nev.util.ToastUtil;
import com.zenvitia.nev.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestPostThread implements MyRequestThread {
    private boolean isLog = true;

    /**
     * -1 means no failure code: the two shorter constructors leave it at -1, and then neither
     * onFailure nor the offline branch sends anything.
     */
    int failurecode = -1;
    public static final String TAG = "RequestPostThread";
    Handler handler;
    Context context;
    RequestParams params;
    String httpurl;
    /**
     * Null when the five-argument constructor is used; every callback tests for null first.
     */
    LoadingDialog loaddialog;

    /*
     * 返回失败后仍然需要操作时使用
	 */
    public RequestPostThread(Context context, RequestParams params,
                             Handler handler, String httpurl, LoadingDialog loaddialog,
                             int successcode, int failurecode) {
        // For callers that also need a failure message: with successcode 1 and failurecode 2, a
        // success sends what=1 with the body and a failure sends an empty message 2.
        this.context = context;
        this.params = params;
        this.handler = handler;
        this.httpurl = httpurl;
        this.loaddialog = loaddialog;
        msg = new Message();
        this.successcode = successcode;
        this.failurecode = failurecode;
    }

    /**
     * Shows a loading dialog but reports failures only by toast.
     */
    public RequestPostThread(Context context, RequestParams params,
                             Handler handler, String httpurl, LoadingDialog loaddialog,
                             int successcode) {
        this.context = context;
        this.params = params;
        this.handler = handler;
        this.httpurl = httpurl;
        this.loaddialog = loaddialog;
        msg = new Message();
        this.successcode = successcode;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param params
     * @param httpurl
     * @param handler
     */
    public RequestPostThread(Context context, RequestParams params,
                             Handler handler, String httpurl, int successcode) {
        // No dialog and no failure code. params must not be null, because excute logs its charset
        // while isLog is true.
        this.context = context;
        this.params = params;
        this.handler = handler;
        this.httpurl = httpurl;
        this.successcode = successcode;
        msg = new Message();
    }

    String resultString;

    /**
     * Shared between the constructors and the success callback; it carries successcode in what and
     * the response body in obj.
     */
    Message msg;
    int successcode;

    @Override
    public void excute() {
        // Without a network no request is built; the else branch toasts and reports the failure
        // immediately.
        if (ConnectUtil.checkNetworkState(context)) {
            // 在这里进行网络访问操作,并返回结果
            if (isLog) {
                LogHelper.d(TAG, "RequestPostThread========================");
                LogHelper.d(TAG, "RequestPostThreadCharset >> "+params.getCharset());
                LogHelper.d(TAG, "RequestPostThread========================");
                // Only query-string parameters are logged, and this list may be null when there
                // are none, hence the check.
                if (params.getQueryStringParams()!=null) {
                    for (int i = 0; i < params.getQueryStringParams().size(); i++) {
                        LogHelper.d(TAG, "RequestPostThread >> "+params.getQueryStringParams().get(i).getName()+" = "+params.getQueryStringParams().get(i).getValue());
                    }
                    LogHelper.d(TAG, "RequestPostThread========================");
                }

            }

            HttpUtils http = new HttpUtils();
            // Sets this HttpUtils instance's cache expiry to zero so no earlier response is
            // reused.
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.POST, httpurl, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            // Runs before the request is sent, so the dialog stays visible for the
                            // whole request.
                            if (loaddialog != null){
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
                            // Only the code reaches the handler; the HttpException and the message
                            // text are not passed on.
                            if (failurecode != -1) {
                                handler.sendEmptyMessage(failurecode);
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (loaddialog != null) {
                                loaddialog.dismiss();
                            }

                            // The body is kept on the instance and also goes to the handler
                            // unparsed as msg.obj.
                            resultString = responseInfo.result;
                            msg.what = successcode;
                            msg.obj = resultString;
                            if (isLog) {
                                LogHelper.d(TAG, " resultString >> "+resultString);
                            }
                            handler.sendMessage(msg);
                        }
                    });
        } else {
            // Same flow as a failed request: a toast, a warning, and a failure message only when
            // failurecode is not -1.
            ToastUtil.toast(context, "网络断开");
            if (isLog) {
                LogHelper.w(TAG, "error >> no access to network");
            }
            if (failurecode != -1) {
                handler.sendEmptyMessage(failurecode);
            }
        }

    }
}
