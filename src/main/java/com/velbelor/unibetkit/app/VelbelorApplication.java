/*
 * Application base that wires the kit at start: onCreate readies the preference cache and the
 * fingerprint helper, then builds the Dagger component from the application context and injects
 * this object. Screens later reach the component and the product through getVelbelorApplication.
 */
package com.velbelor.unibetkit.app;

import android.app.Application;
import android.content.Context;

import com.lorveren.kindredkit.util.cachemanager.CacheManager;
import com.lorveren.kindredkit.util.dagger.ContextModule;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.velbelor.unibetkit.dagger.DaggerVelbelorAppComponent;
import com.velbelor.unibetkit.dagger.VelbelorAppComponent;
import com.velbelor.unibetkit.view.authentication.fingerprint.FingerprintHelper;

import javax.inject.Inject;

/**
 * Base of the apps built on the kit: holds the product, the preference cache and the component
 * that injects the kit's screens. A subclass sets its product before super.onCreate().
 */
public abstract class VelbelorApplication extends Application {
    /**
     * Null until inject runs at the end of onCreate.
     */
    @Inject
    protected AppCenterTracker appCenterTracker;
    private VelbelorProduct velbelorProduct;
    private VelbelorAppComponent velbelorAppComponent;

    public static VelbelorApplication getVelbelorApplication(Context context) {
        // Throws ClassCastException if the app's Application class is not a VelbelorApplication.
        return (VelbelorApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so that the preference cache is ready before the helper and the component
        // are set up.
        CacheManager.Companion.init(this);
        FingerprintHelper.init(this);
        velbelorAppComponent = DaggerVelbelorAppComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
        velbelorAppComponent.inject(this);
    }

    public VelbelorAppComponent getVelbelorAppComponent() {
        return velbelorAppComponent;
    }

    public VelbelorProduct getVelbelorProduct() {
        return velbelorProduct;
    }

    public void setVelbelorProduct(VelbelorProduct velbelorProduct) {
        this.velbelorProduct = velbelorProduct;
    }
}
