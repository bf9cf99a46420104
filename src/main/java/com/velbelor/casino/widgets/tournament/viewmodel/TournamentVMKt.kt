/*
 * Picks value only when the receiver is true; false and null both yield s.
 */
@file:JvmName("TournamentVMKt")

package com.velbelor.casino.widgets.tournament.viewmodel

internal fun Boolean?.returnStringOrElse(value: String, s: String) =
    if (this == true) value else s
