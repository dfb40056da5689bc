/*
 * Drives the two completion contributors directly rather than through the host's completion run.
 * run() builds the provider a contributor class holds as its nested class $1, passes it the PSI
 * element found by a marker text in a file, and returns the filled result set. The tests check
 * data source property names, generator property names and their boolean values, and that nothing
 * is offered in other places. The project mixes a MyBatis configuration, an unrelated beans file,
 * and a generator configuration whose property names differ in case or are blank.
 */
package com.midalia.mybatis.contributor;

import com.intellij.codeInsight.completion.*;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.XmlPatterns;
import com.intellij.util.ProcessingContext;
import com.midalia.mybatis.PluginFixture;

import host.Host;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

public class CompletionTest {
    /**
     * Marker texts that end where the name value of the first property under dataSource or
     * javaModelGenerator begins.
     */
    private static final String DS = "<dataSource><property name=\"", GEN = "<javaModelGenerator><property name=\"";

    private static Project project() throws Exception {
        return PluginFixture.project("c.xml", "<configuration><properties><property name=\"\"/></properties><environments><environment>"
                + "<dataSource><property name=\"\"/></dataSource></environment></environments></configuration>",
                "o.xml", "<beans><dataSource><property name=\"\"/></dataSource></beans>",
                "g.xml", "<generatorConfiguration><context><jdbcConnection><property name=\"\"/></jdbcConnection><javaModelGenerator>"
                + "<property name=\"trimStrings\" value=\"\"/><property name=\"TRIMSTRINGS\" value=\"\"/>"
                + "<property name=\" \" value=\"\"/></javaModelGenerator></context></generatorConfiguration>");
    }

    private static CompletionResultSet run(Class<? extends CompletionContributor> type, Project p, String path, String marker) throws Exception {
        // Loads the nested class named $1 and takes its constructor that receives the contributor
        // instance, so the provider under test must be that class.
        Constructor<?> c = Class.forName(type.getName() + "$1").getDeclaredConstructor(type);
        // That constructor is not public, so it must be made accessible before newInstance.
        c.setAccessible(true);
        // The contributor's registered pattern is bypassed here. Any refusal to offer names at a
        // given place must therefore come from the provider itself, which the tests below rely on.
        CompletionResultSet result = new CompletionResultSet();
        ((CompletionProvider<CompletionParameters>) c.newInstance(type.newInstance()))
                .addCompletionVariants(new CompletionParameters(PluginFixture.at(p, path, marker)), new ProcessingContext(), result);
        return result;
    }

    /**
     * No lookup strings and no stopHere call: the provider must leave the result untouched so
     * later contributors could still run.
     */
    private static void assertNothing(CompletionResultSet result) {
        assertEquals("[]", result.getLookupStrings().toString());
        assertFalse(result.isStopped());
    }

    @Test
    public void dataSourcePropertyNames() throws Exception {
        CompletionResultSet result = run(DatasourcePropertyContributor.class, project(), "c.xml", DS);
        // driver, url, username and password must be the first four, in this order. Since
        // getLookupStrings sorts by priority, they must outrank the rest or have been added first
        // with equal priority.
        assertEquals(Arrays.asList("driver", "url", "username", "password"), result.getLookupStrings().subList(0, 4));
        assertTrue(result.getLookupStrings().containsAll(Arrays.asList("defaultTransactionIsolationLevel", "driver.encoding",
                "poolMaximumActiveConnections", "poolMaximumIdleConnections", "poolMaximumCheckoutTime", "poolTimeToWait", "poolPingQuery",
                "poolPingEnabled", "poolPingConnectionsNotUsedFor", "initial_context", "data_source", "env.encoding")));
        // Sixteen in all: the four above plus the twelve listed, so there are no duplicates or
        // extra names.
        assertEquals(16, result.getLookupStrings().size());
        assertTrue(result.isStopped());
    }

    @Test
    public void generatorPropertyNamesAndValues() throws Exception {
        Project p = project();
        CompletionResultSet result = run(GeneratorPropertyNameValueContributor.class, p, "g.xml", GEN);
        // The exact list and order are checked. trimStrings is offered even at a property already
        // named trimStrings, so existing names are not filtered out.
        assertEquals("[constructorBased, enableSubPackages, immutable, rootClass, trimStrings]", result.getLookupStrings().toString());
        assertTrue(result.isStopped());
        // Both spellings give [true, false], so the property name is matched without regard to
        // case.
        for (String name : new String[]{"trimStrings", "TRIMSTRINGS"}) {
            assertEquals("[true, false]", run(GeneratorPropertyNameValueContributor.class, p, "g.xml", name + "\" value=\"").getLookupStrings().toString());
        }
    }

    @Test
    public void nothingElsewhereNorWithoutLicence() throws Exception {
        Project p = project();
        Class<DatasourcePropertyContributor> d = DatasourcePropertyContributor.class;
        Class<GeneratorPropertyNameValueContributor> g = GeneratorPropertyNameValueContributor.class;
        // A property under properties, not under dataSource, gets no data source names.
        assertNothing(run(d, p, "c.xml", "<properties><property name=\""));
        // o.xml has a dataSource but its root is beans, not configuration, so nothing is offered.
        assertNothing(run(d, p, "o.xml", DS));
        // A name holding only a space gets no value list.
        assertNothing(run(g, p, "g.xml", "\" \" value=\""));
        // Properties under jdbcConnection are not offered the javaModelGenerator names.
        assertNothing(run(g, p, "g.xml", "<jdbcConnection><property name=\""));
        // The text <properties lies outside any name attribute value, so this pattern must reject
        // it.
        assertFalse(XmlPatterns.psiElement().inside(XmlPatterns.xmlAttributeValue().inside(XmlPatterns.xmlAttribute().withName("name")))
                .accepts(PluginFixture.at(p, "c.xml", "<properties")));
        // The generator provider offers nothing inside a MyBatis configuration's dataSource.
        assertNothing(run(g, p, "c.xml", DS));
        // Through Host.complete, the two places that the direct runs filled give an empty list. So
        // the registered path adds a condition that the providers alone do not have.
        assertEquals("[]", Host.complete(PluginFixture.at(p, "c.xml", DS)).toString());
        assertEquals("[]", Host.complete(PluginFixture.at(p, "g.xml", GEN)).toString());
    }
}
