/*
 * Wraps the simple executor in a loop. Each attempt reports to an adapter that forwards results
 * and business errors straight to the caller's handler but holds back network errors. After a
 * network error the strategy decides whether to sleep and try again; only when it says no is the
 * last error passed on.
 */
package com.midalia.mybatis.ref.http;

import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpUriRequest;

public class RetryHttpExecutor extends SimpleHttpExecutor {

    private final long interval;
    private final RetryStrategy strategy;
    /**
     * Starts at -1 so the first increment hands the strategy 0; as an instance field, it keeps
     * adding up across execute calls on the same executor.
     */
    private int retriedCount = -1;

    protected RetryHttpExecutor(long interval, RetryStrategy retryStrategy) {
        this.interval = interval;
        this.strategy = retryStrategy;
    }


    @Override
    public <T> void execute(HttpUriRequest request, HttpHandler<T> handler) {
        boolean shouldRetry;
        do {
            HttpHandlerAdapter<T> adapter = new HttpHandlerAdapter<T>(handler);
            super.execute(request, adapter);
            // With RetryFixedTimes(3), failed attempts give counts 0, 1, 2 (retry) and then 3
            // (stop), so there are at most four attempts.
            shouldRetry = adapter.hasNetException && strategy.shouldRetry(++retriedCount);

            if (shouldRetry) try {
                // An interrupt during the wait is swallowed, and the next attempt starts at once.
                Thread.sleep(interval);
            } catch (InterruptedException ignored) {
            }

            if (adapter.hasNetException && !shouldRetry) {
                handler.onNetException(adapter.exception);
            }

        } while (shouldRetry);
    }

    public int getRetriedCount() {
        return retriedCount;
    }

    private static class HttpHandlerAdapter<T> implements HttpHandler<T> {

        private HttpHandler<T> handler;
        private boolean hasNetException = false;
        private Exception exception;

        public HttpHandlerAdapter(HttpHandler<T> handler) {
            this.handler = handler;
        }

        @Override
        public void onResult(T t) {
            handler.onResult(t);
        }

        @Override
        public void onNetException(Exception ex) {
            hasNetException = true;
            exception = ex;
        }

        @Override
        public void onBizException(int code, String message) {
            handler.onBizException(code, message);
        }

        @Override
        public Type getType() {
            return handler.getType();
        }
    }
}
