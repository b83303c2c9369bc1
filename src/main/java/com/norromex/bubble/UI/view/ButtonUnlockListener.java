/*
 * Receives the theme whose unlock button was tapped in the theme grid.
 */
package com.norromex.bubble.UI.view;

import com.norromex.bubble.model.Theme;

public interface ButtonUnlockListener
{
	public void onButtonUnlock( Theme xuanType );
}
