/*
 * The fields have no setters, so they get values only through reflection, as Gson does when
 * MybatisSetting reads a LicenseData.
 */
package com.midalia.mybatis.ref.http;

/**
 * The part of every server reply that the executors read: whether it was verified, and why not.
 */
public class BasicRespData {
    private boolean verified;
    private String message;

    public boolean isVerified() {
        return verified;
    }

    public String getMessage() {
        return message;
    }
}
