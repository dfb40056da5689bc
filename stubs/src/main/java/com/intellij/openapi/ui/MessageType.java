// Stand-in for IntelliJ's MessageType: the kind of a notification.
package com.intellij.openapi.ui;

public enum MessageType {
  INFO, WARNING, ERROR
}
