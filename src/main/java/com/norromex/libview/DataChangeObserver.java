package com.norromex.libview;

import android.database.DataSetObserver;

/** Rebuilds a CustomHorizontalListView's items when its adapter's data change. */
class DataChangeObserver extends DataSetObserver {
	private final CustomHorizontalListView list;

	DataChangeObserver(CustomHorizontalListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		list.rebuildItems();
	}

	@Override
	public void onInvalidated() {
		list.rebuildItems();
	}
}
