/*
 * Listener type for DKRegBar, adding nothing beyond the shared pause callback.
 */
package com.lorveren.kindredkit.widget.regulationbar

interface DKRegBarListener : RegBarListener
