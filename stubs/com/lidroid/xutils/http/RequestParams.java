// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served by any registry), written
// from this app's callers: body parameters (text and files) sent by HttpUtils, UTF-8.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public String getCharset() {
        return "UTF-8";
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** Query-string parameters: none, as no caller adds any. */
    public List<NameValuePair> getQueryStringParams() {
        return null;
    }

    /** Text body parameters, in the order they were added (read by HttpUtils). */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /** File body parameters; any present makes HttpUtils send multipart/form-data. */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
