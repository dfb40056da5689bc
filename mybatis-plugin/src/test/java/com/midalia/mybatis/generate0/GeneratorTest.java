/*
 * Runs GeneratorDriver end to end against a new H2 database and a project with empty model, xml
 * and mapper package folders, then checks the files written and the messages printed. HEAD and
 * jar() are shared with the other generator tests: HEAD is the DOCTYPE prologue of a generator
 * configuration, and jar() builds a one-class jar for the custom plugin lookup. The tests cover a
 * full run over two tables, error reports for an unknown client package and for non-XML text,
 * class lookup in added jars, and that the run action prints nothing here.
 */
package com.midalia.mybatis.generate0;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.midalia.mybatis.PluginFixture;

import host.Host;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

import static org.junit.Assert.*;

public class GeneratorTest {
    public static final String HEAD = "<?xml version=\"1.0\"?><!DOCTYPE generatorConfiguration PUBLIC \"-//mybatis.org//DTD MyBatis Generator Configuration 1.0//EN\""
            + " \"http://mybatis.org/dtd/mybatis-generator-config_1_0.dtd\"><generatorConfiguration>";

    /** A new H2 file database with the tables USERS and ORDERS. */
    public static String db() throws Exception {
        // Each call makes a new temporary directory, so every test gets its own empty database.
        // USER=sa matches the userId that config() sends.
        String url = "jdbc:h2:" + Files.createTempDirectory("db") + "/demo;USER=sa";
        // try-with-resources closes the connection after the tables are created. H2 stores the
        // unquoted names as USERS and ORDERS, the names config() uses.
        try (Connection c = DriverManager.getConnection(url)) {
            c.createStatement().execute("create table users(id int primary key, name varchar(20));"
                    + "create table orders(id int primary key, user_id int, total decimal(10,2))");
        }
        return url;
    }

    /** A jar with one empty public class of the given internal name. */
    public static URL jar(String name) throws Exception {
        // Flags 0 ask for no computed frames or max values, which the class does not need since it
        // has no methods.
        ClassWriter writer = new ClassWriter(0);
        // name is an internal name with slashes, such as com/example/CustomPluginFind. The jar
        // entry is that name plus .class, the path a class loader looks for.
        writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
        File file = File.createTempFile("plugin", ".jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(file.toPath()))) {
            out.putNextEntry(new JarEntry(name + ".class"));
            out.write(writer.toByteArray());
        }
        return file.toURI().toURL();
    }

    /**
     * Builds a MyBatis3 context covering both tables. client is the javaClientGenerator target
     * package, so a package that project() has no folder for makes the run fail.
     */
    static String config(String url, String client) {
        return HEAD + "<context id=\"c\" targetRuntime=\"MyBatis3\"><jdbcConnection driverClass=\"org.h2.Driver\" connectionURL=\"" + url
                + "\" userId=\"sa\"/><javaModelGenerator targetPackage=\"demo.model\" targetProject=\"src/main/java\"/>"
                + "<sqlMapGenerator targetPackage=\"demo.xml\" targetProject=\"src/main/java\"/><javaClientGenerator type=\"XMLMAPPER\" targetPackage=\""
                + client + "\" targetProject=\"src/main/java\"/><table tableName=\"USERS\"/><table tableName=\"ORDERS\"/></context></generatorConfiguration>";
    }

    static Project project() throws Exception {
        // The empty .keep files create the three package folders under src/main/java that config()
        // targets.
        return PluginFixture.project("src/main/java/demo/model/.keep", "", "src/main/java/demo/xml/.keep", "", "src/main/java/demo/mapper/.keep", "");
    }

    static String generate(Project project, String config) {
        // Captures everything the run prints; the driver reads the configuration from the given
        // Reader.
        return PluginFixture.output(() -> new GeneratorDriver(project, new StringReader(config)).run());
    }

    @Test
    public void generatesModelMapperAndXmlOfBothTables() throws Exception {
        Project project = project();
        String out = generate(project, config(db(), "demo.mapper"));
        // The INFO line shows the run reached its end.
        assertTrue(out, out.contains("[Mybatis Plugin INFO] Mybatis generating finished"));
        for (String table : new String[]{"Users", "Orders"}) {
            // Each table gives four files. For example, Users gives model/Users.java,
            // model/UsersExample.java, mapper/UsersMapper.java and xml/UsersMapper.xml under
            // src/main/java/demo.
            for (String path : new String[]{"model/" + table + ".java", "model/" + table + "Example.java", "mapper/" + table + "Mapper.java", "xml/" + table + "Mapper.xml"}) {
                assertTrue(path, new File(project.getBasePath(), "src/main/java/demo/" + path).isFile());
            }
        }
    }

    @Test
    public void reportsMissingPackageAndBrokenConfig() throws Exception {
        Project project = project();
        String out = generate(project, config(db(), "demo.nowhere"));
        // An unknown client package is reported as the fixed error prefix followed by the cause
        // text.
        assertTrue(out, out.contains("[Mybatis Plugin ERROR] Process failed, check your configuration: Invalid package specified: demo.nowhere"));
        out = generate(project, "not xml");
        // Text that is not XML gets the same prefix.
        assertTrue(out, out.contains("[Mybatis Plugin ERROR] Process failed, check your configuration: "));
        // The finished line must be absent, so a failure ends the run before the INFO message.
        assertFalse(out, out.contains("finished"));
    }

    @Test
    public void findsClassesOfAddedJarsOnly() throws Exception {
        Project project = project();
        // A blank name and a class that no added jar holds both give null rather than throwing.
        assertNull(GeneratorDriver.findClass(" "));
        assertNull(GeneratorDriver.findClass("com.example.CustomPluginFind"));
        GeneratorDriver.addCustomPluginUrl(project, jar("com/example/CustomPluginFind"));
        // Once its jar is added, the class is found under its dotted name.
        assertEquals("com.example.CustomPluginFind", GeneratorDriver.findClass("com.example.CustomPluginFind").getName());
    }

    @Test
    public void actionDoesNothingWithoutLicence() throws Exception {
        Project project = PluginFixture.project("gen.xml", config(db(), "demo.mapper"));
        PsiFile psiFile = Host.openFile(project, "gen.xml");
        AnActionEvent event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, new Presentation(),
                id -> CommonDataKeys.PROJECT.is(id) ? project : CommonDataKeys.PSI_FILE.is(id) ? psiFile : null);
        // Even with the project and the gen.xml PSI file in the data context, the action prints
        // nothing. So it returns before running the generator.
        assertEquals("", PluginFixture.output(() -> new RunGeneratorAction().actionPerformed(event)));
        AnActionEvent editorPopup = AnActionEvent.createFromDataContext(ActionPlaces.EDITOR_POPUP, new Presentation(), id -> CommonDataKeys.PROJECT.is(id) ? project : null);
        new RunGeneratorAction().update(editorPopup);
        // In the editor popup, with no PSI file in the context, update leaves the action disabled.
        assertFalse(editorPopup.getPresentation().isEnabled());
    }
}
