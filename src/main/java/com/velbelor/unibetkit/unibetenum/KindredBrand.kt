/*
 * One entry whose value and toString are Constants.BRAND.
 */
package com.velbelor.unibetkit.unibetenum

import com.velbelor.unibetkit.global.Constants

enum class KindredBrand(val value: String) {
    VELBELOR(Constants.BRAND);

    override fun toString() = value
}
