/*
 * Dagger members injector for VelbelorApplication: it holds a tracker provider and copies one
 * tracker into the application's field. DaggerVelbelorAppComponent skips the instance and calls
 * the static injectAppCenterTracker directly with its own cached provider.
 */
package com.velbelor.unibetkit.app;

import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills VelbelorApplication's injected tracker.
 */
public final class VelbelorApplication_MembersInjector implements MembersInjector<VelbelorApplication> {
    private final Provider<AppCenterTracker> appCenterTrackerProvider;

    public VelbelorApplication_MembersInjector(Provider<AppCenterTracker> appCenterTrackerProvider) {
        this.appCenterTrackerProvider = appCenterTrackerProvider;
    }

    public static MembersInjector<VelbelorApplication> create(Provider<AppCenterTracker> appCenterTrackerProvider) {
        return new VelbelorApplication_MembersInjector(appCenterTrackerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(VelbelorApplication instance) {
        // Asks the provider on every call; whether the same tracker comes back depends on the
        // provider's scope.
        injectAppCenterTracker(instance, appCenterTrackerProvider.get());
    }

    public static void injectAppCenterTracker(VelbelorApplication instance, AppCenterTracker appCenterTracker) {
        // Writes the protected field directly, which works because this class shares the
        // application's package.
        instance.appCenterTracker = appCenterTracker;
    }
}
