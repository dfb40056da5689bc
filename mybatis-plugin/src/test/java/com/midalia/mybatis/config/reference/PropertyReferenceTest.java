/*
 * Verifies ${name} placeholders in MyBatis configuration and generator XML. Each placeholder must
 * resolve either to a key in the properties file named by the resource attribute of properties, or
 * to a property element declared in the XML itself. The shared project holds c.xml with
 * db.properties under src/main/resources, and g.xml with gen.properties at the root. The second
 * test reuses that project to check that PropertyResourceConverter finds a properties file from a
 * partial path and lists every properties file as a variant.
 */
package com.midalia.mybatis.config.reference;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;
import com.midalia.mybatis.PluginFixture;
import com.midalia.mybatis.contributor.PropertyResourceConverter;

import host.Host;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class PropertyReferenceTest {
    private static Project project() throws Exception {
        // Each XML has one placeholder per case: a key found only in the properties file, and a
        // name declared only in the XML. c.xml also has a name containing a space and an empty
        // name. db.properties holds a=b so that ${a b} has a near miss to avoid.
        return PluginFixture.project("c.xml", "<configuration><properties resource=\"db.properties\"><property name=\"only.xml\" value=\"x\"/>"
                + "<property name=\"a b\" value=\"${a b}\"/><property name=\"\" value=\"${}\"/></properties><environments><environment><dataSource>"
                + "<property name=\"url\" value=\"${jdbc.url}\"/><property name=\"o\" value=\"${only.xml}\"/></dataSource></environment></environments></configuration>",
                "src/main/resources/db.properties", "a=b\njdbc.url=jdbc:h2:mem:x\n",
                "g.xml", "<generatorConfiguration><properties resource=\"gen.properties\"><property name=\"gen.xml\" value=\"y\"/></properties>"
                + "<context><javaModelGenerator><property name=\"rootClass\" value=\"${gen.root}\"/><property name=\"p\" value=\"${gen.xml}\"/>"
                + "</javaModelGenerator></context></generatorConfiguration>",
                "gen.properties", "gen.root=a.B\n");
    }

    private static PsiReference ref(Project p, String path, String value) throws Exception {
        // PluginFixture.at finds the element by the text value=" plus the value. Exactly one
        // PropPropertiesReference is required, even for values that resolve to nothing.
        List<PsiReference> refs = Host.references(PluginFixture.at(p, path, "value=\"" + value));
        assertEquals(1, refs.size());
        assertTrue(refs.get(0) instanceof PropPropertiesReference);
        return refs.get(0);
    }

    private static String resolved(Project p, String path, String value) throws Exception {
        PsiElement target = ref(p, path, value).resolve();
        // Renders a target as file name and text. A properties key shows as its whole line, e.g.
        // jdbc.url=jdbc:h2:mem:x, while an XML property shows as its name value, e.g. only.xml.
        return target == null ? null : target.getContainingFile().getName() + ":" + target.getText();
    }

    @Test
    public void placeholdersResolveToPropertiesFilesThenXml() throws Exception {
        Project p = project();
        assertEquals("db.properties:jdbc.url=jdbc:h2:mem:x", resolved(p, "c.xml", "${jdbc.url}"));
        assertEquals("c.xml:only.xml", resolved(p, "c.xml", "${only.xml}"));
        assertEquals("gen.properties:gen.root=a.B", resolved(p, "g.xml", "${gen.root}"));
        assertEquals("g.xml:gen.xml", resolved(p, "g.xml", "${gen.xml}"));
        PsiReference r = ref(p, "c.xml", "${jdbc.url}");
        // The reference range covers only the key inside ${ }; cut from the element text it must
        // give exactly jdbc.url.
        assertEquals("jdbc.url", r.getRangeInElement().substring(r.getElement().getText()));
        // A plain value, an empty placeholder and a name with a space each still get one
        // reference, but it resolves to null. ${a b} must not match the key a in db.properties.
        for (String value : new String[]{"x", "${}", "${a b}"}) assertNull(value, resolved(p, "c.xml", value));
    }

    @Test
    public void resourceConverterFindsPropertiesFiles() throws Exception {
        Project p = project();
        ConvertContext context = new ConvertContext(DomUtil.getDomElement(PluginFixture.at(p, "c.xml", "resource=\"")));
        PropertyResourceConverter converter = new PropertyResourceConverter();
        // The partial path resources/db.properties is enough to find
        // src/main/resources/db.properties; an unknown name gives null.
        assertEquals("db.properties", converter.fromString("resources/db.properties", context).getName());
        assertNull(converter.fromString("other.properties", context));
        TreeSet<String> names = new TreeSet<String>();
        // Variants span the whole project, so gen.properties appears although c.xml names only
        // db.properties. The TreeSet makes their order irrelevant.
        for (PsiFile file : converter.getVariants(context)) names.add(file.getName());
        assertEquals("[db.properties, gen.properties]", names.toString());
    }
}
