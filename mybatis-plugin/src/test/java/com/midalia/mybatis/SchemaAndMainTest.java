/*
 * Checks two things through the plugin's own entry points. Every StandardResourceProvider that
 * Host.createAll returns for standardResourceProvider must register exactly one DTD URL, and the
 * file it names must be reachable on the classpath. Running test.main with no arguments must print
 * findUserCompanies as its last line.
 */
package com.midalia.mybatis;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SchemaAndMainTest {
    @Test
    public void generatorDtdResolvesToTheBundledCopy() throws Exception {
        // Called only for its side effect; the returned project is not used.
        PluginFixture.project();
        final List<String> urls = new ArrayList<String>();
        for (StandardResourceProvider provider : Host.createAll("standardResourceProvider", StandardResourceProvider.class)) {
            provider.registerResources(new ResourceRegistrar() {
                public void addStdResource(String resource, String fileName) {
                }

                // Only this overload records the URL and checks that fileName loads through
                // klass.getResource. Registrations through the other overloads are ignored, so the
                // assertion below never sees them.
                public void addStdResource(String resource, String fileName, Class klass) {
                    urls.add(resource);
                    assertNotNull(fileName, klass.getResource(fileName));
                }

                public void addStdResource(String resource, String version, String fileName, Class klass) {
                }

                public void addIgnoredResource(String url) {
                }
            });
        }
        // Exact list equality, so a second three-argument registration makes this fail.
        assertEquals("[http://mybatis.org/dtd/mybatis-generator-config_1_0.dtd]", urls.toString());
    }

    @Test
    public void mainPrintsTheStatementIdLast() {
        String out = PluginFixture.output(new Runnable() {
            public void run() {
                test.main(new String[0]);
            }
        });
        // After trim, the output must end with a newline followed by findUserCompanies. That means
        // the statement id is on the final line and at least one line was printed before it.
        assertTrue(out, out.trim().endsWith("\nfindUserCompanies"));
    }
}
