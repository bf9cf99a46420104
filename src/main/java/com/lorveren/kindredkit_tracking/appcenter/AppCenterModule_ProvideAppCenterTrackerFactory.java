/*
 * Supplies an AppCenterTracker from AppCenterModule for Dagger: get and the static
 * provideAppCenterTracker both call the module's provider method, and a null result becomes a
 * NullPointerException with the message below.
 */
package com.lorveren.kindredkit_tracking.appcenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppCenterModule_ProvideAppCenterTrackerFactory implements Factory<AppCenterTracker> {
  private final AppCenterModule module;

  public AppCenterModule_ProvideAppCenterTrackerFactory(AppCenterModule module) {
    this.module = module;
  }

  @Override
  public AppCenterTracker get() {
    return provideAppCenterTracker(module);
  }

  // create just wraps the module; nothing is provided until get is called.
  public static AppCenterModule_ProvideAppCenterTrackerFactory create(AppCenterModule module) {
    return new AppCenterModule_ProvideAppCenterTrackerFactory(module);
  }

  public static AppCenterTracker provideAppCenterTracker(AppCenterModule instance) {
    return Preconditions.checkNotNull(instance.provideAppCenterTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
