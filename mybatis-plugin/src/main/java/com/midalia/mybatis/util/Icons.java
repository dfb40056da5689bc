/*
 * Shared constants created when the class loads: a balloon notification group and the icon loaded
 * from /icons/mybatis.png through this class.
 */
package com.midalia.mybatis.util;

import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The plugin's icons and its notification group.
 */
public final class Icons {
    public static final NotificationGroup NOTIFICATION_GROUP = NotificationGroup.balloonGroup("Mybatis Plugin");

    public static final Icon MYBATIS_ICON = IconLoader.getIcon("/icons/mybatis.png", Icons.class);

    private Icons() {
    }
}
