/*
 * Holds process-wide API and site addresses in public static fields that callers read directly;
 * the init overloads set them, and the two-argument one leaves FrontendApiDomainFileUrl unchanged.
 */
package com.jaltavia.library;

public class JaltaviaApp {
    public static String FrontendApiURL;
    public static String FrontendApiDomainFileUrl;
    public static String ApiHost;
    public static String OfficialURL;

    public static void init(String frontendApiURL, String officialURL) {
        FrontendApiURL = frontendApiURL;
        OfficialURL = officialURL;
    }

    /**
     * ApiHost is set only here; neither init touches it.
     */
    public static void setApiHost(String apiHost) {
        ApiHost = apiHost;
    }

    public static void init(String frontendApiURL, String officialURL, String frontendApiDomainFileUrl) {
        FrontendApiURL = frontendApiURL;
        OfficialURL = officialURL;
        FrontendApiDomainFileUrl = frontendApiDomainFileUrl;
    }
}
