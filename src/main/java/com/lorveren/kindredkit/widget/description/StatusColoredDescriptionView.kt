/*
 * Builds its content from a StatusColoredDescriptionProperties: one title view from one layout,
 * then one row per item from another, with each row's icon and text found by id. Title and row
 * texts both go through format.
 */
package com.lorveren.kindredkit.widget.description

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorveren.kindredkit.util.html.fromHtml
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.TextProperty

/**
 * A title over rows of an icon and a text, e.g. the limits a customer has to set.
 */
class StatusColoredDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /**
     * Adds the title and the rows below what the view already shows.
     */
    fun addItems(properties: StatusColoredDescriptionProperties) {
        val inflater = LayoutInflater.from(context)
        // Inflated against this view without attaching, so the layout's params suit a
        // LinearLayout; addView then attaches it.
        val title = inflater.inflate(R.layout.view_status_colored_description_title, this, false) as TextView
        title.text = format(properties.title)
        addView(title)
        properties.items.forEach { item ->
            val row = inflater.inflate(R.layout.view_status_colored_description_item, this, false)
            row.findViewById<ImageView>(R.id.status_colored_description_icon).setImageResource(item.iconResId)
            row.findViewById<TextView>(R.id.status_colored_description_text).text = format(item.text)
            addView(row)
        }
    }

    /**
     * Formats the resource with params spread as its arguments, e.g. a string with %1$s and params
     * ["5"] gets 5, then passes the result to fromHtml.
     */
    private fun format(textProperty: TextProperty) = fromHtml(resources.getString(textProperty.resId, *textProperty.params))
}
