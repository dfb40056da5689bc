/*
 * Offers the project's source folders as completion. These are the directories of the root
 * package, shown relative to the project base folder when they lie inside it and as absolute paths
 * otherwise.
 */
package com.midalia.mybatis.generate0.converter;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.ConvertContext;
import com.midalia.mybatis.dom.converter.PlainTextConverter;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The project's source folders, relative to the project folder where they lie inside it.
 */
public class TargetProjectConverter extends PlainTextConverter {
    @Override
    @NotNull
    public Collection<? extends String> getVariants(ConvertContext context) {
        Set<String> folders = new LinkedHashSet<String>();
        PsiPackage root = JavaPsiFacade.getInstance(context.getProject()).findPackage("");
        // Without a root package, no folders are offered.
        if (root == null) return folders;
        VirtualFile base = context.getProject().getBaseDir();
        for (PsiDirectory directory : root.getDirectories()) {
            VirtualFile folder = directory.getVirtualFile();
            // Only folders on the local file system count, so directories inside jars are skipped.
            if (!"file".equals(folder.getFileSystem().getProtocol())) continue;
            // getRelativePath returns null for a folder outside base, and the absolute path is
            // used then; with base /work/app, folder /work/app/src/main/java gives src/main/java.
            String relative = base == null ? null : VfsUtilCore.getRelativePath(folder, base);
            folders.add(relative != null ? relative : folder.getPath());
        }
        return folders;
    }
}
