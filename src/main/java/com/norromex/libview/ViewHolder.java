package com.norromex.libview;

import android.widget.TextView;

/** The text view of one MenuAdapter row and the row type it was inflated for. */
class ViewHolder {
	TextView text;
	int type;
}
