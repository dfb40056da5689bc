/*
 * Exercises the licence code in four ways. Activation runs through ActivationDriver and the
 * RefConfigurable page against a local licence server. The retrying HTTP executor runs against a
 * plain local HttpServer. HttpPostBuilder must build a JSON body, and MLicenseValidator must
 * require the server for five-seat licences. Recorder turns each HttpHandler callback into short
 * text, so one string comparison checks both the request count and which callback ran.
 */
package com.midalia.mybatis.ref;

import com.google.gson.Gson;
import com.midalia.mybatis.PluginFixture;
import com.midalia.mybatis.generate0.converter.Utils;
import com.midalia.mybatis.ref.http.HttpExecutorFactory;
import com.midalia.mybatis.ref.http.HttpHandler;
import com.midalia.mybatis.ref.http.HttpPostBuilder;
import com.midalia.mybatis.ref.http.RetryFixedTimes;
import com.midalia.mybatis.ref.license.ActivationDriver;
import com.midalia.mybatis.ref.license.LicenseData;
import com.midalia.mybatis.ref.license.RefConfigurable;
import com.midalia.mybatis.util.JavaUtils;
import com.sun.net.httpserver.HttpServer;

import host.LicenseServer;

import java.io.File;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;

import net.nicholaswilliams.java.licensing.License;

import org.apache.http.util.EntityUtils;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LicenseTest {
    private static class Recorder implements HttpHandler<LicenseData> {
        /**
         * Callbacks append without separators, so a second callback would show up as run-together
         * text and fail the comparison.
         */
        String events = "";

        public void onResult(LicenseData data) {
            events += "result " + data.getProductKey();
        }

        public void onNetException(Exception ex) {
            events += "net";
        }

        public void onBizException(int code, String message) {
            events += "biz " + code + " " + message;
        }

        public Type getType() {
            return LicenseData.getType();
        }
    }

    @Test
    public void activationIsRefusedAndNoLicenceIsValid() throws Exception {
        // Called only for its side effect; the project is not used.
        PluginFixture.project();
        // A blank key gives License key invalid with no server running at all.
        assertEquals("License key invalid", ActivationDriver.activate(" ").getMessage());
        // createComponent returns the key field, and setText enters the key that apply sends.
        final RefConfigurable page = new RefConfigurable();
        ((JTextField) page.createComponent()).setText("ABC-123");
        // Serves port 443 with data from license-server beside plugin.path; it is stopped in
        // finally even when apply throws.
        com.sun.net.httpserver.HttpsServer server = LicenseServer.start(443, new File(System.getProperty("plugin.path"), "../license-server"));
        try {
            String out = PluginFixture.output(new Runnable() {
                public void run() {
                    try {
                        page.apply();
                    } catch (Exception e) {
                        // Runnable.run cannot throw checked exceptions, so the one from apply is
                        // wrapped.
                        throw new IllegalStateException(e);
                    }
                }
            });
            // A refused key is printed as a message rather than thrown.
            assertEquals("Activation Failed: License key refused by the licence server", out.trim());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the same key gives the network message instead, so the two
        // failure kinds stay apart.
        assertEquals("Activation fails, check the network and try again later", ActivationDriver.activate("ABC-123").getMessage());
        assertFalse(JavaUtils.refValid());
        // isValid must reject a licence whose goodBeforeDate is 1.
        LicenseData expired = new Gson().fromJson("{productKey:'k',numberOfLicenses:1,goodBeforeDate:1}", LicenseData.class);
        assertFalse(JavaUtils.isValid(expired));
    }

    @Test
    public void retriesFollowNetworkFailuresOnly() throws Exception {
        // A one-element array lets the handler lambda see each new body that the loop sets.
        final String[] body = {"not json"};
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 makes the system choose a free port, which the URL then reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The declared length is the string length, which equals the byte count because every
            // reply is ASCII.
            exchange.sendResponseHeaders(200, body[0].length());
            exchange.getResponseBody().write(body[0].getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String[] replies = {"not json", "{verified:false,message:'no'}", "{verified:true,productKey:'k'}"};
        // With RetryFixedTimes(2), unparsable JSON counts as a network failure and is sent three
        // times, one try plus two retries, before onNetException. verified:false calls
        // onBizException once with code 0 and its message. A verified reply calls onResult once
        // with productKey k.
        String[] expected = {"3 net", "1 biz 0 no", "1 result k"};
        try {
            for (int i = 0; i < replies.length; i++) {
                body[0] = replies[i];
                // Reset for each case, so the count covers a single execute call.
                requests.set(0);
                Recorder recorder = new Recorder();
                HttpExecutorFactory.newRetryExecutor(0, new RetryFixedTimes(2)).execute(HttpPostBuilder.builder().url(url).build(), recorder);
                assertEquals(expected[i], requests.get() + " " + recorder.events);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void postCarriesItsParamsAsOneJsonObject() throws Exception {
        try {
            // A post with params but no url is refused with url required.
            HttpPostBuilder.builder().param("a", "1").build();
            fail();
        } catch (RuntimeException e) {
            assertEquals("url required", e.getMessage());
        }
        // The params become one JSON object in the entity: a=1 and b=2 give exactly two keys, with
        // b read back as the string 2.
        String json = EntityUtils.toString(HttpPostBuilder.builder().url("http://localhost/").param("a", "1").param("b", "2").build().getEntity());
        assertEquals("2", new JSONObject(json).getString("b"));
        assertEquals(2, new JSONObject(json).length());
    }

    @Test
    public void onlyFiveSeatLicencesNeedTheServer() {
        // A one-seat licence passes without a product key or any network use.
        new Utils.MLicenseValidator().validateLicense(new License.Builder().withNumberOfLicenses(1).build());
        try {
            // Five seats make the validator need the server; here it throws, and the message says
            // so.
            new Utils.MLicenseValidator().validateLicense(new License.Builder().withProductKey("k").withNumberOfLicenses(5).build());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Network is required for your purchased license"));
        }
    }
}
