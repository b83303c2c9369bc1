/*
 * Callback that receives one string result through onResult.
 */
package com.norromex.app;

public interface ResultCallback {
	public void onResult(String item);
}
