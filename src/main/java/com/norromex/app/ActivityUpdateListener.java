/*
 * Two callbacks an activity implements to react to configuration changes and to refreshes.
 */
package com.norromex.app;

interface ActivityUpdateListener {
	void onConfigChanged();

	void onRefresh();
}
