package com.norromex.bubble.UI.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the exported GIF and thumbnail when the text changes, so that the next export draws the
 * new text.
 */
class BubbleTextWatcher implements TextWatcher
{
	final BubbleEditText editText;

	BubbleTextWatcher( BubbleEditText text )
	{
		editText = text;
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		editText.gifData = null;
		editText.thumbData = null;
	}

	@Override
	public void afterTextChanged( Editable s )
	{
	}
}
