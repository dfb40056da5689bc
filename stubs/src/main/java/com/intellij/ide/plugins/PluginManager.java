// Stand-in for IntelliJ's PluginManager: knows the one plugin that the host loaded.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public class PluginManager {
  private static IdeaPluginDescriptor loaded;

  public static void setLoadedPlugin(IdeaPluginDescriptor descriptor) {
    loaded = descriptor;
  }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    // Only the one loaded plugin is found, unlike IntelliJ.
    return loaded != null && loaded.getPluginId().equals(id) ? loaded : null;
  }
}
