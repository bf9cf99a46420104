/*
 * Splash screen that drives startup through the hooks of BaseSplashActivity. It sets the layout
 * and registers a runnable that shows the switch alert. It parses the cloud config JSON into
 * CasinoCloudConfig and stores it on the application product. It then sets the production base URL
 * and rebuilds both API clients with the current cookie. When no update is available, it loads the
 * game library: success opens LobbyActivity and closes the splash, and failure shows a technical
 * alert that retries the load.
 */
package com.velbelor.casino.views.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.velbelor.casino.CasinoCloudConfig
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory
import com.velbelor.unibetkit.api.casino.interfaces.FetchGameLibraryCallBack
import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.app.VelbelorUrlManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseSplashActivity

class SplashActivity : BaseSplashActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The runnable keeps a reference to this activity and calls its showSwitchAlert when the
        // base class runs it.
        initSwitch(SwitchAlertRunnable(this))
    }

    /**
     * This screen has no data of its own to reload, so the hook does nothing.
     */
    override fun reloadData() {}

    override fun onCloudConfigLoadFinished(jsonObject: JsonObject) {
        // A ClassCastException during parsing is swallowed and leaves the stored config unchanged.
        // The finally block still calls onLoadCloudConfigFinished, so startup continues whether or
        // not the config was stored.
        try {
            (Gson().fromJson(jsonObject, CasinoCloudConfig::class.java)).let {
                velbelorApplication.velbelorProduct.cloudConfig = it
            }
        } catch (e: ClassCastException) {
        } finally {
            onLoadCloudConfigFinished()
        }
    }

    override fun initGlobalVariables() {
        super.initGlobalVariables()
        // The base URL comes from jurisdiction, locale and the cloud config on the product, which
        // onCloudConfigLoadFinished may have set.
        VelbelorAppConfigureManager.setUrlForProd(VelbelorUrlManager.getBaseUrl(GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, velbelorApplication.velbelorProduct.cloudConfig))
        // Both clients are rebuilt with the same cookie value, so casino calls and general calls
        // go out with matching cookies.
        CasinoAPIFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
        ApiVelbelorFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
    }

    override fun onUpdateNotAvailable() {
        loadGameLibrary()
    }

    private fun loadGameLibrary() {
        CasinoAPIFactory.get().loadGameLibrary(object : FetchGameLibraryCallBack {
            override fun onError() {
                errorHandler()
            }

            override fun onSuccess(browseGameNavigationElementModel: GameNavigationElementModel, gameLibraryModel: GameLibraryModel,
                                   gameLibraryTagModel: GameLibraryTagModel, lobbyGameFilterModel: LobbyGameFilterModel) {
                // None of the returned models is used here; success only triggers navigation.
                startToMainLobbyActivity()
            }
        })
    }

    private fun startToMainLobbyActivity() {
        startActivity(Intent(this, LobbyActivity::class.java))
        // Finishing removes the splash from the back stack, so pressing back in the lobby does not
        // return here.
        finish()
    }

    private fun errorHandler() {
        // The alert's button calls loadGameLibrary again, so the user can retry as many times as
        // needed until a load succeeds.
        showGeneralTechnicalAlert(DialogInterface.OnClickListener { dialog, which -> loadGameLibrary() })
    }
}
