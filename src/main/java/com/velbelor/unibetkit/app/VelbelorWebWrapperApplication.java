package com.velbelor.unibetkit.app;

import java.util.Map;

/**
 * Base of an app that wraps a web site: VelbelorWebWrapperActivity loads the URL of the
 * customer's locale from getWebWrapperUrls(), or its "default" entry.
 */
public abstract class VelbelorWebWrapperApplication extends VelbelorApplication {

    /**
     * The wrapped site's URL per locale (lang_COUNTRY), with a "default" entry.
     */
    public abstract Map<String, String> getWebWrapperUrls();
}
