/*
 * Treats a null Boolean as false, so null.orFalse() is false.
 */
package com.lorveren.kindredkit.util.extensions

fun Boolean?.orFalse() = this ?: false
