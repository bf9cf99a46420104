/*
 * A Dagger module that provides a @Singleton LocationChecker, built once per component from the
 * Context that ContextModule supplies.
 */
package com.lorveren.kindredkit.util.dagger

import android.content.Context

import com.lorveren.kindredkit.util.location.LocationChecker

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(
    includes = [
        ContextModule::class
    ]
)
class LocationCheckerModule {
    @Provides
    @Singleton
    fun provideLocationChecker(context: Context) = LocationChecker(context)
}
