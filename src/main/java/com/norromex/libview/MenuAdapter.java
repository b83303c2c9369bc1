/*
 * Adapter for a popup menu list. It holds an optional title first, then the item names, then
 * optional "normal" and "cancel" entries. A parallel itemTypes array picks the row layout per
 * position: 0 plain, 1 title, 2 special, 3 cancel. The title row is disabled.
 */
package com.norromex.libview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norromex.utility.R;

import java.util.ArrayList;
import java.util.List;

class MenuAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private List items = null;
	private boolean hasTitle = false;
	private int[] itemTypes;
	
	public MenuAdapter(Context context, String title,
			String[] itemNameList, String normal, String cancel){
		if(itemNameList != null && itemNameList.length != 0){
			items = new ArrayList();
			for(int i = 0; i < itemNameList.length; i++){
				items.add(itemNameList[i]);
			}
		}else{
			items = new ArrayList();
		}
		// Three extra slots cover the title, normal and cancel. Example: two names plus all three
		// extras give length 5; the title goes in at 0, normal gets index 3 and cancel gets index
		// 4. Names stay 0.
		itemTypes = new int[items.size() + 3];
		mContext = context;
		if(null != title && !title.equals("")){
			itemTypes[0] = 1;
			hasTitle = true;
			items.add(0, title);
		}
		
		if(null != normal && !normal.equals(""))
		{
			itemTypes[items.size()] = 2;
			items.add(normal);
		}
		
		if(null != cancel && !cancel.equals(""))
		{
			itemTypes[items.size()] = 3;
			items.add(cancel);
		}
	}

	public int getCount() {
		
		return items.size();
	}

	public Object getItem(int position) {
		
		return items.get(position);
	}

	public long getItemId(int position) {
		
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String word = (String) getItem(position);
		ViewHolder holder = null;
		
		int type = itemTypes[position];
		
		// A recycled view is reused only if its holder has the same row type; otherwise the
		// matching layout is inflated.
		if (convertView == null || ((ViewHolder)convertView.getTag()).type != type) {
			holder = new ViewHolder();

			if(type == 3){
				convertView = View.inflate(mContext, R.layout.alert_dialog_menu_list_layout_cancel, null);
			}else if(type == 0){
				convertView = View.inflate(mContext, R.layout.alert_dialog_menu_list_layout, null);
			}else if(type == 1){
				convertView = View.inflate(mContext, R.layout.alert_dialog_menu_list_layout_title, null);
			}else if(type == 2){
				convertView = View.inflate(mContext, R.layout.alert_dialog_menu_list_layout_special, null);
			}
			
			holder.text  = (TextView) convertView.findViewById(R.id.popup_text);
			holder.type = type;
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(word);

		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Position 0 is disabled only when it is the title.
		if(position == 0 && hasTitle){
			return false;
		}
		return super.isEnabled(position);
	}
	
	
	

}
