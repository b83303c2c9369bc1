/*
 * Draws the small draggable floating icon and turns touches into either a move of the overlay
 * window or a tap. A drag updates the WindowManager layout params supplied through setParams, and
 * every release saves the position through FloatWindowManager. A tap hides this icon, shows the
 * tab window and starts the last used host's activity with the current foreground app as
 * float_src. Two preference counters decide whether the alternate icon is shown, and a tap while
 * it is shown marks the newest flag as seen.
 */
package com.norromex.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int viewWidth;
	
	/**
	 * 记录小悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;
	
	/**
	 * Raw screen coordinates, with the status bar height subtracted from y. The offsets are the
	 * finger's position inside the view at ACTION_DOWN, so subtracting them keeps the grabbed
	 * point under the finger.
	 */
	private float currentRawX, currentRawY;
	private float startRawX, startRawY;
	private float touchOffsetX, touchOffsetY;
	
	private WindowManager.LayoutParams layoutParams;
	private ImageView iconView = null;
	static int pendingFlag = 0;
	/**
	 * Set by the constructor when it switches FloatWindowManager.smallWindow to floaticon2; a
	 * later tap then commits the small window flag.
	 */
	boolean altIconShown = false;
	

	
	/**
	 * Window position is the raw position minus the offset inside the view. For example, raw (300,
	 * 500) with offset (20, 30) puts the window at (280, 470). Any exception, including a null
	 * layoutParams before setParams, is swallowed, so the drag simply does nothing.
	 */
	private void updatePosition()
	{
		try {
			layoutParams.x = (int) (currentRawX - touchOffsetX);
			layoutParams.y = (int) (currentRawY - touchOffsetY);
			windowManager.updateViewLayout(this, layoutParams);
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * Returns 1 when the stored latest flag exceeds the last viewed one, else 0. Both default to
	 * 0, so with nothing stored it returns 0.
	 */
	public static int hasNewSmallWindowFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		int last = prefs.getInt("latest_smallwindow_flag", 0);
		int lastViewed = prefs.getInt("last_smallwindow_flag", 0);
		return last > lastViewed ? 1 : 0;
		
	}	
	

	/**
	 * Copies latest_smallwindow_flag into last_smallwindow_flag so hasNewSmallWindowFlag returns 0
	 * until latest grows again. It writes only when the two differ, and commit writes
	 * synchronously.
	 */
	public static void commitSmallWindowFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		int last = prefs.getInt("latest_smallwindow_flag", 0);
		int lastViewed = prefs.getInt("last_smallwindow_flag", 0);
		if (last != lastViewed)
		{
	        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).
			edit().putInt("last_smallwindow_flag", prefs.getInt("latest_smallwindow_flag", 0)).commit();
		}
		
	}
	
	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// 0 means not yet known. A failed reflection lookup is retried on the next call, and
		// meanwhile y positions subtract 0.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
 
    private Handler handler = null;
	
	/**
	 * 開始载入
	 */
	public void startBannerFetch(Context context) {
		
		BannerFetchTask task = new BannerFetchTask(this, context);
		task.execute();
	}	
	
	/**
	 * 构造方法，用于对小悬浮窗在进行一些初始化操作。
	 */
	public FloatWindowSmallView(Context context) {
		super(context);
		handler = new Handler();
		windowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R$layout.float_window_small, this);
		View view = findViewById(R$id.small_window_layout);
		iconView = (ImageView)view.findViewById(R$id.icon);
		// The sizes come from the inflated layout's params and are static, so each new instance
		// overwrites them.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		// The icon choice is applied to the view currently stored in
		// FloatWindowManager.smallWindow, not to this instance. Nothing happens when none is
		// stored.
		if (FloatWindowManager.smallWindow != null)
		{
			if (hasNewSmallWindowFlag(this.getContext()) > 0)
			{
				FloatWindowManager.smallWindow.setImage(R$drawable.floaticon2);
				altIconShown = true;
			}
			else
				FloatWindowManager.smallWindow.setImage(R$drawable.floaticon);
		}
		startBannerFetch(context);
	}
	

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // DOWN sets both the start and current position, so a release with no move counts as a
        // tap.
        case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                startRawX = event.getRawX();
                startRawY = event.getRawY() - getStatusBarHeight();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                break;
        case MotionEvent.ACTION_MOVE:
        		currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
        case MotionEvent.ACTION_UP:
        		// The position is saved on every release, whether it ends a tap or a drag.
        		FloatWindowManager.savePosition((int) (currentRawX - touchOffsetX), (int) (currentRawY - touchOffsetY));
                // Moves under 9.1 px on both axes count as a tap. For example, start (100, 200)
                // and current (105, 196) differ by 5 and 4, so the tab window opens.
                if (Math.abs(startRawX - currentRawX) < 9.1 && Math.abs(startRawY - currentRawY) < 9.1) {
                        try {
                        	PackageManager pm = getContext().getPackageManager();
                            	// A saved package that has no launch intent falls back to this
                            	// app's own package.
                            	String curPackage = FloatWindowManager.loadLastPackage();
                            	if (curPackage != null)
                            	{
                                    Intent intent = pm.getLaunchIntentForPackage(curPackage);
                                    if (intent==null)
                                    	curPackage = null;
                            	}
                            	if (curPackage == null)
                            		curPackage = getContext().getApplicationInfo().packageName;
                            	if (curPackage != null)	{
                            	if (altIconShown)
	                        		commitSmallWindowFlag(this.getContext());
                            	FloatWindowManager.hideSmallWindow(getContext());
                        		int bringup = 0;
                        		// Loops again only after a failed start, which switches to this
                        		// app's own package and saves it, so the next pass uses that.
                        		while (bringup == 0) {
                        			FloatWindowManager.currentTab = FloatWindowManager.getHostIndex(curPackage);
                        			FloatWindowManager.showTabWindow(getContext());
                        			String foregroundApp = FloatWindowManager.getForegroundApp(getContext());
                        			bringup = 1;
                        			// With no foreground app reported, the tab window is shown but
                        			// nothing is launched and the loop ends.
                        			if (foregroundApp.length() > 0)
                        			{
                        				// The foreground app is stored as invoke_from and becomes
                        				// floatSource, which is passed on as float_src.
                        				PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).
                        				edit().putString("invoke_from", foregroundApp).commit();
                        				FloatWindowManager.floatSource = foregroundApp;
                                		Intent intent = pm.getLaunchIntentForPackage(curPackage);
                                		if (intent != null)
                                		{
                                			// The launch intent is retargeted to the host activity
                                			// that FloatWindowManager names for this package.
                                			intent.setComponent(new ComponentName(curPackage, FloatWindowManager.getHostActivity(curPackage)));
                        				intent.putExtra("float_src", FloatWindowManager.floatSource);
                        				try {
                        					getContext().startActivity(intent);
                        				}
                        				catch (Throwable e){
                        					bringup = 0;
                        					curPackage = getContext().getApplicationInfo().packageName;
                        					FloatWindowManager.saveLastPackage(curPackage);
                        				}
                                		}
                        			}
                        		}
                            	}
                       
                        }
                        catch (Throwable ex)
                        {
                        	// Any other failure is shown to the user as a long toast with the
                        	// exception message.
                        	Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                } 
        	break;
        default:
                break;
        }
        // Returns true for every action so this view keeps receiving the whole gesture.
        return true;
}
    public void setImage(int resid) {
    	// Does nothing when the icon view was not found in the inflated layout.
    	if (iconView != null)
    		iconView.setImageResource(resid);
    }

	/**
	 * 记录小悬浮窗的布局对象
	 */
	public void setParams(WindowManager.LayoutParams params) {
		// Must be called before a drag for updatePosition to move the window.
		layoutParams = params;
	}
 



}
