// Stand-in for IntelliJ's FileChooserDescriptor: which files may be chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor {
  private final boolean chooseFiles;
  private final boolean chooseFolders;
  private final boolean chooseJars;
  private String title;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                               boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
    this.chooseFiles = chooseFiles;
    this.chooseFolders = chooseFolders;
    // chooseJarContents and chooseMultiple are ignored here, unlike IntelliJ.
    this.chooseJars = chooseJars || chooseJarsAsFiles;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public boolean isFileSelectable(VirtualFile file) {
    if (file.isDirectory()) return chooseFolders;
    return "jar".equalsIgnoreCase(file.getExtension()) ? chooseJars : chooseFiles;
  }
}
