package com.midalia.mybatis.ref.http;

import java.lang.reflect.Type;

/**
 * Exactly one of the three callbacks fires per attempt. getType must name a BasicRespData subtype,
 * since the executor treats the parsed body as one.
 */
public interface HttpHandler<T> {
    /**
     * Invoked on success
     * <p/>
     * Will be invoked with the same thread as the callback was executed
     *
     * @param t the result, deserialized from the http response data
     */
    public abstract void onResult(T t);

    /**
     * Invoked when executing the request or reading the response fails
     */
    public abstract void onNetException(Exception ex);

    /**
     * Invoked when biz verification failed
     */
    public abstract void onBizException(int code, String message);


    /**
     * Type of the T to be resolved
     */
    public Type getType();
}
