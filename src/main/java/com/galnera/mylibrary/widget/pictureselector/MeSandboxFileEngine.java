/*
 * Answers the picker's uri-to-file request on the calling thread by copying srcPath into the
 * sandbox through the library helper and returning the pair through the callback.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

/**
 * Copies a picked file (a content:// uri on Android Q and above) into the app's own folder, so it
 * can be read as a plain file path.
 */
public class MeSandboxFileEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        if (call != null) {
            // The key is the unchanged srcPath, so the answer can be matched to its request.
            // Without a callback nothing is copied.
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
        }
    }
}
