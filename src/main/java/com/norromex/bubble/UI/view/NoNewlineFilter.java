/*
 * Returns the inserted characters with every newline removed, so typed or pasted text never adds
 * line breaks. The result is a plain String, so spans in the inserted text are dropped.
 */
package com.norromex.bubble.UI.view;

import android.text.InputFilter;
import android.text.Spanned;

class NoNewlineFilter implements InputFilter
{
	final BubbleEditText editText;

	NoNewlineFilter( final BubbleEditText text )
	{
		editText = text;
	}

	@Override
	public CharSequence filter( CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend )
	{
		String seq = "";
		for ( int i = start; i < end; i++ )
		{
			if ( source.charAt( i ) != '\n' )
			{
				seq += source.charAt( i );
			}
		}
		return seq;
	}
}
