package com.velbelor.unibetkit.unibetenum

/**
 * A page the deep link service resolves; the product maps it to its identifier.
 */
interface VelbelorDeepLinkInterface {
    /**
     * The page's title.
     */
    fun nameResId(): Int
}
