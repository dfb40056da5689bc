/*
 * Test helper that boots the host with the plugin folder named by the plugin.path system property.
 * It writes a temporary project from path and text pairs, then opens it. at finds the PSI element
 * just past a text marker, and output captures whatever an action prints to System.out.
 */
package com.midalia.mybatis;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Boots the host with the plugin from the test class path, and makes project folders from text.
 */
public final class PluginFixture {
    private PluginFixture() {
    }

    /** A new project folder with src/main/java and the files given as path, text, path, text... */
    public static Project project(String... pathsAndTexts) throws Exception {
        // Boot runs on every call, and without the plugin.path property the File constructor
        // throws NullPointerException.
        Host.boot(new File(System.getProperty("plugin.path")), PluginFixture.class.getClassLoader());
        File dir = Files.createTempDirectory("project").toFile();
        new File(dir, "src/main/java").mkdirs();
        // Arguments alternate path then text, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File file = new File(dir, pathsAndTexts[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return Host.openProject(dir);
    }

    /** The element just after the first occurrence of the marker in the file. */
    public static PsiElement at(Project project, String path, String marker) {
        PsiFile file = Host.openFile(project, path);
        // A missing marker makes indexOf return -1, so the offset becomes marker.length() - 1: 4
        // for "abcde".
        return file.findElementAt(file.getText().indexOf(marker) + marker.length());
    }

    /** What the action prints, as the host shows notifications and dialogs. */
    public static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // Restoring the stream in finally keeps later output on the console even when the
            // action throws.
            System.setOut(out);
        }
        return buffer.toString();
    }
}
