/*
 * Collects string parameters and a URL, then turns them into a POST whose body is one flat JSON
 * object built from the parameters. Call url before build; param can be called any number of
 * times.
 */
package com.midalia.mybatis.ref.http;

import com.ref.idea.common.data.BasicData;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class HttpPostBuilder extends BasicData {
    private HttpPostBuilder() {
    }

    private final Map<String, String> params = new HashMap<String, String>();
    private String url;

    public static HttpPostBuilder builder() {
        return new HttpPostBuilder();
    }

    /**
     * Parameters live in a HashMap, so repeating a key keeps only the last value, and the JSON key
     * order is not the call order.
     */
    public HttpPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpPostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpPost build() {
        // A missing URL fails at once with an unchecked exception rather than producing a request
        // with no target.
        if (url == null) throw new RuntimeException("url required");

        try {
            JSONObject req = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) req.put(entry.getKey(), entry.getValue());

            final HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new StringEntity(req.toString(), ContentType.APPLICATION_JSON));
            return httpPost;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

}
