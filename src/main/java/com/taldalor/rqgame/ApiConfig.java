/*
 * Static configuration shared by the request code: two SharedPreferences file names, fixed log
 * messages that callers prefix to results, and the server endpoint. setBaseUrl must run before any
 * request, because ApiRequests reads getBaseUrl at call time and would get null before it;
 * RqGame.init sets it once during initialization.
 */
package com.taldalor.rqgame;

/**
 * API接口配置类。
 * <p>
 * 管理SDK与服务端交互的相关配置，
 * 包括服务端地址和各接口调用的日志消息模板。
 * </p>
 */
public final class ApiConfig {

    /**
     * SharedPreferences文件名：本地数据。
     */
    public static String localDataPrefsName = "spLocalData";

    /**
     * SharedPreferences文件名：事件API数据。
     */
    public static String eventApiPrefsName = "spEventApiData";

    // ===== 注册接口日志 =====
    /** 注册前日志消息 */
    public static String registerMessage = "进行注册";
    /** 注册结果日志前缀 */
    public static String registerResponseLog = "注册信息反馈：";

    // ===== SDK状态日志 =====
    /** SDK未初始化时的日志消息 */
    public static String notInitMessage = "未进行RqGame.init()";

    // ===== 登录接口日志 =====
    /** 登录前日志消息 */
    public static String loginMessage = "进行登录";
    /** PID异常时登录失败的日志消息 */
    public static String loginFailedPidMessage = "进行登录失败,当前用户PID异常";
    /** 登录结果日志前缀 */
    public static String loginResponseLog = "登录信息反馈：";

    // ===== 事件上报接口日志 =====
    /** 开始发送缓存事件的日志消息 */
    public static String sendCacheMessage = "发送本地缓存事件数据";
    /** 发送缓存事件失败（PID异常）的日志消息 */
    public static String sendCacheFailedMessage = "发送本地缓存事件失败，当前用户PID异常";
    /** 缓存事件发送响应日志前缀 */
    public static String sendCacheResponseLog = "发送本地缓存事件反馈信息：";

    /** 服务端基础API地址（含版本号后缀）。 */
    private static String baseUrl;

    /**
     * 获取完整的基础API地址。
     *
     * @return API地址字符串
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置服务端基础地址，自动追加API版本号后缀。
     *
     * @param url 服务端基础地址
     */
    public static void setBaseUrl(String url) {
        // No trimming is done, so a url "X" gives "X/api/v1" and a url ending in a slash gives a
        // doubled slash before api.
        baseUrl = url + "/api/v1";
    }
}
