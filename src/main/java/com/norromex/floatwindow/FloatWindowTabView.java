/*
 * Shows the tab floating window with four icons, each wired to its own click listener, and
 * launches a chosen host app from it. launchHost starts the host's activity in a new task with the
 * current float source. It then records the host as the current tab and the last package, and
 * highlights its icon. When the host has no launch intent, or the launch throws, it broadcasts an
 * install request naming the host instead.
 */
package com.norromex.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatWindowTabView extends LinearLayout {

	/**
	 * 记录标签悬浮窗的宽度
	 */
	public static int viewWidth;
	
	/**
	 * 记录标签悬浮窗的高度
	 */
	public static int viewHeight;

	

	private WindowManager windowManager;
	
	
	private WindowManager.LayoutParams layoutParams;
	private ImageView iconView = null;
	static int pendingTab = 0;
	private Context context;
	private View tabLayout;


	/**
	 * 记录标签悬浮窗的布局对象
	 */
	public void setParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}
 
	final void launchHost(String host) {
		try {
			// Skipped entirely when the host is already in the foreground.
			if (isHostAvailable(host))
			{
				String hostPackage = FloatWindowManager.getHostPackageName(host);			
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(hostPackage);
				if (intent != null)
				{
					intent.setComponent(new ComponentName(hostPackage, FloatWindowManager.getHostActivity(hostPackage)));
					intent.putExtra("float_src", FloatWindowManager.floatSource);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// currentTab is derived from the launched package, so setIconSelected
					// highlights the matching icon index.
					FloatWindowManager.currentTab = FloatWindowManager.getHostIndex(hostPackage);	
					setIconSelected(FloatWindowManager.currentTab);
					FloatWindowManager.saveLastPackage(hostPackage);
				}
				
			}
		}
		catch (Throwable e){
			// Any exception, including one from startActivity, falls back to an install request
			// for the host.
			broadcastLaunchRequest(host);
		}
	}
	
	/**
	 * False when the host is already in the foreground. Also false when it has no launch
	 * intent, in which case a launch request is broadcast first.
	 */
	public boolean isHostAvailable(String host)
	{
		// A null foreground host matches nothing, so the launch-intent check still runs.
		if (FloatWindowManager.getForegroundHost(context) != null&&FloatWindowManager.getForegroundHost(context).equalsIgnoreCase(host))
			return false;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(FloatWindowManager.getHostPackage(host));

		if (intent != null)
		{
			return true;
		}
		else
		{
        		broadcastLaunchRequest(host);
        		return false;
		}
		
	}
	
	/**
	 * Sends actionInstall with the host in app_name; errors are only printed.
	 */
	public void broadcastLaunchRequest(String host)
	{
		try {

        	Intent intent2 = new Intent(FloatWindowManager.actionInstall);
        	intent2.putExtra("app_name", host);
        	context.sendBroadcast(intent2);
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * For i in 0..3 exactly one icon is selected. Any other value, such as -1, clears all four.
	 */
	public void setIconSelected(int i) {
		View icon1 = tabLayout.findViewById(R$id.icon);
		View icon2 = tabLayout.findViewById(R$id.icon2);
		View icon3 = tabLayout.findViewById(R$id.icon3);
		View icon4 = tabLayout.findViewById(R$id.icon4);

		icon1.setSelected(i == 0);
		icon2.setSelected(i == 1);
		icon3.setSelected(i == 2);
		icon4.setSelected(i == 3);

	}	

 
	/**
	 * 构造方法，用于对标签悬浮窗在进行一些初始化操作。
	 */
	public FloatWindowTabView(Context context) {

		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R$layout.float_window_tab, this);
		tabLayout = findViewById(R$id.small_window_layout);
		iconView = (ImageView)tabLayout.findViewById(R$id.icon);
		// Static sizes are overwritten by each new instance.
		viewWidth = tabLayout.getLayoutParams().width;
		viewHeight = tabLayout.getLayoutParams().height;

		// The listener order matches setIconSelected's indexes: icon is 0, icon2 is 1, icon3 is 2
		// and icon4 is 3.
		tabLayout.findViewById(R$id.icon).setOnClickListener(new TabShowClickListener(this));

		tabLayout.findViewById(R$id.icon2).setOnClickListener(new TabShowSoundClickListener(this));
		
		tabLayout.findViewById(R$id.icon3).setOnClickListener(new TabXuanClickListener(this));

		tabLayout.findViewById(R$id.icon4).setOnClickListener(new TabBubbleClickListener(this));
	}
	
}
