/*
 * Receives FileUtils.downloadFile progress as a fraction, together with the caller's key.
 */
package com.norromex.utility;

public abstract interface ProgressListener {
    abstract public void onProgress(float progress,String key);
}
