/*
 * Chains three asynchronous steps through the activity: an OkHttp call whose callbacks run off the
 * main thread, a post back to the main looper, and UpdateChecker's answers through
 * CheckUpdateReceiver. The activity also serves as the IProgressDialog that AppUpdater drives
 * during the download. updateChecker is kept so that onRequestPermissionsResult can reach the
 * pending AppData after the storage prompt.
 */
package com.velbelor.unibetkit.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lorveren.kindredkit.util.cachemanager.CacheManager;
import com.velbelor.unibetkit.api.ApiVelbelorClient;
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager;
import com.velbelor.unibetkit.autoupdate.AppData;
import com.velbelor.unibetkit.autoupdate.CheckUpdateReceiver;
import com.velbelor.unibetkit.autoupdate.UpdateChecker;
import com.velbelor.unibetkit.autoupdate.UpdateVersionService;
import com.velbelor.unibetkit.cachemanager.authentication.GlobalVariablesManager;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.util.GeneralUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * The app's start: loads the product's cloud config from the chosen environment and hands it to
 * onCloudConfigLoadFinished, which ends in onLoadCloudConfigFinished: the globals are set and,
 * outside the Play Store build, the app's own update check runs. The app goes on in
 * onUpdateNotAvailable. A config that can't be loaded gets the technical alert, whose button loads
 * it again.
 */
public abstract class BaseSplashActivity extends BaseActivity implements CheckUpdateReceiver {
    /**
     * The config URL is the environment's base URL, then this path, then the product's cloud
     * config file name.
     */
    private static final String CLOUD_CONFIG_PATH = "/cloudconfig/";
    // The request code UpdateChecker asks for the storage permission with.
    private static final int REQUEST_CODE_STORAGE = 1;

    /**
     * OkHttp runs its callbacks on its own threads; this handler brings the results back to the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed as both the Activity and the IProgressDialog, so BaseActivity
        // must implement IProgressDialog. Added in onCreate, the observer still sees this
        // activity's ON_START.
        getLifecycle().addObserver(new AppUpdater(this, this));
        loadCloudConfig();
    }

    /**
     * Maps the loaded config onto the product and then calls onLoadCloudConfigFinished.
     */
    protected abstract void onCloudConfigLoadFinished(@NonNull JsonObject jsonObject);

    private void loadCloudConfig() {
        String url = VelbelorAppConfigureManager.getInstance().getBaseURL() + CLOUD_CONFIG_PATH
                + velbelorApplication.getVelbelorProduct().getCloudConfigFileName();
        // enqueue returns at once; both callbacks end in onCloudConfigResponse, with null for any
        // failure.
        ApiVelbelorClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.w(e, "cloud config not loaded");
                onCloudConfigResponse(null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                JsonObject config = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        JsonElement json = JsonParser.parseString(body.string());
                        // Valid JSON that is not an object, such as an array, also counts as a
                        // failure and leads to the alert.
                        config = json.isJsonObject() ? json.getAsJsonObject() : null;
                    }
                } catch (IOException | JsonParseException e) {
                    Timber.w(e, "cloud config not read");
                }
                onCloudConfigResponse(config);
            }
        });
    }

    private void onCloudConfigResponse(JsonObject config) {
        mainHandler.post(() -> {
            // The request can outlive the activity; a finishing one gets neither the config nor
            // the alert.
            if (isActivityFinishing()) {
                return;
            }
            if (config != null) {
                onCloudConfigLoadFinished(config);
            } else {
                // Each press starts a new request, so the alert comes back until a config arrives.
                showGeneralTechnicalAlert((dialog, which) -> loadCloudConfig());
            }
        });
    }

    protected void onLoadCloudConfigFinished() {
        // Globals come first because checkForUpdate may call onUpdateNotAvailable at once, and the
        // restored market is then already in place.
        initGlobalVariables();
        checkForUpdate();
    }

    /**
     * Brings back the market the customer last logged in to.
     */
    protected void initGlobalVariables() {
        SharedPreferences prefs = CacheManager.Companion.getPrefs();
        // The current value is the default, so a missing preference leaves what is already set.
        GlobalVariables.JURISDICTION = prefs.getString(GlobalVariablesManager.PREF_JURISDICTION, GlobalVariables.JURISDICTION);
        GlobalVariables.LOCALE = prefs.getString(GlobalVariablesManager.PREF_LOCALE, GlobalVariables.LOCALE);
    }

    private void checkForUpdate() {
        String appName = velbelorApplication.getVelbelorProduct().getAppVersionCheckKey();
        // The Play Store updates its builds itself.
        if (GeneralUtils.isGPFlavor() || appName == null) {
            onUpdateNotAvailable();
            return;
        }
        // Kept so that onRequestPermissionsResult can reach the AppData the check found.
        updateChecker = new UpdateChecker(this, this);
        updateChecker.startCheck(appName);
    }

    @Override
    public void updateNotAvailable() {
        onUpdateNotAvailable();
    }

    @Override
    public void updateAvailableStart() {
        // The download's progress is shown by AppUpdater.
    }

    @Override
    public void updateAvailableCancel() {
        // Declining the update goes on as if none were available.
        onUpdateNotAvailable();
    }

    @Override
    public void downloadPermissionRequest(@NonNull String apkUrl, @NonNull String apkMd5) {
        // The service gets the APK link and MD5; its DOWNLOAD_START and DOWNLOAD_FINISH broadcasts
        // drive AppUpdater's dialog.
        startService(new Intent(this, UpdateVersionService.class)
                .putExtra(UpdateVersionService.EXTRA_LINK, apkUrl)
                .putExtra(UpdateVersionService.EXTRA_MD5, apkMd5));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes end here, as do a missing checker or AppData, such as after the
        // activity was recreated.
        if (requestCode != REQUEST_CODE_STORAGE || updateChecker == null || updateChecker.getAppData() == null) {
            return;
        }
        // An empty result, which Android gives when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppData appData = updateChecker.getAppData();
            downloadPermissionRequest(appData.getAPKURL(), appData.getAPKMD5());
        } else {
            // Passes whether a rationale should be shown, which is false once the customer has
            // asked not to be asked again.
            updateChecker.onStorage(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }
}
