/*
 * toString returns the bare code, so an entry prints or interpolates as e.g. "SE", the form
 * GlobalVariables.JURISDICTION is compared with.
 */
package com.velbelor.unibetkit.unibetenum

/**
 * Licensing jurisdictions, by the code the customer services send.
 */
enum class Jurisdiction(val value: String) {
    MT("MT"),
    UK("UK"),
    IE("IE"),
    SE("SE"),
    DK("DK"),
    EE("EE"),
    BE("BE"),
    IT("IT");

    override fun toString() = value
}
