/*
 * Dagger component implementation that builds the kit's object graph once per application and
 * fills the injected fields of VelbelorApplication and BaseActivity. The Builder collects four
 * modules, creating defaults for all but ContextModule; the constructor stores the context and
 * feature flag modules and turns the other two into cached providers. LocationChecker and
 * AppCenterTracker come from those providers, one instance per component shared by the application
 * and every activity, while AccountManager and the feature flags are built anew on each injection.
 */
package com.velbelor.unibetkit.dagger;

import com.lorveren.kindredkit.util.dagger.ContextModule;
import com.lorveren.kindredkit.util.dagger.FeatureFlagModule;
import com.lorveren.kindredkit.util.dagger.LocationCheckerModule;
import com.lorveren.kindredkit.util.featureflag.IFeatureFlags;
import com.lorveren.kindredkit.util.location.LocationChecker;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule_ProvideAppCenterTrackerFactory;
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker;
import com.velbelor.unibetkit.app.VelbelorApplication;
import com.velbelor.unibetkit.app.VelbelorApplication_MembersInjector;
import com.velbelor.unibetkit.realitycheck.AccountManager;
import com.velbelor.unibetkit.view.activity.BaseActivity;
import com.velbelor.unibetkit.view.activity.BaseActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVelbelorAppComponent implements VelbelorAppComponent {
  // Read at each provide call, so every context-taking dependency gets the context this module
  // holds.
  private final ContextModule contextModule;

  private final FeatureFlagModule featureFlagModule;

  // Assigned in initialize, which the constructor calls, so it is never null once the component
  // exists.
  private Provider<LocationChecker> provideLocationCheckerProvider;

  private Provider<AppCenterTracker> provideAppCenterTrackerProvider;

  private DaggerVelbelorAppComponent(FeatureFlagModule featureFlagModuleParam,
      LocationCheckerModule locationCheckerModuleParam, ContextModule contextModuleParam,
      AppCenterModule appCenterModuleParam) {
    this.contextModule = contextModuleParam;
    this.featureFlagModule = featureFlagModuleParam;
    initialize(locationCheckerModuleParam, appCenterModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Fails with NullPointerException if the module returns null, as a non-nullable provider must
  // not.
  private IFeatureFlags iFeatureFlags() {
    // Unscoped: every injection gets a new FeatureFlags.
    return Preconditions.checkNotNull(featureFlagModule.provideFeatureFlags(contextModule.provideContext()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private AccountManager accountManager() {
    // AccountManager comes from its @Inject constructor, unscoped: one per injected activity.
    return new AccountManager(contextModule.provideContext());
  }

  private void initialize(final LocationCheckerModule locationCheckerModuleParam,
      final AppCenterModule appCenterModuleParam) {
    // The lambda calls the module only on get(), so creation waits until the first injection.
    Provider<LocationChecker> locationCheckerFactory = () -> Preconditions.checkNotNull(locationCheckerModuleParam.provideLocationChecker(contextModule.provideContext()), "Cannot return null from a non-@Nullable @Provides method");
    // DoubleCheck caches the first result under a lock, so every injection, from any thread,
    // shares one LocationChecker.
    this.provideLocationCheckerProvider = DoubleCheck.provider(locationCheckerFactory);
    // Same caching for the tracker; inject(app) and injectBaseActivity both read this provider, so
    // they share one tracker.
    this.provideAppCenterTrackerProvider = DoubleCheck.provider(AppCenterModule_ProvideAppCenterTrackerFactory.create(appCenterModuleParam));
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    // The first two values come from the cached providers; the last two lines build new objects
    // for this activity.
    BaseActivity_MembersInjector.injectLocationChecker(baseActivity, provideLocationCheckerProvider.get());
    BaseActivity_MembersInjector.injectAppCenterTracker(baseActivity, provideAppCenterTrackerProvider.get());
    BaseActivity_MembersInjector.injectAccountManager(baseActivity, accountManager());
    BaseActivity_MembersInjector.injectFeatureFlags(baseActivity, iFeatureFlags());
  }

  @Override
  public void inject(VelbelorApplication app) {
    // Calls the injector's static method directly with this component's cached provider.
    VelbelorApplication_MembersInjector.injectAppCenterTracker(app, provideAppCenterTrackerProvider.get());
  }

  public static final class Builder {
    private FeatureFlagModule featureFlagModule;

    private LocationCheckerModule locationCheckerModule;

    private ContextModule contextModule;

    private AppCenterModule appCenterModule;

    private Builder() {
    }

    public Builder featureFlagModule(FeatureFlagModule featureFlagModule) {
      // Each setter rejects null at once with NullPointerException.
      this.featureFlagModule = Preconditions.checkNotNull(featureFlagModule);
      return this;
    }

    public Builder locationCheckerModule(LocationCheckerModule locationCheckerModule) {
      this.locationCheckerModule = Preconditions.checkNotNull(locationCheckerModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder appCenterModule(AppCenterModule appCenterModule) {
      this.appCenterModule = Preconditions.checkNotNull(appCenterModule);
      return this;
    }

    public VelbelorAppComponent build() {
      // An unset module is created with its no-arg constructor; VelbelorApplication sets only
      // contextModule and relies on these.
      if (featureFlagModule == null) {
        this.featureFlagModule = new FeatureFlagModule();
      }
      if (locationCheckerModule == null) {
        this.locationCheckerModule = new LocationCheckerModule();
      }
      // ContextModule has no default: the application context must be given.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (appCenterModule == null) {
        this.appCenterModule = new AppCenterModule();
      }
      // checkBuilderRequirement above throws IllegalStateException when contextModule was not set,
      // so this line always gets all four modules.
      return new DaggerVelbelorAppComponent(featureFlagModule, locationCheckerModule, contextModule, appCenterModule);
    }
  }
}
