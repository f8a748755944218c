/*
 * Holds fixed URLs that the app opens: one sample audio file, and several web pages built on the
 * server base URL.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import zhl.common.utils.ServerHost;

public class ResourceUrls {
    public static final String SAMPLE_AUDIO_URL = "http://media-files.example/group1/M01/05/AA/dr5jH11ifXCIc68qAAAAPADrdAEAAIwDwIxWtwAAABU017.mp3";

    /**
     * ServerHost.getBaseUrl() is read once, when this class is first initialised, so these fields
     * keep the base URL as it was at that moment.
     */
    public static final String EYE_PROTECTION_PAGE_URL = ServerHost.getBaseUrl() + "views/pages/new/commonSenseOfEyeProtection.html";

    public static final String SMART_CURRENCY_SIGN_PAGE_URL = ServerHost.getBaseUrl() + "views/pages/new/smartCurrencySign.html";

    public static final String STUDY_HELP_PAGE_URL = ServerHost.getBaseUrl() + "views/pages/new/studyHelpActive.html";

    public static final String SMART_CURRENCY_PAGE_URL = ServerHost.getBaseUrl() + "views/pages/new/smartCurrency.html";

    public static final String SMART_CURRENCY_SHOPPING_PAGE_URL = ServerHost.getBaseUrl() + "views/pages/new/smartCurrencyShopping.html";

}
