/*
 * Adds one radio button per country from CountryDao, tags each with its CountryModel, and checks
 * the DAO's selected one. The initial call and each later check go through showCountry, which
 * stores selectedCountry and fills the texts. Continue writes that country into the
 * RegisterManager singleton and asks the registration activity to open its page.
 */
package com.velbelor.unibetkit.view.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.cachemanager.registration.RegisterManager
import com.velbelor.unibetkit.dao.CountryDao
import com.velbelor.unibetkit.model.CountryModel
import com.velbelor.unibetkit.view.fragment.BaseFragment

/**
 * The first registration step: the country to register in, preselected from the device's
 * location, with its texts in its own language. Continue opens that country's registration page.
 */
class SelectCountryFragment : BaseFragment() {

    /**
     * The country Continue hands on; null until showCountry runs, or when a check resolves to no
     * country.
     */
    private var selectedCountry: CountryModel? = null

    companion object {
        fun newInstance() = SelectCountryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_country, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val product = VelbelorApplication.getVelbelorApplication(requireContext()).velbelorProduct
        val countryDao = CountryDao(requireContext(), product)
        val group = view.findViewById<RadioGroup>(R.id.select_country_list)
        // Products that register in one market only show that market, without a choice.
        group.setVisibleOrGone(product.allowsRegistrationCountrySelection == true)
        countryDao.getAllCountries().forEach { country ->
            val button = layoutInflater.inflate(R.layout.view_select_country_item, group, false) as RadioButton
            // Every item comes from one layout, so each gets a unique id that lets the RadioGroup
            // track which one is checked.
            button.id = View.generateViewId()
            button.text = country.countryName
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(country.flagId, 0, 0, 0)
            button.tag = country
            group.addView(button)
            // The listener is only set after the loop, so this check calls no showCountry; the
            // single call follows the loop.
            if (country == countryDao.getSelectedCountry()) button.isChecked = true
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            showCountry(radioGroup.findViewById<View>(checkedId)?.tag as? CountryModel)
        }
        showCountry(countryDao.getSelectedCountry())
        view.findViewById<View>(R.id.select_country_continue_btn).setOnClickListener {
            RegisterManager.getInstance().selectedCountryModel = selectedCountry
            (activity as? VelbelorRegistrationActivity)?.initRegistrationWebFragment()
        }
    }

    private fun showCountry(country: CountryModel?) {
        selectedCountry = country
        // Without a view, only the field changes.
        val root = view ?: return
        root.findViewById<TextView>(R.id.select_country_title).text = country?.title
        root.findViewById<TextView>(R.id.select_country_info).text = country?.info
        // A null country or a missing continueText falls back to the default Continue string.
        root.findViewById<TextView>(R.id.select_country_continue_btn).text = country?.continueText ?: getString(R.string.selectCountry_continue)
    }
}
