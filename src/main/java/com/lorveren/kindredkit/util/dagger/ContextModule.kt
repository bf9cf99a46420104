/*
 * Keeps the passed Context's application Context, or the passed Context itself when that is null,
 * and provides it to Dagger.
 */
package com.lorveren.kindredkit.util.dagger

import android.content.Context

import dagger.Module
import dagger.Provides

/**
 * Provides the application Context to the modules that include this one.
 */
@Module
class ContextModule(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    @Provides
    fun provideContext(): Context = appContext
}
