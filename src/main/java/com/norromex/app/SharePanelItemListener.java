/*
 * Panel click listener that runs the ShareAction at the clicked position in its list. A position
 * at or past the end is ignored, and each item must be a ShareAction for the cast to succeed.
 */
package com.norromex.app;

import java.util.List;

import com.norromex.libview.PanelItemClickListener;

class SharePanelItemListener implements PanelItemClickListener{
	
    final List items;
    
    final AdableFragmentActivity activity;
    
	SharePanelItemListener(AdableFragmentActivity activity, List items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(int position) {
		if(position < items.size()) {
			ShareAction action = (ShareAction)items.get(position);
			action.execute();
		}
		
	}
    

}
