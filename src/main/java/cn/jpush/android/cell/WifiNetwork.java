/*
 * Represents one Wi-Fi access point, holding its BSSID, signal level and SSID, taken either from
 * explicit values or from an Android ScanResult. Identity rests on the BSSID alone, which lets
 * WifiScanner drop a scan entry that duplicates the current connection. compareTo puts stronger
 * signals first, and toJson turns one entry into the object WifiScanner collects.
 */
package cn.jpush.android.cell;

import android.net.wifi.ScanResult;

import cn.jpush.android.codec.Logger;

import org.json.JSONObject;

public final class WifiNetwork implements Comparable {

    public final String bssid;

    public final int rssi;

    public final String ssid;

	final WifiScanner scanner;

    /**
     * Four JSON key names filled by the static block below and indexed by toJson.
     */
    private static final String[] jsonKeys;

	// 解码混淆的字符串常量
	static {
        String[] strs = new String[4];
        String[] encoded = { "", "", "", "" };
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            int i = 0;
            while (data.length > i) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 66;
                }
                // Each char is XORed with a key picked by position modulo 5, so position 7 uses
                // the key for case 2.
                data[i] = (char) (data[i] ^ key);
                i++;
            }
            strs[idx] = new String(data).intern();
        }
        jsonKeys = strs;
    }

	public WifiNetwork(WifiScanner scanner, String bssid, int rssi, String ssid) {
		this.scanner = scanner;
		this.bssid = bssid;
		this.rssi = rssi;
		this.ssid = ssid;
	}

	public WifiNetwork(WifiScanner scanner, ScanResult scanResult) {
		this.scanner = scanner;
		bssid = scanResult.BSSID;
		rssi = scanResult.level;
		ssid = scanResult.SSID;
	}

	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// The fourth entry is always the constant 0. If a put throws, the exception is
			// swallowed and the partly filled object is still returned after the Logger call.
			obj.put(WifiNetwork.jsonKeys[2], bssid);
            obj.put(WifiNetwork.jsonKeys[0], rssi);
            obj.put(WifiNetwork.jsonKeys[1], ssid);
            obj.put(WifiNetwork.jsonKeys[3], 0);
			return obj;
		} catch (Exception e) {
		}
		Logger.resetState();

		return obj;
	}

	@Override
	public final int compareTo(Object other) {
		// Stronger signal sorts first: this at -40 and other at -70 gives -70 - (-40) = -30, so
		// this comes before other.
		return ((WifiNetwork) other).rssi - this.rssi;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;

		// Only the BSSID counts, and SSID and rssi are ignored. A null argument fails instanceof
		// and yields false.
		if (other instanceof WifiNetwork) {
			WifiNetwork otherNetwork = (WifiNetwork) other;
			if (this.bssid.equals(otherNetwork.bssid))
				return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.bssid.hashCode();
	}

}
