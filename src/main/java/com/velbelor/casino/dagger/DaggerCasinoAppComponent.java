/*
 * Dagger component that supplies the application's App Center tracker. The builder takes an
 * optional module and creates a default one if none is given. The constructor wraps that module's
 * factory in a provider, and inject sets the tracker on a CasinoApplication. Because the provider
 * is wrapped in DoubleCheck, every injection from one component gets the same tracker instance.
 */
package com.velbelor.casino.dagger;

import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule_ProvideAppCenterTrackerFactory;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.velbelor.casino.CasinoApplication;
import com.velbelor.unibetkit.app.VelbelorApplication_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCasinoAppComponent implements CasinoAppComponent {
  private Provider<AppCenterTracker> provideAppCenterTrackerProvider;

  private DaggerCasinoAppComponent(AppCenterModule appCenterModuleParam) {
    initialize(appCenterModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CasinoAppComponent create() {
    return new Builder().build();
  }

  private void initialize(final AppCenterModule appCenterModuleParam) {
    // DoubleCheck memoizes the factory, so the module's provide method runs at most once, on the
    // first get().
    this.provideAppCenterTrackerProvider = DoubleCheck.provider(AppCenterModule_ProvideAppCenterTrackerFactory.create(appCenterModuleParam));
  }

  @Override
  public void inject(CasinoApplication application) {
    injectCasinoApplication(application);
  }

  private CasinoApplication injectCasinoApplication(CasinoApplication instance) {
    VelbelorApplication_MembersInjector.injectAppCenterTracker(instance, provideAppCenterTrackerProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppCenterModule appCenterModule;

    private Builder() {
    }

    public Builder appCenterModule(AppCenterModule appCenterModule) {
      // A null module fails here at once instead of falling back to the default module in build.
      this.appCenterModule = Preconditions.checkNotNull(appCenterModule);
      return this;
    }

    public CasinoAppComponent build() {
      // create() always takes this branch, since it never sets a module.
      if (appCenterModule == null) {
        this.appCenterModule = new AppCenterModule();
      }
      return new DaggerCasinoAppComponent(appCenterModule);
    }
  }
}
