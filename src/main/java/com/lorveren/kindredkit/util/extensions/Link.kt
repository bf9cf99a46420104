/*
 * Pairs a keyword with an action, and clicked runs that action; initLink compares the keyword with
 * a tapped link's URL.
 */
package com.lorveren.kindredkit.util.extensions

class Link(
    val keyWord: String,
    private val action: () -> Unit
) {
    fun clicked() = action()
}
