/*
 * Resolves a color resource ID into a color int for this context through ContextCompat.
 */
package com.lorveren.kindredkit.util.extensions

import android.content.Context

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getCompatibleColor(
    @ColorRes color: Int
) = ContextCompat.getColor(
    this,
    color
)
