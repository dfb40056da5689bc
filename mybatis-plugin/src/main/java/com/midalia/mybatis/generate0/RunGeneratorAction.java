/*
 * Runs MyBatis Generator on the text of the selected file. actionPerformed returns without effect
 * when there is no project, no file or no canonical path, when the Java service is stopped, or
 * when JavaUtils.refNotValid() holds. Otherwise it passes a StringReader over the text to
 * GeneratorDriver.run.
 */
package com.midalia.mybatis.generate0;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.midalia.mybatis.service.JavaService;
import com.midalia.mybatis.util.DomUtils;
import com.midalia.mybatis.util.Icons;
import com.midalia.mybatis.util.JavaUtils;

import java.io.StringReader;

public class RunGeneratorAction extends AnAction {
    public RunGeneratorAction() {
        super(Icons.MYBATIS_ICON);
        setEnabledInModalContext(true);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        if (project == null) {
            return;
        }

        if (JavaService.getInstance(project).stopped() || JavaUtils.refNotValid()) {
            return;
        }

        PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
        if (psiFile == null) {
            return;
        }

        String canonicalPath = psiFile.getVirtualFile().getCanonicalPath();
        if (canonicalPath == null) {
            return;
        }
        // Text is taken from the PSI file, so unsaved edits are included.
        new GeneratorDriver(project, new StringReader(psiFile.getText())).run();
    }

    @Override
    public void update(AnActionEvent e) {
        Presentation presentation = e.getPresentation();
        // In the project view popup, a file enables the action only if DomUtils.isGenerate0File
        // accepts it; elsewhere, or with no file, only the project and service state decide.
        if (ActionPlaces.PROJECT_VIEW_POPUP.equals(e.getPlace())) {
            PsiFile psiFile = e.getData(CommonDataKeys.PSI_FILE);
            if (psiFile != null) {
                presentation.setEnabled(DomUtils.isGenerate0File(psiFile));
                return;
            }
        }
        Project project = e.getProject();
        presentation.setEnabled(project != null && !JavaService.getInstance(project).stopped() && !JavaUtils.refNotValid());
    }
}
