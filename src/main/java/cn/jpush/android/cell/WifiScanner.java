/*
 * Lists the Wi-Fi networks visible to the device and serialises them as a JSON array. The
 * constructor looks up the WifiManager once. toJsonArray then walks getNetworkList, which puts the
 * current connection first and the scan results after it, and converts each entry with
 * WifiNetwork.toJson.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.codec.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Wifi信息获取
 * 
 */
public final class WifiScanner {

	/**
	 * Service name passed to getSystemService in the constructor, produced by the XOR loop below.
	 */
	private static final String wifiServiceName;

	// 解码混淆的字符串常量
	static {
		char[] data = "".toCharArray();
		int len = data.length;
		int i = 0;
		while (len > i) {
			switch (i % 5) {
			case 0:
				data[i] = (char) (data[i] ^ 7);
				break;
			case 1:
				data[i] = (char) (data[i] ^ 64);
				break;
			case 2:
				data[i] = (char) (data[i] ^ 'R');
				break;
			case 3:
				data[i] = (char) (data[i] ^ 'G');
				break;
			default:
				data[i] = (char) (data[i] ^ '5');
			}
			i++;
		}
		wifiServiceName = new String(data).intern();
	}

	private WifiManager wifiManager;

	public WifiScanner(Context context) {
		this.wifiManager = (WifiManager) context
				.getSystemService(wifiServiceName);
	}

	private List getNetworkList() {
		List wifiNetworks;
		// When Wi-Fi is off, or its state cannot be read, an empty list is returned without
		// reading connection info or scan results.
		if (!isWifiEnabled()) {
			wifiNetworks = new ArrayList();
			return wifiNetworks;
		}

		WifiInfo currentWifiInfo = this.wifiManager.getConnectionInfo();
		WifiNetwork currentWifiNetwork = null;
		if (currentWifiInfo != null) {
			currentWifiNetwork = new WifiNetwork(this,
					currentWifiInfo.getBSSID(), currentWifiInfo.getRssi(),
					currentWifiInfo.getSSID());
		}

		wifiNetworks = new ArrayList();

		if (currentWifiNetwork != null) {
			wifiNetworks.add(currentWifiNetwork);
		}

		List wifiScanResults = this.wifiManager.getScanResults();
		if (wifiScanResults != null && wifiScanResults.size() > 0) {

			Iterator scanResultIter = wifiScanResults.iterator();
			while (scanResultIter.hasNext()) {
				ScanResult scanResult = (ScanResult) scanResultIter.next();
				WifiNetwork network = new WifiNetwork(this, scanResult);
				// Skips a scan entry with the same BSSID as the current connection so it is not
				// listed twice. With no connection, equals(null) is false and every scan result is
				// kept.
				if (!network.equals(currentWifiNetwork)) {
					wifiNetworks.add(network);
				}
			}
		}

		return wifiNetworks;

	}

	public final boolean isWifiEnabled() {
		// Any exception from the manager is treated as Wi-Fi being off.
		try {
			return this.wifiManager.isWifiEnabled();
		} catch (Exception e) {
			Logger.resetState();
		}
		return false;
	}

	public final WifiManager getWifiManager() {
		return this.wifiManager;
	}

	public final JSONArray toJsonArray() {
		JSONArray jsonArray = new JSONArray();
		// An exception partway stops the conversion, and the array built so far is returned.
		try {
			Iterator iterator = getNetworkList().iterator();
			while (iterator.hasNext()) {
				WifiNetwork network = (WifiNetwork) iterator
						.next();
				jsonArray.put(network.toJson());
			}
		} catch (Exception e) {
			Logger.resetState();
		}
		return jsonArray;
	}

}
