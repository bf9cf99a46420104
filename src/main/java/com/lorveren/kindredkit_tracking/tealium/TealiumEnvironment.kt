/*
 * envName is what TealiumTracker.initialize expects as its environment argument.
 */
package com.lorveren.kindredkit_tracking.tealium

/**
 * Tealium's environments; envName is the name Tealium's configuration takes.
 */
enum class TealiumEnvironment(val envName: String) {
    DEV("dev"),
    QA("qa"),
    PROD("prod")
}
