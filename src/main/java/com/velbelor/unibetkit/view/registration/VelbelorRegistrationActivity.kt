/*
 * Runs the registration flow in one content container. The country selection screen is shown
 * first. initRegistrationWebFragment then swaps in a web page whose URL is built from the country
 * held by RegisterManager and the product's URL rewriting config. That page goes on the back
 * stack, so system back returns to the country list. Back presses go to the web page first, and
 * returnLoginAction ends the screen with RESULT_OK.
 */
package com.velbelor.unibetkit.view.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.cachemanager.registration.RegisterManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.BaseActivity

class VelbelorRegistrationActivity : BaseActivity() {

    /**
     * The fragment last placed in R.id.content. onBackPressed checks it to decide whether the web
     * page gets the back press first.
     */
    private var mCurrentFragment: Fragment? = null

    companion object {
        /**
         * Request code exposed for starting this screen. The result that comes back is set by
         * returnLoginAction.
         */
        const val ACTIVITY_REQUEST_CODE = 10002
    }

    private fun initSelectCountryFragment() {
        this.mCurrentFragment = SelectCountryFragment.newInstance()
        mCurrentFragment?.let {
            // Added without a back stack entry, so pressing back on the country list falls through
            // to finishing the activity.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, it)
                .commit()
        }
    }

    private fun initToolBar() {
        setSupportActionBar(findViewById<KindredToolbar>(R.id.toolbar))
        findViewById<KindredToolbar>(R.id.toolbar).setTitleAndCloseButton(getString(R.string.registration)) {
            finish()
        }
    }

    fun initRegistrationWebFragment() {
        // Reads the country stored in RegisterManager, so this expects the country screen to have
        // stored a selection first.
        val originUrl = GlobalVariables.getRegistrationPage(RegisterManager.getInstance().selectedCountryModel, velbelorApplication.velbelorProduct.cloudConfig.urlRewriting)
        this.mCurrentFragment = VelbelorRegistrationWebFragment.newInstance(originUrl, getString(R.string.registration))
        mCurrentFragment?.let {
            // addToBackStack lets a back press that the page does not consume pop back to the
            // country list.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, it)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onBackPressed() {
        // A true return from the web fragment means it handled the press itself. Otherwise the
        // default handling pops the back stack or finishes the screen.
        if (mCurrentFragment !is VelbelorRegistrationWebFragment || !(mCurrentFragment as VelbelorRegistrationWebFragment).onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_title)
        // Runs on every creation, recreation included, before any fragment is shown.
        GeneralUtils.clearWebViewCookie()
        initToolBar()
        // A recreated screen keeps the page its fragment manager restored.
        if (savedInstanceState == null) initSelectCountryFragment()
        else mCurrentFragment = supportFragmentManager.findFragmentById(R.id.content)
    }

    override fun reloadData() {

    }

    fun returnLoginAction() {
        val returnIntent = Intent()
        // The result intent carries no extras; RESULT_OK alone signals that registration
        // succeeded.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
