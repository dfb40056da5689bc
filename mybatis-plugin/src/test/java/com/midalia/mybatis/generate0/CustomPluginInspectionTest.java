/*
 * Runs the inspection of generator configurations through Host.inspect on small gen.xml files
 * built from GeneratorTest.HEAD and one context. A plugin type that no added jar supplies is
 * reported once, with a quick fix. The report stays until GeneratorDriver.addCustomPluginUrl
 * registers a jar holding that class. A blank type is also reported. The last test checks that the
 * DOM model reaches from a table attribute up to its Context and GeneratorConfiguration.
 */
package com.midalia.mybatis.generate0;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder.Problem;
import com.midalia.mybatis.PluginFixture;
import com.midalia.mybatis.generate0.dom.Context;
import com.midalia.mybatis.generate0.dom.GeneratorConfiguration;
import com.midalia.mybatis.generate0.dom.Plugin;

import host.Host;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CustomPluginInspectionTest {
    static PsiFile config(String body) throws Exception {
        // Wraps body in a context with id c and opens the resulting gen.xml from a new project.
        return Host.openFile(PluginFixture.project("gen.xml", GeneratorTest.HEAD + "<context id=\"c\">" + body + "</context></generatorConfiguration>"), "gen.xml");
    }

    @Test
    public void flagsPluginsNoJarHoldsUntilOneIsAdded() throws Exception {
        PsiFile file = config("<plugin type=\"org.mybatis.generator.plugins.ToStringPlugin\"/><plugin type=\"com.example.CustomPluginInspect\"/>");
        List<Problem> problems = Host.inspect(file);
        // ToStringPlugin is not reported, only the custom class, so exactly one problem is
        // expected.
        assertEquals(1, problems.size());
        assertEquals("Can't find custom plugin", problems.get(0).message);
        assertEquals("Add custom plugin dependency", problems.get(0).fixes[0].getName());
        // The problem sits on the type attribute value, whose parent DOM element is the Plugin.
        assertEquals("com.example.CustomPluginInspect", ((GenericAttributeValue<?>) problems.get(0).element).getStringValue());
        assertTrue(problems.get(0).element.getParent() instanceof Plugin);
        // Adding a jar that holds the class clears the problem on the same open file. findClass
        // takes no project, so keep this class name distinct from the ones other tests expect to
        // be absent.
        GeneratorDriver.addCustomPluginUrl(file.getProject(), GeneratorTest.jar("com/example/CustomPluginInspect"));
        assertEquals(0, Host.inspect(file).size());
    }

    @Test
    public void flagsBlankPluginType() throws Exception {
        // An empty type attribute yields one problem as well.
        assertEquals(1, Host.inspect(config("<plugin type=\"\"/>")).size());
    }

    @Test
    public void domReachesContextAndConfiguration() throws Exception {
        Project project = PluginFixture.project("gen.xml", GeneratorTest.HEAD + "<context id=\"c\"><table tableName=\"USERS\"/></context></generatorConfiguration>");
        DomElement value = DomUtil.getDomElement(PluginFixture.at(project, "gen.xml", "tableName=\"U"));
        assertEquals("USERS", ((GenericAttributeValue<?>) value).getStringValue());
        // With strict set to true, the walk skips the value itself and climbs to the enclosing
        // context with id c. It then reaches the root, which holds one context.
        assertEquals("c", DomUtil.getParentOfType(value, Context.class, true).getId().getStringValue());
        assertEquals(1, DomUtil.getParentOfType(value, GeneratorConfiguration.class, true).getContexts().size());
    }
}
