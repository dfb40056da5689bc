// Stand-in for IntelliJ's NotificationGroup.
package com.intellij.notification;

import com.intellij.openapi.ui.MessageType;

public class NotificationGroup {
  private final String displayId;

  public NotificationGroup(String displayId) {
    this.displayId = displayId;
  }

  /**
   * Keeps no display type, unlike IntelliJ's balloon group.
   */
  public static NotificationGroup balloonGroup(String displayId) {
    return new NotificationGroup(displayId);
  }

  public Notification createNotification(String content, MessageType type) {
    return new Notification(displayId, content, type);
  }
}
