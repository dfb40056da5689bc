/*
 * Static factory for the two executors, whose constructors are protected, so callers outside the
 * package go through here.
 */
package com.midalia.mybatis.ref.http;

public final class HttpExecutorFactory{


    public static HttpExecutor newSimpleExecutor() {
        return new SimpleHttpExecutor();
    }

    public static RetryHttpExecutor newRetryExecutor(long interval, RetryStrategy strategy) {
        return new RetryHttpExecutor(interval, strategy);
    }


}
