/*
 * Bitmask helpers: 0b1011.withFlagsCleared(0b0010) is 0b1001, and 0b1001.withFlagsSet(0b0100) is
 * 0b1101.
 */
package com.lorveren.kindredkit.util.extensions

fun Int.withFlagsCleared(
    flags: Int
) = this and (flags.inv())

fun Int.withFlagsSet(
    flags: Int
) = this or flags
