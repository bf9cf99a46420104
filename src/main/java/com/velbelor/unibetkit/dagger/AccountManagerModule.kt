/*
 * Dagger module that builds one app-wide AccountManager from the application Context, which the
 * included ContextModule supplies; @Singleton keeps that single instance per component.
 */
package com.velbelor.unibetkit.dagger

import android.content.Context
import com.lorveren.kindredkit.util.dagger.ContextModule
import com.velbelor.unibetkit.realitycheck.AccountManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = arrayOf(ContextModule::class))
class AccountManagerModule {
  @Provides @Singleton fun provideAccountManager(appContext: Context): AccountManager {
    return AccountManager(appContext)
  }
}
