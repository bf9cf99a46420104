/*
 * Collects stateless helpers for package info, build flavor, launching stores and other apps, web
 * cookies, photo files, input filtering, tracking and money formatting. Every money formatter goes
 * through the private format, which picks a currency or plain number format in the customer's
 * locale. That locale is GlobalVariables.LOCALE converted by LocationManager, or the device's
 * default while LOCALE is empty. isGPFlavor also picks the tracking user type.
 */
package com.velbelor.unibetkit.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.text.InputFilter
import android.webkit.CookieManager
import androidx.core.content.pm.PackageInfoCompat
import com.lorveren.kindredkit_tracking.appcenter.TrackingUserType
import com.velbelor.unibetkit.BuildConfig
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.location.LocationManager
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Currency
import java.util.Locale

object GeneralUtils {
    /**
     * Compared with BuildConfig.FLAVOR by isGPFlavor, whose result also drives the location check
     * and the splash screen's update check.
     */
    private const val FLAVOR_GOOGLE_PLAY = "gp"

    @JvmStatic
    fun getApplicationName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    @JvmStatic
    fun getVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    @JvmStatic
    fun isGPFlavor() = BuildConfig.FLAVOR == FLAVOR_GOOGLE_PLAY

    /**
     * The Google Play build checks the customer's location where the device can tell it.
     */
    @JvmStatic
    fun isLocationAvailableForGPFlavor(context: Context): Boolean =
        isGPFlavor() && context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)

    /**
     * Opens [uri] in the app [packageName]; when that app is not installed, its store page.
     */
    @JvmStatic
    fun openExternalApp(activity: Activity, uri: Uri, packageName: String) {
        // A launch intent exists only for an installed app, which gets the view intent for uri;
        // otherwise the market: URI asks a store app for the app's page.
        val intent = if (activity.packageManager.getLaunchIntentForPackage(packageName) != null) Intent(Intent.ACTION_VIEW, uri)
        else Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Also reached when the app is installed but no activity handles uri, which then opens
            // the web store page instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Forgets the web pages' cookies, e.g. an earlier web session.
     */
    @JvmStatic
    fun clearWebViewCookie() {
        // With a null callback the asynchronous removal's result is not reported; flush then
        // writes the cookie store to storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * A new file for a camera photo in the pictures folder.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        @Suppress("DEPRECATION")
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        storageDir.mkdirs()
        // createTempFile puts a random part between prefix and suffix, so two photos taken in the
        // same second get different names. It throws IOException if the folder still does not
        // exist after mkdirs.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * An input filter that drops spaces, tabs and line breaks as they are typed or pasted.
     */
    @JvmStatic
    fun createWhitespaceFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
        // Null keeps the input as it came; otherwise the filtered text replaces it. For example,
        // pasting "12 34" (start 0, end 5) keeps "1234", whose length 4 differs from 5, so "1234"
        // is inserted.
        if (kept.length == end - start) null else kept
    }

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
            // An unknown code makes getInstance throw, and the code itself is returned as the
            // symbol.
            Currency.getInstance(currencyCode).getSymbol(customerLocale())
        } catch (e: IllegalArgumentException) {
            currencyCode
        }

    private fun format(amount: Double, currencyCode: String?, fractionDigits: Int): String {
        // A null or unknown code leaves currency null, so the amount is formatted as a plain
        // number.
        val currency = try {
            currencyCode?.let { Currency.getInstance(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
        val format = if (currency != null) NumberFormat.getCurrencyInstance(customerLocale()).apply { this.currency = currency }
        else NumberFormat.getNumberInstance(customerLocale())
        // Equal minimum and maximum fix the decimals: getFormattedCash passes 0 for 12.0 and 2 for
        // 12.5. Rounding uses NumberFormat's default half-even mode, so 0.125 shows as 0.12.
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(amount)
    }

    private fun customerLocale(): Locale =
        if (GlobalVariables.LOCALE.isEmpty()) Locale.getDefault() else LocationManager.localeRepresentationToLocale(GlobalVariables.LOCALE)
}
