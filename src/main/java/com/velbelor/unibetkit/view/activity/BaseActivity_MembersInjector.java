/*
 * Dagger members injector that fills four fields of a BaseActivity with values from providers: a
 * location checker, a tracker, an account manager and feature flags. injectMembers calls get() on
 * each provider once per injection and hands each value to a static inject method that writes one
 * field. The static methods can also be called alone to set a single field, for example in a test.
 */
package com.velbelor.unibetkit.view.activity;

import com.lorveren.kindredkit.util.featureflag.IFeatureFlags;
import com.lorveren.kindredkit.util.location.LocationChecker;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.velbelor.unibetkit.realitycheck.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<AppCenterTracker> appCenterTrackerProvider;
    private final Provider<IFeatureFlags> featureFlagsProvider;
    private final Provider<LocationChecker> locationCheckerProvider;

    /**
     * The parameter order here differs from the order of the field declarations, so callers of
     * this constructor and of create must pass the providers as location checker, tracker, account
     * manager, then feature flags.
     */
    public BaseActivity_MembersInjector(Provider<LocationChecker> locationCheckerProvider, Provider<AppCenterTracker> appCenterTrackerProvider, Provider<AccountManager> accountManagerProvider, Provider<IFeatureFlags> featureFlagsProvider) {
        this.locationCheckerProvider = locationCheckerProvider;
        this.appCenterTrackerProvider = appCenterTrackerProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<LocationChecker> locationCheckerProvider, Provider<AppCenterTracker> appCenterTrackerProvider, Provider<AccountManager> accountManagerProvider, Provider<IFeatureFlags> featureFlagsProvider) {
        return new BaseActivity_MembersInjector(locationCheckerProvider, appCenterTrackerProvider, accountManagerProvider, featureFlagsProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseActivity baseActivity) {
        // Values are fetched and assigned in this fixed order; each provider is asked once, so one
        // activity instance gets one value per field.
        injectLocationChecker(baseActivity, this.locationCheckerProvider.get());
        injectAppCenterTracker(baseActivity, this.appCenterTrackerProvider.get());
        injectAccountManager(baseActivity, this.accountManagerProvider.get());
        injectFeatureFlags(baseActivity, this.featureFlagsProvider.get());
    }

    /**
     * The field is written directly, so BaseActivity must keep these fields non-private and stay
     * in this package.
     */
    public static void injectLocationChecker(BaseActivity baseActivity, LocationChecker locationChecker) {
        baseActivity.locationChecker = locationChecker;
    }

    public static void injectAppCenterTracker(BaseActivity baseActivity, AppCenterTracker appCenterTracker) {
        baseActivity.appCenterTracker = appCenterTracker;
    }

    public static void injectAccountManager(BaseActivity baseActivity, AccountManager accountManager) {
        baseActivity.accountManager = accountManager;
    }

    public static void injectFeatureFlags(BaseActivity baseActivity, IFeatureFlags iFeatureFlags) {
        baseActivity.featureFlags = iFeatureFlags;
    }
}
