/*
 * Licence fields that Gson reads back from stored JSON; JavaUtils.isValid copies them into a
 * License to validate them.
 */
package com.midalia.mybatis.ref.license;

import com.midalia.mybatis.ref.http.BasicRespData;

import java.lang.reflect.Type;

/**
 * A licence as the activation server grants it. Dates are in milliseconds.
 */
public class LicenseData extends BasicRespData {
    /**
     * Shared instance with every field at its default, returned when no licence is stored; its
     * null product key makes isValid return false.
     */
    public static final LicenseData EMPTY = new LicenseData();

    private String productKey;
    private int numberOfLicenses;
    private long issueDate;
    private long goodAfterDate;
    private long goodBeforeDate;

    public static Type getType() {
        return LicenseData.class;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getNumberOfLicenses() {
        return numberOfLicenses;
    }

    public long getIssueDate() {
        return issueDate;
    }

    public long getGoodAfterDate() {
        return goodAfterDate;
    }

    public long getGoodBeforeDate() {
        return goodBeforeDate;
    }
}
