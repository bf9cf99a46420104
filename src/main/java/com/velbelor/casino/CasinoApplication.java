/*
 * Application entry point that sets the product, fills the global client identifiers and starts
 * the tracking libraries at startup. onCreate sets the product before super.onCreate() runs, then
 * fills the global brand, version and client id values. When the build enables tracking, it starts
 * the attribution and Facebook SDKs and the App Center analytics and crash services. The Tealium
 * tracker is initialized in every build with the production environment.
 */
package com.velbelor.casino;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterServices;
import com.lorveren.kindredkit_tracking.tealium.TealiumEnvironment;
import com.lorveren.kindredkit_tracking.tealium.TealiumTracker;
import com.velbelor.unibetkit.app.VelbelorApplication;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.util.GeneralUtils;

import timber.log.Timber;

public class CasinoApplication extends VelbelorApplication {

    @Override
    public void onCreate() {
        // The product has to be set first because initGlobalVariables later reads its brand and
        // its identifier.
        setVelbelorProduct(new CasinoProduct());
        super.onCreate();
        initGlobalVariables();
        if(BuildConfig.ENABLE_TRACKING) {
            initThirdPartyLibs();
            checkForCrashes();
        }
        initTealium();
    }

    private void checkForCrashes() {
        // Uses the appCenterTracker field inherited from the base class, and reads the App Center
        // id from string resources.
        appCenterTracker.initAppCenter(this, getString(R.string.appcenter_secret_id),
                AppCenterServices.ANALYTICS, AppCenterServices.CRASHES);
    }

    public void initGlobalVariables(){
        GlobalVariables.BRAND = getVelbelorProduct().getBrand().toString();
        GlobalVariables.CLIENT_VERSION = GeneralUtils.getVersion(this);
        // The clientid_type format resource gets two arguments: the product identifier, then the
        // version name.
        GlobalVariables.CLIENT_ID = String.format(getString(R.string.clientid_type),  getVelbelorProduct().getVelbelorApplicationIdentifier(), BuildConfig.VERSION_NAME);
    }

    private void initThirdPartyLibs() {
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.apps_flyer_key));
        AppsFlyerLib.getInstance().setDebugLog(false);

        FacebookSdk.setApplicationName(getString(R.string.facebook_display_name));
    }

    private TealiumEnvironment getTealiumEnvironment() {
        // Always production, whatever the build type.
        return TealiumEnvironment.PROD;
    }

    private void initTealium() {
        TealiumEnvironment environment = getTealiumEnvironment();
        Timber.d("Timber environment : " + environment.getEnvName());
        TealiumTracker.INSTANCE.initialize(this, environment.getEnvName());
    }
}
