/*
 * Decides whether the stored licence is valid and gathers data that identifies the machine.
 * refValid reads the licence from MybatisSetting once, validates it with two validators and caches
 * the outcome in a static field, so a licence stored later counts only after a restart. SystemData
 * is computed once from the network interfaces and Linux system files, and any value that cannot
 * be read is left empty.
 */
package com.midalia.mybatis.util;

import com.midalia.mybatis.generate0.converter.Utils;
import com.midalia.mybatis.ref.license.LicenseData;
import com.midalia.mybatis.setting.MybatisSetting;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;

import net.nicholaswilliams.java.licensing.DefaultLicenseValidator;
import net.nicholaswilliams.java.licensing.License;

import org.apache.commons.lang.StringUtils;

/**
 * The licence check and the machine data that the licence server is told.
 */
public final class JavaUtils {
    /**
     * Null until the first refValid call; it is read and written only inside the synchronized
     * refValid.
     */
    private static Boolean valid;

    private JavaUtils() {
    }

    /**
     * Whether the stored licence is valid; worked out once per start.
     */
    public static synchronized boolean refValid() {
        if (valid == null) valid = isValid(MybatisSetting.getInstance().getLicenseData());
        return valid;
    }

    public static boolean refNotValid() {
        return !refValid();
    }

    /**
     * An empty licence, an expired or not yet good one, or any failure of the checks is not valid.
     */
    public static boolean isValid(LicenseData data) {
        // A null licence, or one without a product key such as LicenseData.EMPTY, is rejected
        // before any License is built.
        if (data == null || StringUtils.isBlank(data.getProductKey())) return false;
        try {
            License license = new License.Builder()
                    .withProductKey(data.getProductKey())
                    .withNumberOfLicenses(data.getNumberOfLicenses())
                    .withIssueDate(data.getIssueDate())
                    .withGoodAfterDate(data.getGoodAfterDate())
                    .withGoodBeforeDate(data.getGoodBeforeDate())
                    .build();
            // Both validators must pass; if either throws, the catch below reports the licence as
            // not valid.
            new DefaultLicenseValidator().validateLicense(license);
            new Utils.MLicenseValidator().validateLicense(license);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * What identifies this machine: its first real network interface, and the CPU and motherboard
     * ids that the system exposes. A value the machine lacks is empty.
     */
    public static final class SystemData {
        /**
         * Built the first time SystemData is used, so the machine scan runs once per class loader.
         */
        private static final SystemData INSTANCE = new SystemData();

        private String macAddress = "";
        private String ip = "";
        private final String cpuId;
        private final String motherboardId;

        private SystemData() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = ni.getHardwareAddress();
                    // The first interface that is neither loopback nor virtual and has a hardware
                    // address is used, and the break below means later interfaces never count.
                    if (ni.isLoopback() || ni.isVirtual() || mac == null || mac.length == 0) continue;
                    StringBuilder sb = new StringBuilder();
                    // Bytes become uppercase hex pairs joined by hyphens, so bytes 0x0A and 0x1B
                    // give "0A-1B".
                    for (byte b : mac) sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02X", b));
                    macAddress = sb.toString();
                    Enumeration<InetAddress> addresses = ni.getInetAddresses();
                    // Only the interface's first address is taken, whichever family comes first in
                    // the enumeration.
                    ip = addresses.hasMoreElements() ? addresses.nextElement().getHostAddress() : "";
                    break;
                }
            } catch (Exception ignored) {
            }
            String cpuInfo = read("/proc/cpuinfo");
            // A Serial line is preferred, otherwise the model name line is used; the text after
            // its first colon, trimmed, becomes cpuId, so "model name\t: X" gives "X". When the
            // file cannot be read, cpuId ends up empty.
            String serial = StringUtils.substringBetween(cpuInfo, "Serial", "\n");
            cpuId = StringUtils.substringAfter(serial != null ? serial : StringUtils.defaultString(StringUtils.substringBetween(cpuInfo, "model name", "\n")), ":").trim();
            // trim drops the trailing newline, and a missing file leaves the id empty.
            motherboardId = read("/sys/class/dmi/id/board_serial").trim();
        }

        /**
         * Any failure, including a missing file, gives an empty string rather than an exception.
         */
        private static String read(String path) {
            try {
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }

        public static SystemData getInstance() {
            return INSTANCE;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getIp() {
            return ip;
        }

        public String getCpuId() {
            return cpuId;
        }

        public String getMotherboardId() {
            return motherboardId;
        }
    }
}
