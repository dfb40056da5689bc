/*
 * Allows retries while the count passed in stays below the limit; with a limit of 3, counts 0, 1
 * and 2 retry and 3 stops.
 */
package com.midalia.mybatis.ref.http;

public class RetryFixedTimes implements RetryStrategy {
    private final int retries;

    public RetryFixedTimes(int maxRetries) {
        this.retries = maxRetries;
    }

    @Override
    public boolean shouldRetry(int retriedCount) {
        return retriedCount < retries;
    }
}
