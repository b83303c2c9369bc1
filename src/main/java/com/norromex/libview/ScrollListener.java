package com.norromex.libview;

/** Hears the horizontal scroll position of a CustomHorizontalListView. */
public interface ScrollListener {
	void onScrolled(int scrollX);
}
