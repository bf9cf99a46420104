/*
 * Groups two lists of Section values: the privacy sections and the other sections.
 */
package com.velbelor.unibetkit.api.models.data

class TCJurisdiction(
        val privacySections: List<Section>,
        val sections: List<Section>,
)
