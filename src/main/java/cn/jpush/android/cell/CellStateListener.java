package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * Listens for the phone's signal strength and cell location on behalf of a CellInfoCollector
 * (which asks for LISTEN_SIGNAL_STRENGTH and LISTEN_CELL_LOCATION): the signal (asu) is kept as the
 * serving cell's value beside its id, and a change of cell makes the collector read the cell anew.
 */
final class CellStateListener extends PhoneStateListener {

	private final CellInfoCollector collector;

	CellStateListener(CellInfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		collector.signalAsu = asu;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		collector.dataLoaded = false;
	}
}
