/*
 * Per-project service whose only state is its project; stopped reports whether that project has
 * been disposed.
 */
package com.midalia.mybatis.service;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Project service; stopped once its project is disposed.
 */
public class JavaService {
    private final Project project;

    public JavaService(Project project) {
        this.project = project;
    }

    public static JavaService getInstance(@NotNull Project project) {
        return ServiceManager.getService(project, JavaService.class);
    }

    public boolean stopped() {
        return project.isDisposed();
    }
}
