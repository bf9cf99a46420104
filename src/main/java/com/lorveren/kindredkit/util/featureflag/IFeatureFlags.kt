/*
 * Declares the feature-flag lookups that FeatureFlags implements.
 */
package com.lorveren.kindredkit.util.featureflag

interface IFeatureFlags {
    val isNAFEnabled: Boolean
}
