/* Small working replacement for xUtils 3 (not served by the registry): the params of one request. */
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** A File goes as a file part, anything else as a text part. */
    public void addBodyParameter(String name, Object value) {
        bodyParams.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
