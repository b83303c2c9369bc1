package cn.jpush.android.cell;

public final class CellRecord {

	private int mcc;
	private int systemId;
	private int stationId;
	private int networkId;
    private double latitude;
    private double longitude;

	/**
	 * @return the stationId
	 */
	public final int getStationId() {
		return stationId;
	}

	/**
	 * @param stationId
	 *            the stationId to set
	 */
	public final void setStationId(final int stationId) {
		this.stationId = stationId;
	}

	private String tag;

	/**
	 * @param tag
	 *            the tag to set
	 */
	public final void setTag(final String tag) {
		this.tag = tag;
	}

	/**
	 * @param mcc
	 *            the mcc to set
	 */
	public final void setMcc(final int mcc) {
		this.mcc = mcc;
	}

	/**
	 * @param systemId
	 *            the systemId to set
	 */
	public final void setSystemId(final int systemId) {
		this.systemId = systemId;
	}

	/**
	 * @param networkId
	 *            the networkId to set
	 */
	public final void setNetworkId(final int networkId) {
		this.networkId = networkId;
	}

	@Override
	public final String toString() {
        String str;
        try {
            str = String.format(formatTemplate, stationId, mcc, networkId, systemId, tag, latitude, longitude);
        }catch (Exception e) {
            str = "";
        }
        return str;
	}
    private static final String formatTemplate;

    // The template is stored XOR-obfuscated with a five-value key
    static {
        char[] arrayOfChar = "".toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 38;
                break;
            }
            arrayOfChar[i] = (char) (key ^ arrayOfChar[i]);
        }
        formatTemplate = new String(arrayOfChar).intern();
    }
}
