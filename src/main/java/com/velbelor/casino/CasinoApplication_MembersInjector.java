/*
 * Dagger members injector that sets the tracker field, which is declared on the base application
 * class, on a CasinoApplication. It keeps the provider and queries it on each injectMembers call,
 * so whether instances share one tracker depends on the provider given to create.
 */
package com.velbelor.casino;

import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.velbelor.unibetkit.app.VelbelorApplication_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the AppCenterTracker field declared on VelbelorApplication for CasinoApplication instances.
 */
public final class CasinoApplication_MembersInjector implements MembersInjector<CasinoApplication> {
  private final Provider<AppCenterTracker> appCenterTrackerProvider;

  public CasinoApplication_MembersInjector(Provider<AppCenterTracker> appCenterTrackerProvider) {
    this.appCenterTrackerProvider = appCenterTrackerProvider;
  }

  public static MembersInjector<CasinoApplication> create(
      Provider<AppCenterTracker> appCenterTrackerProvider) {
    return new CasinoApplication_MembersInjector(appCenterTrackerProvider);
  }

  @Override
  public void injectMembers(CasinoApplication instance) {
    // Delegates to the base class's static injector rather than setting the field itself.
    VelbelorApplication_MembersInjector.injectAppCenterTracker(
        instance,
        appCenterTrackerProvider.get()
    );
  }
}
