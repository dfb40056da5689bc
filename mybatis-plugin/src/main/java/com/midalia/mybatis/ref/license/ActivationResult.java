/*
 * Immutable outcome of an activation attempt, built only through the two factory methods. A
 * failure carries LicenseData.EMPTY together with the given message. A success carries the fixed
 * success message, which the settings page shows in its restart dialog.
 */
package com.midalia.mybatis.ref.license;

/**
 * Result of the activation execution, including license data and message.
 */
public class ActivationResult {
    private final boolean success;
    private final LicenseData licenseData;
    private final String message;

    public static ActivationResult fail(String message) {
        return new ActivationResult(false, LicenseData.EMPTY, message);
    }

    public static ActivationResult success(LicenseData licenseData) {
        return new ActivationResult(true, licenseData, "Activation success");
    }

    private ActivationResult(boolean success, LicenseData licenseData, String message) {
        this.success = success;
        this.licenseData = licenseData;
        this.message = message;
    }

    public boolean isSuccess() {

        return success;
    }

    public LicenseData getLicenseData() {
        return licenseData;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ActivationResult{" +
                "message='" + message + '\'' +
                ", licenseData=" + licenseData +
                ", success=" + success +
                '}';
    }
}
