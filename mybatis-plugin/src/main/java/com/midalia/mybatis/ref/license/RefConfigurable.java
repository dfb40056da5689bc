/*
 * Settings page with a single text field where the user enters a license key. Applying runs
 * activation in a cancellable modal progress task, then either saves the license data and offers
 * an IDE restart or shows an error dialog. The field is cleared on creation and on reset, so
 * typing anything marks the page as modified.
 */
package com.midalia.mybatis.ref.license;

import com.intellij.ide.IdeBundle;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.application.ex.ApplicationUtil;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.midalia.mybatis.setting.MybatisSetting;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefConfigurable implements Configurable {

    private static final String EMPTY = "";

    private JTextField licenseTextField;

    public RefConfigurable() {
        this.licenseTextField = new JFormattedTextField();
        this.licenseTextField.setSize(50,6);
        this.licenseTextField.setText(EMPTY);
    }

    @Nls
    @Override
    public String getDisplayName() {
        return "Enter your license key";
    }

    @Nullable
    @Override
    public String getHelpTopic() {
        return null;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return licenseTextField;
    }

    @Override
    public boolean isModified() {
        // Nothing is stored to compare against, so the page counts as modified whenever the field
        // holds any text.
        return !(licenseTextField.getText().equals(EMPTY));
    }

    @Override
    public void apply() throws ConfigurationException {
        final Ref<ActivationResult> ref = Ref.create();
        // The modal task blocks apply until it finishes, so the Ref is read only after activation
        // has completed or failed.
        ProgressManager.getInstance().run(new Task.Modal(null, "Processing...", true) {
            public void run(@NotNull ProgressIndicator indicator) {
                indicator.setIndeterminate(true);
                try {
                    // runWithCheckCanceled lets the user's cancel end the wait; the exception it
                    // throws is caught below and turned into a failed result.
                    ApplicationUtil.runWithCheckCanceled(new Callable<String>() {
                        public String call() {
                            ActivationResult result = ActivationDriver.activate(licenseTextField.getText());
                            ref.set(result);
                            return result.getMessage();
                        }
                    }, indicator);

                } catch (Exception e) {
                    // The exception message may be null, which the error dialog below replaces
                    // with a default text.
                    ref.set(ActivationResult.fail(e.getMessage()));
                }

            }
        });

        final String message = ref.get().getMessage();
        if(ref.get().isSuccess()) {

            try {
                // The license is saved before any restart is offered; if saving fails, the user
                // sees the error and gets no restart prompt.
                MybatisSetting.getInstance().setLicenseData(ref.get().getLicenseData());
            } catch (IOException e) {
                Messages.showMessageDialog("Failed to save license data: " + e.getMessage(), "Mybatis Plugin", Messages.getErrorIcon());
                return;
            }
            int res = Messages.showYesNoDialog(message, "Activation Success", "Restart Now", IdeBundle.message("ide.postpone.action", new Object[0]), Messages.getQuestionIcon());
            // 0 is the first button, "Restart Now"; the postpone choice leaves the IDE running
            // with the saved license.
            if(res == 0) ApplicationManagerEx.getApplicationEx().restart(true);

        } else {

            Messages.showErrorDialog(message == null ? "Activation Failed" : message, "Activation Failed");

        }

    }

    @Override
    public void reset() {
        licenseTextField.setText(EMPTY);
    }

    @Override
    public void disposeUIResources() {

    }
}
