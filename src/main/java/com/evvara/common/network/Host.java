package com.evvara.common.network;

/**
 * Base URLs of the app's backend. Every service is served by one server, named by the JVM system
 * property {@code app.server} (default http://127.0.0.1:8090/), or for a chosen environment other than PRO by
 * {@code app.server.dev|sit|uat} when set; the URL always ends with "/".
 */
public class Host {
    private static EnvEnum env = EnvEnum.valueOf(com.blankj.utilcode.util.SPUtils.getInstance().getString("app_env", EnvEnum.PRO.name()));

    public static String getServiceUrl() {
        String url = System.getProperty("app.server", "http://127.0.0.1:8090/");
        if (env != EnvEnum.PRO) url = System.getProperty("app.server." + env.name().toLowerCase(), url);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getCourseUrl() { return getServiceUrl(); }

    public static String getEventUrl() { return getServiceUrl(); }

    public static String getHomePageBaseUrl() { return getServiceUrl(); }

    public static String getHealthDataUrl() { return getServiceUrl(); }

    public static String getHealthReport() { return getServiceUrl(); }

    public static String getAlpBindUrl() { return getServiceUrl(); }

    public static String getErrorUp() { return getServiceUrl(); }

    public static String getBreath() { return getServiceUrl(); }

    public static String getMedal() { return getServiceUrl(); }

    public static String getSchedule() { return getServiceUrl(); }

    public static String getMallUrl() { return getServiceUrl(); }

    public static String getMember() { return getServiceUrl(); }

    /**
     * Requests to the partner hosts that the clients name by fixed URL (setting {@code app.partner.hosts},
     * comma-separated) go to the app's server instead, keeping their path and query.
     */
    public static okhttp3.HttpUrl route(okhttp3.HttpUrl url) {
        String hosts = System.getProperty("app.partner.hosts", "api.vendor.example,sport.partner.example,weather.partner.example,audio.example");
        if (!java.util.Arrays.asList(hosts.split(",")).contains(url.host())) {
            return url;
        }
        okhttp3.HttpUrl server = okhttp3.HttpUrl.get(getServiceUrl());
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static EnvEnum getEnv() { return env; }

    /** Chooses the environment (kept across launches); requests made from then on go to its server. */
    public static void setEnv(EnvEnum env) {
        Host.env = env;
        com.blankj.utilcode.util.SPUtils.getInstance().put("app_env", env.name(), true);
    }
}
