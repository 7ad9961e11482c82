package com.taldalor.rqgame;

/**
 * 设备信息存储类。
 * <p>
 * 以静态字段集中管理当前设备的标识信息。
 * 包括用户PID、设备ID（IMEI/MAC/OAID/ANDROID_ID）、包名、渠道、版本号等。
 * 这些信息在注册时上报至服务端。
 * </p>
 */
public final class DeviceInfo {

    /** Android应用包名。 */
    private static String packageName = "";

    /** 渠道名称。 */
    private static String channel = "";

    /** 设备IMEI。 */
    private static String imei = "";

    /** 设备MAC地址。 */
    private static String mac = "";

    /** Android ID。 */
    private static String androidId = "";

    /**
     * 用户PID。
     * <p>
     * -1表示尚未获取。正整数为有效PID。
     * </p>
     */
    private static int pid = -1;

    /** 业务版本号。 */
    private static int version = 0;

    /** SDK渠道来源。 */
    private static RqGame.Source source = null;

    /**
     * 获取应用包名。
     *
     * @return 包名字符串
     */
    public static String getPackageName() {
        // Empty string until set; the register form reads it as is.
        return packageName;
    }

    /**
     * 设置渠道来源。
     *
     * @param source 渠道来源枚举
     */
    public static void setSource(RqGame.Source source) {
        DeviceInfo.source = source;
    }

    /**
     * 设置应用包名。
     *
     * @param packageName 包名字符串
     */
    public static void setPackageName(String packageName) {
        DeviceInfo.packageName = packageName;
    }

    /**
     * 设置用户PID。
     *
     * @param pid 服务端返回的用户唯一标识
     */
    public static void setPid(int pid) {
        // Only a positive value counts as valid. getPid and sendEventToServer both check for
        // greater than zero.
        DeviceInfo.pid = pid;
    }

    /**
     * 获取渠道名称。
     *
     * @return 渠道字符串
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * 设置业务版本号。
     *
     * @param version 版本号
     */
    public static void setVersion(int version) {
        DeviceInfo.version = version;
    }

    /**
     * 设置渠道名称。
     *
     * @param channel 渠道字符串
     */
    public static void setChannel(String channel) {
        DeviceInfo.channel = channel;
    }

    /**
     * 获取设备IMEI。
     *
     * @return IMEI字符串
     */
    public static String getImei() {
        return imei;
    }

    /**
     * 设置设备IMEI。
     *
     * @param imei IMEI字符串
     */
    public static void setImei(String imei) {
        // Stored as given, null included.
        DeviceInfo.imei = imei;
    }

    /**
     * 获取设备MAC地址。
     *
     * @return MAC地址字符串，获取失败时为"0"
     */
    public static String getMac() {
        return mac;
    }

    /**
     * 设置设备MAC地址。
     *
     * @param mac MAC地址字符串
     */
    public static void setMac(String mac) {
        DeviceInfo.mac = mac;
    }

    /** 移动安全联盟OAID。 */
    private static String oaid = "";

    /**
     * 设置OAID。
     *
     * @param oaid OAID字符串
     */
    public static void setOaid(String oaid) {
        // Set from the OAID callback, which may run after registration has already been sent. In
        // that case the value is only saved locally.
        DeviceInfo.oaid = oaid;
    }

    /**
     * 获取OAID。
     *
     * @return OAID字符串
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * 获取Android ID。
     *
     * @return Android ID字符串
     */
    public static String getAndroidId() {
        return androidId;
    }

    /**
     * 设置Android ID。
     *
     * @param androidId Android ID字符串
     */
    public static void setAndroidId(String androidId) {
        // May be null when the settings lookup finds no value.
        DeviceInfo.androidId = androidId;
    }

    /**
     * 获取用户PID。
     *
     * @return PID整数，-1表示尚未获取
     */
    public static int getPid() {
        return pid;
    }

    /**
     * 获取业务版本号。
     *
     * @return 版本号
     */
    public static int getVersion() {
        // 0 if init never ran.
        return version;
    }

    /**
     * 获取SDK渠道来源。
     *
     * @return Source枚举值
     */
    public static RqGame.Source getSource() {
        // Null until init sets it.
        return source;
    }
}
