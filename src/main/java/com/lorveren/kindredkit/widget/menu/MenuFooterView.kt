/*
 * Builds a footer of logo images, a version line and an optional rate button, and forwards taps to
 * one ViewItemClickListener. The constructor inflates the layout, attaches one shared click
 * handler to each logo view that was found, and then fills in the version text. showRateAppButton
 * later shows the rate button and wires it. The listener is read only when a tap happens, so taps
 * before setViewItemClickListener is called are dropped.
 */
package com.lorveren.kindredkit.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.view_menu_footer.view.*
import java.util.Calendar

/**
 * Use:
 * setViewItemClickListener to get notified about logos and the rate button clicked
 */
class MenuFooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewItemClickListener: ViewItemClickListener? = null

    init {
        View.inflate(context, R.layout.view_menu_footer, this)

        // One handler serves all the logos. It passes the tapped view's id so the listener can
        // tell the logos apart.
        val onViewClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                viewItemClickListener?.onLogoItemClick(view.id)
            }
        }

        // Synthetic lookups give null for ids that are missing from the inflated layout, so the
        // entries are nullable and the null ones are skipped below.
        val imageViewList: List<ImageView?> =
                listOf(
                        image_menu_footer_mga_md,
                        image_menu_footer_adm_one,
                        image_menu_footer_adm_two,
                        image_menu_footer_gamcare,
                        image_menu_footer_internalit,
                        image_menu_footer_spelinspektionen,
                        image_menu_footer_kansspel_commissie,
                        image_menu_footer_spillemyndigheden,
                        image_menu_footer_eighteen_plus,
                        image_menu_footer_gambling_commission,
                        image_menu_footer_twentyoneplus,
                        image_menu_footer_playsafe,
                        image_menu_footer_commission_des_jeux_de_hasard)

        imageViewList.forEach {
            if (it != null) {
                it.setOnClickListener(onViewClickListener)
            }
        }

        initVersionText()
    }

    private fun initVersionText() {
        // The current year from the device calendar is read each time the view is built and used
        // as the format argument of the version string.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        val version = context.getString(R.string.app_brand_version_text, currentYear)
        menu_version_textview.text = version
    }

    fun setViewItemClickListener(listener: ViewItemClickListener) {
        viewItemClickListener = listener
    }

    fun showRateAppButton(appName: String) {
        rate_app_button.setVisibility(View.VISIBLE)
        rate_app_button.text = rate_app_button.context.getString(R.string.rate, appName)
        // Calling this again replaces the click handler and formats the label again with the new
        // app name.
        rate_app_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewItemClickListener?.onRateButtonClick()
            }
        })
    }

    /**
     * onLogoItemClick receives the id of the tapped logo view. onRateButtonClick has no argument
     * because there is only one rate button.
     */
    interface ViewItemClickListener {
        fun onLogoItemClick(id: Int)
        fun onRateButtonClick()
    }
}
