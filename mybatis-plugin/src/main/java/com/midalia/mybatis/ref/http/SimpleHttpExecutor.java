/*
 * Runs a request once on the calling thread, reads the whole response body as text, and uses Gson
 * to turn it into the type the handler names. The parsed object decides which callback fires: a
 * failed verification becomes a business error, otherwise the object itself is the result. Any
 * exception on the way, from connecting to parsing, is reported as a network error.
 */
package com.midalia.mybatis.ref.http;

import com.google.gson.Gson;

import java.nio.charset.Charset;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class SimpleHttpExecutor implements HttpExecutor {

    protected SimpleHttpExecutor() {
    }

    @Override
    public <T> void execute(HttpUriRequest request, HttpHandler<T> handler) {
        try {
            // TLS context backed by the default trust store
            SSLContext sslContext = SSLContexts.custom().useTLS().build();

            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                    sslContext);
            CloseableHttpClient client = HttpClients.custom()
                    .setSSLSocketFactory(sslsf).build();

            HttpResponse response = client.execute(request);

            final String resp = EntityUtils.toString(response.getEntity());
            Gson gson = new Gson();
            // The handler's type must describe a BasicRespData subtype; an empty body gives null
            // here, and the isVerified call then throws, which the catch reports as a network
            // error.
            BasicRespData data = gson.fromJson(resp, handler.getType());


            if (!data.isVerified()) {
                // Business errors always carry code 0; only the message comes from the response.
                handler.onBizException(0, data.getMessage());
            } else {
                handler.onResult((T) data);
            }


        } catch (Exception e) {
            handler.onNetException(e);
        }
    }


    /**
     * Builds a client with the ten-second timeouts and the UTF-8 charset declared below.
     */
    protected HttpClient createHttpClient() {
        return HttpClientBuilder.create()
                .setDefaultConnectionConfig(CONN_CONFIG)
                .setDefaultRequestConfig(REQ_CONFIG)
                .build();
    }

    /**
     * Milliseconds, used for connecting, for waiting for a pooled connection and for waiting on
     * socket data.
     */
    protected static final int TIMEOUT = 10000;
    protected static final RequestConfig REQ_CONFIG = RequestConfig.custom()
            .setConnectTimeout(TIMEOUT)
            .setConnectionRequestTimeout(TIMEOUT)
            .setSocketTimeout(TIMEOUT)
            .build();
    protected static final ConnectionConfig CONN_CONFIG = ConnectionConfig.custom()
            .setCharset(Charset.forName("UTF-8"))
            .build();

}
