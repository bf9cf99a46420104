/*
 * Picks the hosts for every client: getEnvironment reads the stored environment name on each call
 * and the three getters switch on it, so a setEnvironment call is seen by the next getter call.
 * For production the web host is the static prodBaseURL, and prodHost derives the API and XNS
 * hosts from it; other environments use their fixed constants.
 */
package com.velbelor.unibetkit.app;

import android.net.Uri;

import com.lorveren.kindredkit.util.cachemanager.CacheManager;
import com.velbelor.unibetkit.global.Constants;

/**
 * The hosts the app talks to. Each environment names its web, API and XNS hosts; the one chosen
 * (production unless set otherwise) is kept in the preferences. Production's web site follows
 * the customer's market (setUrlForProd) and its API and XNS hosts are the same host with the
 * first label "www" turned into "api" or "xns".
 */
public class VelbelorAppConfigureManager {

    public enum Environment {
        PROD(Constants.BASE_URL, Constants.API_BASE_URL, Constants.XNS_BASE_URL),
        SI1(Constants.BASE_URL_SA1, Constants.API_BASE_URL_SA1, Constants.XNS_BASE_URL_SA1),
        QA1(Constants.BASE_URL_QA1, Constants.API_BASE_URL_QA1, Constants.XNS_BASE_URL_QA1),
        MOCK(Constants.MOCK_BASE_URL, Constants.MOCK_API_BASE_URL, Constants.MOCK_XNS_BASE_URL);

        final String baseURL;
        final String apiBaseURL;
        final String xnsBaseURL;

        Environment(String baseURL, String apiBaseURL, String xnsBaseURL) {
            this.baseURL = baseURL;
            this.apiBaseURL = apiBaseURL;
            this.xnsBaseURL = xnsBaseURL;
        }
    }

    private static final String PREF_ENVIRONMENT = "velbelor_environment";
    private static VelbelorAppConfigureManager instance;
    /**
     * Static and not saved, so it returns to Constants.BASE_URL in a new process until
     * setUrlForProd runs again.
     */
    private static String prodBaseURL = Constants.BASE_URL;

    /**
     * Lazy singleton; the object holds no state of its own, as everything lives in the preferences
     * or the static URL.
     */
    public static synchronized VelbelorAppConfigureManager getInstance() {
        if (instance == null) {
            instance = new VelbelorAppConfigureManager();
        }
        return instance;
    }

    /**
     * Sets production's web site, e.g. the market's site after login.
     */
    public static void setUrlForProd(String url) {
        prodBaseURL = url;
    }

    public Environment getEnvironment() {
        // Matched by exact enum name, so a missing, unknown or renamed value falls back to PROD.
        String name = CacheManager.Companion.getPrefs().getString(PREF_ENVIRONMENT, null);
        for (Environment environment : Environment.values()) {
            if (environment.name().equals(name)) {
                return environment;
            }
        }
        return Environment.PROD;
    }

    /**
     * Takes effect for the clients built after it (ApiVelbelorFactory, CasinoAPIFactory reset).
     */
    public void setEnvironment(Environment environment) {
        CacheManager.setValue(PREF_ENVIRONMENT, environment.name());
    }

    public String getBaseURL() {
        Environment environment = getEnvironment();
        return environment == Environment.PROD ? prodBaseURL : environment.baseURL;
    }

    public String getApiBaseURL() {
        Environment environment = getEnvironment();
        return environment == Environment.PROD ? prodHost(Constants.API_BASE_URL_KEY, Constants.API_BASE_URL) : environment.apiBaseURL;
    }

    public String getXnsBaseURL() {
        Environment environment = getEnvironment();
        return environment == Environment.PROD ? prodHost(Constants.XNS_BASE_URL_KEY, Constants.XNS_BASE_URL) : environment.xnsBaseURL;
    }

    private static String prodHost(String key, String fallback) {
        Uri uri = Uri.parse(prodBaseURL);
        String host = uri.getHost();
        // A host without the expected first label, or a URL with no host, yields the fixed
        // constant instead.
        if (host == null || !host.startsWith(Constants.BASE_URL_KEY + ".")) {
            return fallback;
        }
        // The substring keeps the dot: a host BASE_URL_KEY + ".rest" becomes HTTPS + key +
        // ".rest", and any path or port of prodBaseURL is dropped.
        return Constants.HTTPS + key + host.substring(Constants.BASE_URL_KEY.length());
    }
}
