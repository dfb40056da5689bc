// Stand-in for IntelliJ's FileChooser: asks on the terminal for a path (relative to the directory
// offered) and hands it on when the descriptor accepts it.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.io.File;

public class FileChooser {
  public static void chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<VirtualFile> callback) {
    System.out.print(descriptor.getTitle() + ": ");
    String path = Messages.readLine();
    // Blank input or end of input cancels without calling back, as closing IntelliJ's dialog does.
    if (path == null || path.trim().isEmpty()) return;
    File file = new File(path.trim());
    // toSelect serves as the base of a relative path; IntelliJ only preselects it.
    if (!file.isAbsolute() && toSelect != null) file = new File(toSelect.getPath(), path.trim());
    VirtualFile chosen = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(file.getAbsolutePath()));
    if (chosen != null && descriptor.isFileSelectable(chosen)) {
      callback.consume(chosen);
    } else {
      System.out.println("Not a file that can be chosen: " + file);
    }
  }
}
