/*
 * A singleton component over AppCenterModule; inject fills the application's injected members from
 * it.
 */
package com.velbelor.casino.dagger

import com.lorveren.kindredkit_tracking.appcenter.AppCenterModule
import com.velbelor.casino.CasinoApplication
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AppCenterModule::class))
interface CasinoAppComponent {

  fun inject(application: CasinoApplication)
}
