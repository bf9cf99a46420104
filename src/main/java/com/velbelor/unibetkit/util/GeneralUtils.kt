package com.velbelor.unibetkit.util

import android.content.Context
import com.lorveren.kindredkit_tracking.appcenter.TrackingUserType
import com.velbelor.unibetkit.BuildConfig
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.location.LocationManager
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object GeneralUtils {
    private const val FLAVOR_GOOGLE_PLAY = "gp"

    @JvmStatic
    fun getApplicationName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    @JvmStatic
    fun isGPFlavor() = BuildConfig.FLAVOR == FLAVOR_GOOGLE_PLAY

    /**
     * The tracking user type of this build's flavor.
     */
    @JvmStatic
    fun userType(): String = (if (isGPFlavor()) TrackingUserType.GOOGLE_PLAY else TrackingUserType.CDN).identifier

    /**
     * The amount in the customer's locale with two decimals, e.g. "€12.50"; a bare number without
     * a currency.
     */
    @JvmStatic
    fun getFormattedCashWithFraction(amount: Double, currencyCode: String?): String = format(amount, currencyCode, 2)

    @JvmStatic
    fun getFormattedCashWithFraction(amount: String, currencyCode: String?): String =
        getFormattedCashWithFraction(amount.toDoubleOrNull() ?: 0.0, currencyCode)

    /**
     * Like getFormattedCashWithFraction, but decimals are shown only when the amount has cents.
     */
    @JvmStatic
    fun getFormattedCash(amount: Double, currencyCode: String?): String = format(amount, currencyCode, if (amount % 1.0 == 0.0) 0 else 2)

    @JvmStatic
    fun formatNumberToIntegerString(number: Number): String? = NumberFormat.getIntegerInstance(customerLocale()).format(number.toLong())

    @JvmStatic
    fun getCurrencySymbol(currencyCode: String): String =
        try {
            Currency.getInstance(currencyCode).getSymbol(customerLocale())
        } catch (e: IllegalArgumentException) {
            currencyCode
        }

    private fun format(amount: Double, currencyCode: String?, fractionDigits: Int): String {
        val currency = try {
            currencyCode?.let { Currency.getInstance(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
        val format = if (currency != null) NumberFormat.getCurrencyInstance(customerLocale()).apply { this.currency = currency }
        else NumberFormat.getNumberInstance(customerLocale())
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(amount)
    }

    private fun customerLocale(): Locale =
        if (GlobalVariables.LOCALE.isEmpty()) Locale.getDefault() else LocationManager.localeRepresentationToLocale(GlobalVariables.LOCALE)
}
