// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served by any registry), written
// from this app's callers: carries the response body in the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
