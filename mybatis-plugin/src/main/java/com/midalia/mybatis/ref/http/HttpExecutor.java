package com.midalia.mybatis.ref.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Interface to execute http request
 *
 */
public interface HttpExecutor {
    /**
     * Executes the given http request synchronously,
     * and will return the result in the given handler
     * @param request the http request to execute
     * @param handler to handle the request
     */
    public <T> void execute(final HttpUriRequest request, HttpHandler<T> handler);

}
