/*
 * A Dagger module that binds IFeatureFlags to a new FeatureFlags built from the Context that
 * ContextModule supplies. The provider is unscoped and open, so subclasses can override it.
 */
package com.lorveren.kindredkit.util.dagger

import android.content.Context

import com.lorveren.kindredkit.util.featureflag.FeatureFlags
import com.lorveren.kindredkit.util.featureflag.IFeatureFlags

import dagger.Module
import dagger.Provides

@Module(
    includes = [
        ContextModule::class
    ]
)
open class FeatureFlagModule {
    @Provides
    open fun provideFeatureFlags(
        context: Context
    ): IFeatureFlags {
        return FeatureFlags(context)
    }
}
