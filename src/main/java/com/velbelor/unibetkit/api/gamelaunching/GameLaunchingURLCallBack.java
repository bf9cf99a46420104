/*
 * Receives the outcome of one launch URL request: the URL with its orientation, which may be null,
 * or an error.
 */
package com.velbelor.unibetkit.api.gamelaunching;

import com.velbelor.unibetkit.api.gamelaunching.models.GameLaunchingURLError;

public interface GameLaunchingURLCallBack {
    void onSuccess(String gameLauncherURL, String orientation);

    void onError(GameLaunchingURLError error);
}
