/*
 * Singleton Dagger component assembled from the feature-flag, location-checker and AppCenter
 * modules. Its two methods fill the @Inject fields of a BaseActivity or the application object
 * passed in.
 */
package com.velbelor.unibetkit.dagger

import com.lorveren.kindredkit.util.dagger.FeatureFlagModule
import com.lorveren.kindredkit.util.dagger.LocationCheckerModule
import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.view.activity.BaseActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(FeatureFlagModule::class, LocationCheckerModule::class, AppCenterModule::class))
interface VelbelorAppComponent {

  fun injectBaseActivity(baseActivity: BaseActivity)
  fun inject(app: VelbelorApplication)
}
