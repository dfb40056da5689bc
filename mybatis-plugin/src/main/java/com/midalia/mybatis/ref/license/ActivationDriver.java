/*
 * Sends the license key and the machine's MAC address to the activation service and turns the
 * outcome into an ActivationResult. The handler stores its outcome in a Ref, and because the
 * executor runs synchronously on this thread, the Ref is filled before activate returns.
 */
package com.midalia.mybatis.ref.license;

import com.intellij.openapi.util.Ref;
import com.midalia.mybatis.ref.http.HttpExecutorFactory;
import com.midalia.mybatis.ref.http.HttpHandler;
import com.midalia.mybatis.ref.http.HttpPostBuilder;
import com.midalia.mybatis.ref.http.RetryFixedTimes;
import com.midalia.mybatis.util.JavaUtils;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.HttpPost;

/**
 * Facade of the activation procedure
 */
public final class ActivationDriver {

    public static ActivationResult activate(final String licenseKey) {



        // Blank keys are rejected before any network call.
        if (StringUtils.isBlank(licenseKey)) return ActivationResult.fail("License key invalid");

        final Ref<ActivationResult> ref = Ref.create();

        HttpHandler<LicenseData> httpHandler = new HttpHandler<LicenseData>() {
            @Override
            public void onResult(LicenseData result) {
                ref.set(ActivationResult.success(result));
            }

            @Override
            public void onNetException(Exception ex) {
                // The exception detail is dropped; the user sees only a fixed hint.
                ref.set(ActivationResult.fail("Activation fails, check the network and try again later"));
            }

            @Override
            public void onBizException(int code, String message) {
                // The server's message is shown to the user as given.
                ref.set(ActivationResult.fail(message));
            }

            @Override
            public Type getType() {
                return LicenseData.getType();
            }
        };

        final JavaUtils.SystemData systemData = JavaUtils.SystemData.getInstance();
        final HttpPost httpPost = HttpPostBuilder.builder()
                .url("https://activation.example/activate")
                .param("no", licenseKey)
                .param("md5", systemData.getMacAddress())
                .build();
        // Network failures are retried three times one second apart, four attempts in all, before
        // the fixed network message is set.
        HttpExecutorFactory.newRetryExecutor(1000, new RetryFixedTimes(3)).execute(httpPost, httpHandler);

        return ref.get();

    }

}
