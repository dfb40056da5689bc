/*
 * Checks the value converters of generator configuration attributes against one project shared by
 * the whole class. setUp first creates an H2 database and passes its URL through the
 * host.datasources system property. It then writes a gen.xml that uses every converted attribute,
 * copies the H2 driver jar to lib/h2.jar, and reopens the project; tearDown clears the property.
 * variants() asks an attribute's ResolvingConverter for its variants and renders each with
 * toString, so the tests compare plain strings.
 */
package com.midalia.mybatis.generate0.converter;

import com.intellij.database.model.DasTable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.ResolvingConverter;
import com.midalia.mybatis.PluginFixture;
import com.midalia.mybatis.generate0.GeneratorTest;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ConvertersTest {
    /**
     * Static and replaced in setUp by the reopened project; every test reads this one instance.
     */
    static Project project;

    @BeforeClass
    public static void setUp() throws Exception {
        String url = GeneratorTest.db();
        // Set before the project is built and kept until tearDown; the table and column variants
        // come from this database.
        System.setProperty("host.datasources", url);
        // The table is written in lower case as users, while the database holds USERS.
        project = PluginFixture.project("src/main/java/demo/model/.keep", "", "gen.xml", GeneratorTest.HEAD
                + "<classPathEntry location=\"lib/h2.jar\"/><context id=\"c\" targetRuntime=\"MyBatis3\" defaultModelType=\"flat\">"
                + "<plugin type=\"org.mybatis.generator.plugins.ToStringPlugin\"/><jdbcConnection driverClass=\"org.h2.Driver\" connectionURL=\"" + url + "\"/>"
                + "<javaModelGenerator targetPackage=\"demo.model\" targetProject=\"src/main/java\"/><javaClientGenerator type=\"XMLMAPPER\" implementationPackage=\"demo.model\"/>"
                + "<table tableName=\"users\" enableInsert=\"true\"><generatedKey type=\"post\" column=\"id\" sqlStatement=\"MySql\"/>"
                + "<columnOverride column=\"name\" javaType=\"java.lang.String\" jdbcType=\"VARCHAR\"/></table></context></generatorConfiguration>");
        File h2 = new File(project.getBasePath(), "lib/h2.jar");
        h2.getParentFile().mkdirs();
        // Copies the jar that org.h2.Driver was loaded from, so the lib/h2.jar named by
        // classPathEntry exists. Files.copy fails if that file is already there.
        Files.copy(new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), h2.toPath());
        // The project is reopened from disk after the jar is written, and the new instance
        // replaces the first in the static field.
        project = Host.openProject(new File(project.getBasePath()));
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty("host.datasources");
    }

    static GenericAttributeValue<Object> value(String marker) {
        // Marker texts end inside an attribute value, whose DOM element is returned.
        return (GenericAttributeValue<Object>) DomUtil.getDomElement(PluginFixture.at(project, "gen.xml", marker));
    }

    static List<String> variants(String marker) {
        GenericAttributeValue<Object> value = value(marker);
        ConvertContext context = new ConvertContext(value);
        List<String> names = new ArrayList<String>();
        // The converter must be a ResolvingConverter, or this cast throws. Each variant is turned
        // back into attribute text with the same context.
        for (Object variant : ((ResolvingConverter<Object>) value.getConverter()).getVariants(context)) {
            names.add(value.getConverter().toString(variant, context));
        }
        return names;
    }

    @Test
    public void tablesAndColumnsComeFromTheDatabase() {
        List<String> tables = variants("tableName=\"");
        // Exactly two tables, in any order, named as H2 stores them.
        assertTrue(tables.toString(), tables.size() == 2 && tables.containsAll(List.of("USERS", "ORDERS")));
        // The lower-case value users still resolves to the USERS table.
        assertEquals("USERS", ((DasTable) value("tableName=\"").getValue()).getName());
        List<String> columns = variants("<columnOverride column=\"");
        // Columns come from the enclosing table users: id and name appear as ID and NAME.
        assertTrue(columns.toString(), columns.size() == 2 && columns.containsAll(List.of("ID", "NAME")));
    }

    @Test
    public void jdbcDriverJarsShowWithoutInnerPath() {
        List<String> jars = variants("location=\"");
        assertFalse(jars.isEmpty());
        // Each variant must be the plain file path of lib/h2.jar, with nothing inside the jar
        // appended.
        for (String jar : jars) assertEquals(new File(project.getBasePath(), "lib/h2.jar").getPath(), jar);
    }

    @Test
    public void fixedListsOfferTheirValues() {
        // These checks use contains or containsAll, so converters may offer further values.
        assertTrue(variants("enableInsert=\"").containsAll(List.of("true", "false")));
        assertTrue(variants("jdbcType=\"").containsAll(List.of("VARCHAR", "BIGINT")));
        assertTrue(variants("<plugin type=\"").contains("org.mybatis.generator.plugins.ToStringPlugin"));
        assertTrue(variants("defaultModelType=\"").containsAll(List.of("flat", "hierarchical")));
        assertTrue(variants("targetRuntime=\"").containsAll(List.of("MyBatis3", "Ibatis2Java5")));
        assertTrue(variants("<generatedKey type=\"").containsAll(List.of("pre", "post")));
    }

    @Test
    public void targetProjectOffersSourceFolders() {
        // Exact: the project's single source folder, written relative to the base path.
        assertEquals(List.of("src/main/java"), variants("targetProject=\""));
    }

    @Test
    public void licensedListsOfferNothingWithoutLicence() {
        // These four attributes must give an empty list here. The marker serves as the failure
        // message, so a failure names the attribute.
        for (String marker : new String[]{"connectionURL=\"", "driverClass=\"", "<javaClientGenerator type=\"", "sqlStatement=\""}) {
            assertEquals(marker, List.of(), variants(marker));
        }
        // Lower-case mysql maps to the spelling MySql, while Oracle and null both give null.
        assertEquals("MySql", SqlStatementConverter.toSqlStatement("mysql"));
        assertNull(SqlStatementConverter.toSqlStatement("Oracle"));
        assertNull(SqlStatementConverter.toSqlStatement(null));
    }

    @Test
    public void packagesAndClassesResolve() {
        // Both package attributes resolve to the folder that the .keep file created, and javaType
        // resolves to a PsiClass.
        assertEquals("demo.model", ((PsiPackage) value("targetPackage=\"").getValue()).getQualifiedName());
        assertEquals("demo.model", ((PsiPackage) value("implementationPackage=\"").getValue()).getQualifiedName());
        assertEquals("java.lang.String", ((PsiClass) value("javaType=\"").getValue()).getQualifiedName());
    }
}
