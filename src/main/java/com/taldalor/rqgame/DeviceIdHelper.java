/*
 * Reads device identifiers for the SDK: the IMEI through TelephonyManager, the Wi-Fi MAC address
 * by one of three readers, and the channel and package name. The three MAC readers are meant for
 * different Android version ranges, but none of them checks the version, so the caller has to pick
 * one. Every failure is caught, logged through RqGameInside.log and turned into null for the IMEI
 * or "" for a MAC address, so callers receive a value instead of an exception.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识读取工具类。
 * <p>
 * 读取失败时，IMEI返回null，MAC地址返回""。
 * </p>
 */
public final class DeviceIdHelper {

    /** 从TelephonyManager读取IMEI，系统拒绝时返回null。 */
    public static String getImei(Context context) {
        // A missing telephony service or a denied phone-state permission shows up as an exception
        // here, so the catch below covers both and returns null.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26 (O), so older systems fall back to getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return manager.getImei();
            }
            return manager.getDeviceId();
        } catch (Exception e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
            return null;
        }
    }

    /** Android 6.0以下：从Wi-Fi连接信息读取MAC地址。 */
    public static String getMacPreM(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The connection info can report a null MAC, which is mapped to "" to match the other
            // readers.
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
            return "";
        }
    }

    /** Android 6.0至7.0：从wlan0的地址文件读取MAC地址。 */
    public static String getMacM23() {
        // try-with-resources closes the file on every path, and an empty file makes readLine
        // return null, which becomes "".
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String mac = reader.readLine();
            return mac == null ? "" : mac.trim();
        } catch (Exception e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
            return "";
        }
    }

    /** Android 7.0及以上：读取wlan0网卡的硬件地址，格式为aa:bb:cc:dd:ee:ff。 */
    public static String getMacPostN() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the first interface named wlan0, in any letter case, is used, and the
                // method returns on it even when it has no hardware address.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) return "";
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) mac.append(':');
                    // %02x formats each byte as two unsigned hex digits, so the bytes {0x0a, -86}
                    // come out as "0a:aa", with a colon only between bytes.
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
        // Reached when no wlan0 interface exists or the lookup threw.
        return "";
    }

    /** 渠道名称，即init传入的渠道来源。 */
    public static String getChannel(Context context) {
        // Returns the name of the Source constant that init stored, not anything read from the
        // Context.
        return DeviceInfo.getSource().name();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
