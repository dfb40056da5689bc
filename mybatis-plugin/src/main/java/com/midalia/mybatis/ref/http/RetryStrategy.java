/*
 * Decides, from how many retries have already happened, whether the executor should try once more.
 */
package com.midalia.mybatis.ref.http;

public interface RetryStrategy {

    boolean shouldRetry(int retriedCount);

}
