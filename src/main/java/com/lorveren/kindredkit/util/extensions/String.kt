package com.lorveren.kindredkit.util.extensions

/**
 * An amount a customer may enter: a number above zero.
 */
fun String?.isValidAmount(): Boolean = (this?.toDoubleOrNull() ?: 0.0) > 0.0
