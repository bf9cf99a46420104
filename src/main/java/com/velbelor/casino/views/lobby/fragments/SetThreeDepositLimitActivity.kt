/*
 * Fills a screen with fixed, hard-coded content taken from resources. Two
 * StatusColoredDescriptionView instances each receive a StatusColoredDescriptionProperties built
 * from icon and string resource ids, and an InformationTextView receives a warning string. Nothing
 * is read from the intent or the saved state, so the screen looks the same on every launch.
 */
package com.velbelor.casino.views.lobby.fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorveren.kindredkit.widget.description.StatusColoredDescriptionItem
import com.lorveren.kindredkit.widget.description.StatusColoredDescriptionProperties
import com.lorveren.kindredkit.widget.description.StatusColoredDescriptionView
import com.lorveren.kindredkit.widget.textview.InformationTextView
import com.lorveren.kindredkit.widget.textview.TextProperty
import com.velbelor.casino.R

class SetThreeDepositLimitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain depositLimitsDescriptionView, dropDownView and warningView,
        // because findViewById is used below without null checks.
        setContentView(R.layout.fragment_set_three_deposit_limit_container)

        // The first block pairs the deposit-limit icon with the deposit-limit text and the
        // session-limit icon with the session-limit text, under the menu_verify_account title.
        val properties1 = StatusColoredDescriptionProperties(
            title = TextProperty(R.string.menu_verify_account),
            items=listOf(
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_deposit_limit,
                    text = (TextProperty(R.string.deposit_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                )
            )
        )

        val descriptionView = findViewById<StatusColoredDescriptionView>(R.id.depositLimitsDescriptionView)
        descriptionView.addItems(properties1)


        // The second block uses the same title but has seven items, all with
        // session_limit_information text. Only the first item uses the deposit-limit icon, and the
        // other six use the session-limit icon.
        val properties2 = StatusColoredDescriptionProperties(
            title = (TextProperty(R.string.menu_verify_account)),
            items=listOf(
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_deposit_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                ),
                StatusColoredDescriptionItem(
                    iconResId = R.drawable.ic_icon_session_limit,
                    text = (TextProperty(R.string.session_limit_information))
                )
            )
        )

        // The second view looks up the dropDownView id, separate from the first description view.
        val descriptionView2 = findViewById<StatusColoredDescriptionView>(R.id.dropDownView)
        descriptionView2.addItems(properties2)



        val warningView = findViewById<InformationTextView>(R.id.warningView)
        // The warning text is passed as a TextProperty, the same wrapper the description titles
        // and items use.
        warningView.setProperties(TextProperty(R.string.session_limit_warning))
    }

}
