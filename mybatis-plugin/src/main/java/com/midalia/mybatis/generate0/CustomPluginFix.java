/*
 * Offers a quick fix that lets the user pick a jar and records its URL as a custom generator
 * plugin dependency. applyFix queues the dialog with invokeLater, so it returns before the user
 * chooses anything. The chooser opens at the project base directory. The chosen file becomes a
 * file URL that is passed to GeneratorDriver.addCustomPluginUrl. Any failure on the way is shown
 * as an error notification instead of being thrown.
 */
package com.midalia.mybatis.generate0;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.midalia.mybatis.util.Icons;

import java.net.URI;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CustomPluginFix implements LocalQuickFix {
    @Nls
    @Override
    public @NotNull String getName() {
        return "Add custom plugin dependency";
    }

    @Override
    public @Nls @NotNull String getFamilyName() {
        return "Mybatis generator";
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                // Only the third flag, choosing jars, is set; plain files, folders and multiple
                // selection are all off.
                FileChooserDescriptor jarsDescriptor = new FileChooserDescriptor(false, false, true, false, false, false);
                jarsDescriptor.setTitle("Add Custom Plugin Dependency");
                FileChooser.chooseFile(jarsDescriptor, project, project.getBaseDir(), new Consumer<VirtualFile>() {
                    @Override
                    public void consume(VirtualFile file) {
                        try {
                            // The virtual file is turned into a local java.io.File so its URI
                            // yields a file URL, the form GeneratorClassLoader later reads from
                            // the settings.
                            URI uri = VfsUtilCore.virtualToIoFile(file).toURI();
                            GeneratorDriver.addCustomPluginUrl(project, uri.toURL());
                        } catch (Exception e) {
                            Icons.NOTIFICATION_GROUP.createNotification("Can't add dependency: " + e.getMessage(), MessageType.ERROR).notify(project);
                        }
                    }
                });
            }
        });
    }
}
