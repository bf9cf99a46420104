/*
 * No anchors are built in, so a whole field is checked with matcher(text).matches(); find() would
 * accept a matching part.
 */
package com.lorveren.kindredkit.util.pattern

import java.util.regex.Pattern

/**
 * Forms the login fields accept.
 */
object Patterns {
    /** A username: 2 to 32 letters, digits, '.', '_' or '-', starting with a letter or digit. */
    @JvmField
    val USERNAME: Pattern = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{1,31}")

    @JvmField
    val EMAIL: Pattern = android.util.Patterns.EMAIL_ADDRESS
}
