/*
 * Strategy that always asks for another retry, so network failures repeat without end; one shared
 * instance is created on the first getInstance call through the nested interface holder.
 */
package com.midalia.mybatis.ref.http;

public class RetryTillSuccess implements RetryStrategy {
    public static RetryTillSuccess getInstance() {
        return LazyInitialization.INSTANCE;
    }

    private static interface LazyInitialization {
        RetryTillSuccess INSTANCE = new RetryTillSuccess();
    }

    private RetryTillSuccess() {
    }

    @Override
    public boolean shouldRetry(int retriedCount) {
        return true;
    }
}
