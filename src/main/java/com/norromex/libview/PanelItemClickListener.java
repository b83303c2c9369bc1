package com.norromex.libview;

/** Hears which entry of a ShareDialog was picked: its index in the items passed to show. */
public interface PanelItemClickListener {
	void onItemClick(int index);
}
