/*
 * Dagger module that supplies one shared AppCenterTracker per singleton component.
 */
package com.lorveren.kindredkit_tracking.appcenter

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppCenterModule {
    @Singleton
    @Provides
    fun provideAppCenterTracker(): AppCenterTracker {
        return AppCenterTracker()
    }
}
