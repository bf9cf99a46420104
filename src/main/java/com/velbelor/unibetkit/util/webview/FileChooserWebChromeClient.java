/*
 * Handles a web page's file-input request by opening a system chooser that offers picking an image
 * from storage and, when the camera is usable, taking a new photo. onShowFileChooser stores the
 * page's callback in mFilePathCallback, first cancelling any earlier one with null, then either
 * builds the chooser at once or asks for camera permission, after which onCameraPermissionResult
 * resumes from the stored callback. createUploadImageIntent joins an image content picker with the
 * optional capture intent from createTakePictureIntent and launches the chooser through the
 * fragment. The pending callback and the photo path are exposed through getters and setters; this
 * class itself only ever passes null to the callback.
 */
package com.velbelor.unibetkit.util.webview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lorveren.kindredkit.permission.IPermissionsModule;
import com.velbelor.unibetkit.util.GeneralUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class FileChooserWebChromeClient extends WebChromeClient {

    /**
     * Request codes for startActivityForResult; of these two, only REQUEST_CODE_LOLIPOP is passed
     * here, so a result handler can match the chooser's result by it.
     */
    public static final int REQUEST_CODE_LOLIPOP = 1, RESULT_CODE_ICE_CREAM = 2;

    private Fragment fragment;
    /**
     * The page's pending callback; this class holds at most one, and it is null before any request
     * and after a denial clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds "file:" followed by the absolute path of the last image file created for a camera
     * capture.
     */
    private String mCameraPhotoPath;

    private IPermissionsModule iPermissionsModule;

    public FileChooserWebChromeClient(Fragment fragment, IPermissionsModule iPermissionsModule) {
        this.fragment = fragment;
        this.iPermissionsModule = iPermissionsModule;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return mFilePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> mFilePathCallback) {
        this.mFilePathCallback = mFilePathCallback;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public String getCameraPhotoPath() {
        return mCameraPhotoPath;
    }

    public void setCameraPhotoPath(String mCameraPhotoPath) {
        this.mCameraPhotoPath = mCameraPhotoPath;
    }

    /**
     * Returning true tells WebView that the app takes over the request, so the stored callback
     * must be answered later, even if only with null.
     */
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier request still waiting is ended with no file before its callback is replaced,
        // so it is not left open.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        // The chooser opens only when both storage and camera are granted. Otherwise the camera
        // permission is requested, and the new callback stays pending until
        // onCameraPermissionResult.
        if (iPermissionsModule.isStorageGranted() && iPermissionsModule.isCameraGranted()) {
            createUploadImageIntent();
        } else {
            iPermissionsModule.requestCameraPermission();
        }
        return true;
    }

    /**
     * Returns null when camera permission is missing or the image file cannot be created; if no
     * camera app resolves the intent, the bare intent is returned without an output file.
     */
    private Intent createTakePictureIntent() {
        // We can only take photos if the camera permission is granted
        if (iPermissionsModule.isCameraGranted()) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = GeneralUtils.createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Timber.e(ex, "Unable to create Image File");
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Updated only after the file exists, so a failed creation leaves
                    // mCameraPhotoPath at its previous value.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    // Dropping the intent leaves the chooser with storage selection only.
                    takePictureIntent = null;
                }
            }

            return takePictureIntent;
        }
        return null;
    }

    /**
     * The answer to requestCameraPermission: a grant opens the chooser, a denial answers the page
     * with no file.
     */
    public void onCameraPermissionResult() {
        // Nothing is waiting, for example after a denial already answered the page, so a late
        // permission result does nothing.
        if (mFilePathCallback == null) {
            return;
        }
        if (iPermissionsModule.isStorageGranted() && iPermissionsModule.isCameraGranted()) {
            createUploadImageIntent();
        } else {
            // Clearing after answering keeps a later onShowFileChooser from calling this same
            // callback a second time.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

	/* Choose to upload image */

    public void createUploadImageIntent() {
        // Example: with camera permission and a created file this is a capture intent; without
        // permission it is null and only the image picker is offered.
        Intent takePictureIntent = createTakePictureIntent();
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            // An empty array keeps EXTRA_INITIAL_INTENTS present while adding no extra option.
            intentArray = new Intent[0];
        }

        // The content picker is the chooser's main intent; the capture intent, when present, is
        // shown beside it as an initial option.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Launched from the fragment, so the result arrives in that fragment's onActivityResult
        // with request code 1.
        fragment.startActivityForResult(chooserIntent, REQUEST_CODE_LOLIPOP);
    }
}
