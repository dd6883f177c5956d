// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (not served by any registry),
// written from this app's callers: onStart runs on the caller's thread before the request,
// onSuccess / onFailure on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
