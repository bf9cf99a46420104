package com.lorveren.kindredkit.util

/**
 * Used to Check if App is Running on Emulator or an actual device.
 */
val isRunningOnEmulator: Boolean
    get() = with(android.os.Build.PRODUCT) {
        // Any case-insensitive "sdk" substring in PRODUCT or MODEL counts as an emulator.
        contains("sdk", true)
                || android.os.Build.MODEL.contains("sdk", true)
    }
