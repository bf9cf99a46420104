/*
 * AppUpdater calls show and dismiss as the update download starts and finishes.
 */
package com.velbelor.unibetkit.view.activity

/**
 * A host's blocking progress dialog. While force-keep is on, dismiss requests are ignored.
 */
interface IProgressDialog {
    fun showProgressDialog()
    fun dismissProgressDialog()
    fun setForceKeepProgressDialog(forceKeepProgressDialog: Boolean)
}
