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
	int signalAsu;
	private int mcc;
	private int mnc;
	private boolean isGsm;
	private int gsmLac;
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
		this.isGsm = false;
		this.cellFound = false;
		this.cid = 0;
		this.gsmLac = 0;
		this.mcc = 0;
		this.mnc = 0;
		if (this.telephonyManager == null)
			return;
		CellLocation localCellLocation = this.telephonyManager.getCellLocation();
		if (localCellLocation != null) {
			if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
					&& ((localCellLocation instanceof GsmCellLocation))) {
				this.isGsm = true;
				GsmCellLocation localGsmCellLocation = (GsmCellLocation) localCellLocation;
				int i1 = localGsmCellLocation.getCid();
				if ((i1 > 0) && (i1 != 65535)) {
					this.cid = i1;
					this.gsmLac = localGsmCellLocation.getLac();
				}
			}
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int i1 = networkOperator.length();
                if (i1 == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, i1));
                }
                if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (localCellLocation instanceof CdmaCellLocation) {
                        if (localCellLocation != null) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) localCellLocation;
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
                            CellRecord localCellRecord1 = new CellRecord();
                            localCellRecord1.setStationId(this.stationId);
                            localCellRecord1.setNetworkId(this.networkId);
                            localCellRecord1.setSystemId(this.systemId);
                            if ((networkOperator != null) && (networkOperator.length() >= 3)) {
                                localCellRecord1.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            localCellRecord1.setTag(strings[8]);
                            this.cellRecords.clear();
                            this.cellRecords.add(localCellRecord1);
                            String str6 = localCellRecord1.getStationId() + "";
                            Logger.onEmptyResponse();
                            this.cdmaInfo = localCellRecord1.toString();
                            this.cellFound = true;
                        }
                    } else {
                        // Other CDMA location types are read through reflection
                        Class localClass = localCellLocation.getClass();
                        Class[] arrayOfClass = new Class[0];
                        Method localMethod1 = localClass.getMethod(strings[11], arrayOfClass);
                        Method localMethod2 = localClass.getMethod(strings[10], arrayOfClass);
                        Method localMethod3 = localClass.getMethod(strings[12], arrayOfClass);
                        Object[] arrayOfObject = new Object[0];
                        Integer localInteger1 = (Integer) localMethod1.invoke(localCellLocation, arrayOfObject);
                        this.stationId = localInteger1.intValue();
                        Integer localInteger2 = (Integer) localMethod2.invoke(localCellLocation, arrayOfObject);
                        this.systemId = localInteger2.intValue();
                        Integer localInteger3 = (Integer) localMethod3.invoke(localCellLocation, arrayOfObject);
                        this.networkId = localInteger3.intValue();
                        Method localMethod4 = localClass.getMethod(strings[9], arrayOfClass);
                        Method localMethod5 = localClass.getMethod(strings[13], arrayOfClass);
                        Integer localInteger4 = (Integer) localMethod4.invoke(localCellLocation, arrayOfObject);
                        this.latitude = localInteger4.intValue();
                        Integer localInteger5 = (Integer) localMethod5.invoke(localCellLocation, arrayOfObject);
                        this.longitude = localInteger5.intValue();
                        this.cellFound = true;
                    }
                }
            } catch (Exception localException) {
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
		CellLocation localCellLocation = this.telephonyManager.getCellLocation();
		try {
			String str1 = this.telephonyManager.getNetworkOperator();
			int i1 = str1.length();
			if (i1 == 5) {
				this.mcc = Integer.parseInt(str1.substring(0, 3));
				this.mnc = Integer.parseInt(str1.substring(3, i1));
			}
			if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				this.dataLoaded = true;
				if ((localCellLocation instanceof CdmaCellLocation))
					if (localCellLocation != null) {
						CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation) localCellLocation;
						this.latitude = (localCdmaCellLocation
								.getBaseStationLatitude() / 14400.0D);
						this.longitude = (localCdmaCellLocation
								.getBaseStationLongitude() / 14400.0D);
						this.systemId = localCdmaCellLocation.getSystemId();
						this.stationId = localCdmaCellLocation
								.getBaseStationId();
						this.networkId = localCdmaCellLocation.getNetworkId();
						String str2 = this.systemId + "";
						Logger.markStart();
						String str3 = this.stationId + "";
						Logger.markStart();
						String str4 = this.networkId + "";
						Logger.markStart();
						CellRecord localCellRecord = new CellRecord();
						localCellRecord.setStationId(this.stationId);
						localCellRecord.setNetworkId(this.networkId);
						localCellRecord.setSystemId(this.systemId);
						int i4 = Integer
								.parseInt(str1.substring(0, 3));
						localCellRecord.setMcc(i4);
						localCellRecord.setTag(strings[8]);
						this.cellRecords.clear();
						this.cellRecords.add(localCellRecord);
						String str5 = localCellRecord.getStationId() + "";
						Logger.onEmptyResponse();
						this.cdmaInfo = localCellRecord.toString();
						return this.cdmaInfo;
					}
			}
		} catch (Exception localException) {
		}
		return null;
	}

	public final JSONArray getCellInfoJson() {
		JSONArray localJSONArray = new JSONArray();
		int[] cellArray = getCellIds();
		if (!this.dataLoaded)
			refresh();
		double d1 = this.gsmLac;
		if (!this.dataLoaded)
			refresh();
		int m = this.mcc;
		if (!this.dataLoaded)
			refresh();
		int n = this.mnc;
		if ((cellArray == null) || (cellArray.length < 2))
			cellArray = new int[] { this.cid, -60 };
		for (int i2 = 0; (i2 < cellArray.length) && (i2 <= 4); i2 += 2) {
			int i4 = cellArray[i2 + 1];
			int i5;
			if ((i4 >= 0) && (i4 <= 31))
				i5 = -113 + i4 * 2;
			else
				i5 = 0;
			try {
				JSONObject localJSONObject1 = new JSONObject();
				localJSONObject1.put(strings[3], cellArray[i2]);
				localJSONObject1.put(strings[5], d1);
				localJSONObject1.put(strings[2], m);
				localJSONObject1.put(strings[1], n);
				localJSONObject1.put(strings[0], i5);
				localJSONObject1.put(strings[4], 0);
				localJSONArray.put(localJSONObject1);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
		if (isCellFound())
			try {
				String cdmaInfo = getCdmaInfo();
				if (cdmaInfo != null) {
					JSONObject localJSONObject2 = new JSONObject(cdmaInfo);
					localJSONArray = new JSONArray().put(localJSONObject2);
				}
			} catch (JSONException localJSONException) {
			}
        return localJSONArray;
	}

	public final int[] getCellIds() {
		int i = 0;
		int[] localObject;
		if (getCellId() == 0)
			localObject = new int[0];
		else {
			List localList = this.telephonyManager.getNeighboringCellInfo();
			if ((localList == null) || (localList.size() == 0)) {
				localObject = new int[] { getCellId() };
			} else {
				// Pairs of cell id and signal value, starting with the serving cell
				int[] arrayOfInt = new int[2 + localList.size() * 2];
				arrayOfInt[0] = getCellId();
				arrayOfInt[1] = this.signalAsu;
				int i2 = 2;
				Iterator localIterator = localList.iterator();
				while (localIterator.hasNext()) {
					NeighboringCellInfo localNeighboringCellInfo = (NeighboringCellInfo) localIterator
							.next();
					int i3 = localNeighboringCellInfo.getCid();
					if ((i3 > 0) && (i3 != 65535)) {
						int i4 = i2 + 1;
						arrayOfInt[i2] = i3;
						i2 = i4 + 1;
						arrayOfInt[i4] = localNeighboringCellInfo.getRssi();
					}
				}
				int[] arrayOfInt2 = new int[i2];
				System.arraycopy(arrayOfInt, i, arrayOfInt2, i, i2);
				localObject = arrayOfInt2;
			}
		}
		return localObject;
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
