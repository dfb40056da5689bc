/*
 * Answers MyBatis Generator's ShellCallback calls for an IDE project. Each target package maps to
 * the first directory the IDE reports for it. New Java sources replace existing files without
 * merging. refreshProject starts an asynchronous refresh of the virtual file system.
 * GeneratorDriver's ShellCallbackProxy gives the same answers.
 */
package com.midalia.mybatis.generate0;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.mybatis.generator.api.ShellCallback;
import org.mybatis.generator.exception.ShellException;

public class GeneratorShellCallback implements ShellCallback {

    private final Project project;

    public GeneratorShellCallback(@NotNull Project project) {
        this.project = project;
    }

    public File getDirectory(String targetProject, String targetPackage) throws ShellException {
        // targetProject is ignored; a package the project doesn't know fails with an unchecked
        // exception rather than ShellException.
        PsiPackage psiPackage = JavaPsiFacade.getInstance(project).findPackage(targetPackage);
        if (psiPackage == null) {
            throw new RuntimeException("Invalid package specified: " + targetPackage);
        }
        PsiDirectory psiDirectory = psiPackage.getDirectories()[0];
        String path = psiDirectory.getVirtualFile().getPath();
        return new File(FileUtil.toSystemDependentName(path));
    }

    public String mergeJavaFile(String newFileSource, String existingFileFullPath, String[] javadocTags, String fileEncoding) throws ShellException {
        return newFileSource;
    }

    public void refreshProject(String project) {
        VirtualFileManager.getInstance().refreshWithoutFileWatcher(true);
    }

    public boolean isMergeSupported() {
        return false;
    }

    public boolean isOverwriteEnabled() {
        return true;
    }
}
