// Stand-in for IntelliJ's Notification: notify prints it with its type.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;

public class Notification {
  private final String groupId;
  private final String content;
  private final MessageType type;

  public Notification(String groupId, String content, MessageType type) {
    this.groupId = groupId;
    this.content = content;
    this.type = type;
  }

  public void notify(Project project) {
    // Prints to standard output, ignoring the project; IntelliJ shows it in the IDE.
    System.out.println("[" + groupId + " " + type + "] " + content);
  }
}
