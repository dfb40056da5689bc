// Stand-in for IntelliJ's ActionPlaces: the places an action is shown in.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
  public static final String EDITOR_POPUP = "EditorPopup";
}
