/*
 * Reads the current cell from TelephonyManager and turns it into JSON. refresh fills the GSM cell
 * id and area code, the operator's country and network codes, and CDMA station data, and every
 * getter calls it until dataLoaded is set. getCdmaInfo re-reads CDMA data on its own and is the
 * only method here that sets dataLoaded. getCellInfoJson combines getCellIds with those values
 * into up to three cell objects, or replaces them with one CDMA record when a CDMA cell was found.
 * Without the permission checked in the constructor, no listener or TelephonyManager is set up and
 * the getters return zeros, empty arrays or null.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoCollector {
	private boolean cellFound;
	private int cid;
	/**
	 * Package-visible and never written in this class; getCellIds uses it as the serving cell's
	 * signal value.
	 */
	int signalAsu;
	private int mcc;
	private int mnc;
	private boolean isGsm;
	private int gsmLac;
	/**
	 * Set only by getCdmaInfo on a CDMA phone; until then each getter calls refresh again,
	 * re-reading telephony state every time.
	 */
	boolean dataLoaded;

	private String cdmaInfo;

	private int systemId;
	private int stationId;
	private int networkId;

    private double latitude;
    private double longitude;

	private PhoneStateListener phoneStateListener;
	private ArrayList cellRecords = new ArrayList();
	private TelephonyManager telephonyManager;

	public CellInfoCollector(final Context context) {
		if (PushHelper.hasPermission(context, strings[7])) {
			// telephonyManager stays null when the permission is missing, and refresh and
			// getCdmaInfo check for that before any telephony call.
			phoneStateListener = new CellStateListener(this);
			telephonyManager = (TelephonyManager) context
					.getSystemService(strings[6]);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTH
							| PhoneStateListener.LISTEN_CELL_LOCATION);
		}
	}

	private int getCellId() {
		if (!this.dataLoaded)
			refresh();
		return this.cid;
	}

	private void refresh() {
		// Only the GSM and operator values are reset here; the CDMA ids and coordinates keep their
		// previous values unless a CDMA branch below overwrites them.
		this.isGsm = false;
		this.cellFound = false;
		this.cid = 0;
		this.gsmLac = 0;
		this.mcc = 0;
		this.mnc = 0;
		if (this.telephonyManager == null)
			return;
		CellLocation location = this.telephonyManager.getCellLocation();
		if (location != null) {
			if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
					&& ((location instanceof GsmCellLocation))) {
				this.isGsm = true;
				GsmCellLocation gsmLocation = (GsmCellLocation) location;
				int gsmCid = gsmLocation.getCid();
				// Cell ids of 0 or below and 65535 are skipped, leaving cid at 0, which getCellIds
				// takes to mean no cell.
				if ((gsmCid > 0) && (gsmCid != 65535)) {
					this.cid = gsmCid;
					this.gsmLac = gsmLocation.getLac();
				}
			}
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // Only a five-digit operator code is split; for example 31026 gives mcc 310 and
                // mnc 26, and codes of any other length leave both at 0.
                if (length == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (location instanceof CdmaCellLocation) {
                        if (location != null) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                            // CDMA base-station coordinates are reported in quarter arc-seconds,
                            // so dividing by 14400 (4 × 3600) gives degrees.
                            this.latitude = (cdmaCellLocation.getBaseStationLatitude() / 14400.0);
                            this.longitude = (cdmaCellLocation.getBaseStationLongitude() / 14400.0);
                            this.systemId = cdmaCellLocation.getSystemId();
                            this.stationId = cdmaCellLocation.getBaseStationId();
                            this.networkId = cdmaCellLocation.getNetworkId();
                            String str2 = this.systemId + "";
                            Logger.markStart();
                            String str3 = this.stationId + "";
                            Logger.markStart();
                            String str4 = this.networkId + "";
                            Logger.markStart();
                            CellRecord record = new CellRecord();
                            record.setStationId(this.stationId);
                            record.setNetworkId(this.networkId);
                            record.setSystemId(this.systemId);
                            if ((networkOperator != null) && (networkOperator.length() >= 3)) {
                                record.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            record.setTag(strings[8]);
                            this.cellRecords.clear();
                            this.cellRecords.add(record);
                            String str6 = record.getStationId() + "";
                            Logger.onEmptyResponse();
                            this.cdmaInfo = record.toString();
                            // cellFound is set only in the CDMA branches, so a GSM cell never
                            // makes isCellFound return true.
                            this.cellFound = true;
                        }
                    } else {
                        // Other CDMA location types are read through reflection
                        Class locationClass = location.getClass();
                        Class[] noParameters = new Class[0];
                        Method stationIdGetter = locationClass.getMethod(strings[11], noParameters);
                        Method systemIdGetter = locationClass.getMethod(strings[10], noParameters);
                        Method networkIdGetter = locationClass.getMethod(strings[12], noParameters);
                        Object[] noArguments = new Object[0];
                        Integer stationIdValue = (Integer) stationIdGetter.invoke(location, noArguments);
                        this.stationId = stationIdValue.intValue();
                        Integer systemIdValue = (Integer) systemIdGetter.invoke(location, noArguments);
                        this.systemId = systemIdValue.intValue();
                        Integer networkIdValue = (Integer) networkIdGetter.invoke(location, noArguments);
                        this.networkId = networkIdValue.intValue();
                        Method latitudeGetter = locationClass.getMethod(strings[9], noParameters);
                        Method longitudeGetter = locationClass.getMethod(strings[13], noParameters);
                        Integer latitudeValue = (Integer) latitudeGetter.invoke(location, noArguments);
                        // In this branch the raw latitude and longitude values are stored without
                        // the division by 14400, and no record or cdmaInfo is built.
                        this.latitude = latitudeValue.intValue();
                        Integer longitudeValue = (Integer) longitudeGetter.invoke(location, noArguments);
                        this.longitude = longitudeValue.intValue();
                        this.cellFound = true;
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing, casting or reflection stops the read; values already
                // assigned before the exception are kept.
                Logger.resetState();
            }
		}
	}

	public final int getStationId() {
		if (!this.dataLoaded)
			refresh();
		return this.stationId;
	}

	public final String getCdmaInfo() {
		if (this.telephonyManager == null)
			return null;
		CellLocation location = this.telephonyManager.getCellLocation();
		try {
			String networkOperator = this.telephonyManager.getNetworkOperator();
			int length = networkOperator.length();
			if (length == 5) {
				this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
				this.mnc = Integer.parseInt(networkOperator.substring(3, length));
			}
			if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				// dataLoaded is set before the location type is checked, so later getters stop
				// refreshing even when this call returns null.
				this.dataLoaded = true;
				if ((location instanceof CdmaCellLocation))
					if (location != null) {
						CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
						this.latitude = (cdmaLocation
								.getBaseStationLatitude() / 14400.0D);
						this.longitude = (cdmaLocation
								.getBaseStationLongitude() / 14400.0D);
						this.systemId = cdmaLocation.getSystemId();
						this.stationId = cdmaLocation
								.getBaseStationId();
						this.networkId = cdmaLocation.getNetworkId();
						String str2 = this.systemId + "";
						Logger.markStart();
						String str3 = this.stationId + "";
						Logger.markStart();
						String str4 = this.networkId + "";
						Logger.markStart();
						CellRecord record = new CellRecord();
						record.setStationId(this.stationId);
						record.setNetworkId(this.networkId);
						record.setSystemId(this.systemId);
						// Unlike refresh, the operator code length is not checked here; a code
						// shorter than three characters throws, and the catch turns that into a
						// null result.
						record.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
						record.setTag(strings[8]);
						this.cellRecords.clear();
						this.cellRecords.add(record);
						String str5 = record.getStationId() + "";
						Logger.onEmptyResponse();
						this.cdmaInfo = record.toString();
						return this.cdmaInfo;
					}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public final JSONArray getCellInfoJson() {
		JSONArray cells = new JSONArray();
		// cellArray holds id and signal pairs, or a lone id when no neighbours are listed, or is
		// empty when there is no cell.
		int[] cellArray = getCellIds();
		if (!this.dataLoaded)
			refresh();
		double lac = this.gsmLac;
		if (!this.dataLoaded)
			refresh();
		int mcc = this.mcc;
		if (!this.dataLoaded)
			refresh();
		int mnc = this.mnc;
		// Anything shorter than one pair falls back to the serving cell with -60; since -60 is
		// outside 0..31, that cell's dbm is 0.
		if ((cellArray == null) || (cellArray.length < 2))
			cellArray = new int[] { this.cid, -60 };
		// i stops at 4, so at most three pairs (the serving cell plus two neighbours) become JSON
		// objects.
		for (int i = 0; (i < cellArray.length) && (i <= 4); i += 2) {
			int asu = cellArray[i + 1];
			int dbm;
			// Values in 0..31 are converted as -113 + 2·asu, so asu 10 gives -93; any other value,
			// including 99, yields 0.
			if ((asu >= 0) && (asu <= 31))
				dbm = -113 + asu * 2;
			else
				dbm = 0;
			try {
				JSONObject cell = new JSONObject();
				cell.put(strings[3], cellArray[i]);
				cell.put(strings[5], lac);
				cell.put(strings[2], mcc);
				cell.put(strings[1], mnc);
				cell.put(strings[0], dbm);
				cell.put(strings[4], 0);
				cells.put(cell);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When a CDMA cell was found, the array is replaced by the single object parsed from the
		// record text; a null result, or text that is not JSON, keeps the per-cell array.
		if (isCellFound())
			try {
				String cdmaInfo = getCdmaInfo();
				if (cdmaInfo != null) {
					JSONObject cdmaCell = new JSONObject(cdmaInfo);
					cells = new JSONArray().put(cdmaCell);
				}
			} catch (JSONException e) {
			}
        return cells;
	}

	public final int[] getCellIds() {
		int[] cellIds;
		// A cell id of 0 also covers the missing-permission case, so the null telephonyManager is
		// never dereferenced below.
		if (getCellId() == 0)
			cellIds = new int[0];
		else {
			List neighbors = this.telephonyManager.getNeighboringCellInfo();
			if ((neighbors == null) || (neighbors.size() == 0)) {
				// With no neighbour list, a single-element array is returned, which
				// getCellInfoJson treats as having no pairs.
				cellIds = new int[] { getCellId() };
			} else {
				// Pairs of cell id and signal value, starting with the serving cell
				int[] pairs = new int[2 + neighbors.size() * 2];
				pairs[0] = getCellId();
				pairs[1] = this.signalAsu;
				int count = 2;
				Iterator iterator = neighbors.iterator();
				while (iterator.hasNext()) {
					NeighboringCellInfo neighbor = (NeighboringCellInfo) iterator
							.next();
					int neighborCid = neighbor.getCid();
					// Neighbours with invalid ids are dropped, and count advances only for kept
					// ones; three neighbours with one invalid fill 6 of 8 slots, and result is
					// trimmed to those 6.
					if ((neighborCid > 0) && (neighborCid != 65535)) {
						int next = count + 1;
						pairs[count] = neighborCid;
						count = next + 1;
						pairs[next] = neighbor.getRssi();
					}
				}
				int[] result = new int[count];
				System.arraycopy(pairs, 0, result, 0, count);
				cellIds = result;
			}
		}
		return cellIds;
	}

	public final boolean isCellFound() {
		if (!this.dataLoaded)
			refresh();
		return this.cellFound;
	}

	public final boolean isGsm() {
		if (!this.dataLoaded)
			refresh();
		return this.isGsm;
	}

	public final float getSignalStrength() {
		if (!isCellFound())
			if (isGsm()) {
				getCellIds();
			}
        return 1.0653532E09F;
	}

	private static final String[] strings;

	// Strings are stored XOR-obfuscated with a five-value key
	static {
		String[] s = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < s.length; n++) {
			char[] chars = s[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 26;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			s[n] = new String(chars).intern();
		}
		strings = s;
	}
}
