/*
 * Hosts a regulation bar layout with three image buttons. Each button forwards its click to a
 * different callback of the listener assigned after construction.
 */
package com.lorveren.kindredkit.widget.regulationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorveren.kindredkit.widget.R

class SERegBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: SERegBarListener? = null

    init {
        inflate(context, R.layout.swe_reg_bar_view, this)
        // Every handler reads listener at click time, so replacing or clearing it takes effect
        // immediately. While it is null, clicks do nothing.
        findViewById<ImageView>(R.id.swe_reg_spelpaus).setOnClickListener {
            listener?.onGamePauseClicked()
        }
        findViewById<ImageView>(R.id.swe_reg_spelgranser).setOnClickListener {
            listener?.onPlayLimitsClicked()
        }
        findViewById<ImageView>(R.id.swe_reg_sjalvtest).setOnClickListener {
            listener?.onSelfTestClicked()
        }
    }
}
