/*
 * Hosts a regulation bar layout with a single pause button whose clicks go to a listener assigned
 * after construction.
 */
package com.lorveren.kindredkit.widget.regulationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorveren.kindredkit.widget.R

class DKRegBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: DKRegBarListener? = null

    init {
        inflate(context, R.layout.dk_reg_bar_view, this)
        // The listener is read at click time, so clicks made while it is null are ignored.
        findViewById<ImageView>(R.id.button_dk_reg_bar_spelpaus).setOnClickListener {
            listener?.onGamePauseClicked()
        }
    }
}
