/*
 * Float version of the main screen, with its own layout and panel height. While resumed, it
 * publishes itself in current, sends host show broadcasts, and listens for install broadcasts
 * whose app name opens a dialog offering an UpdateService download. A second receiver finishes it
 * on actionBubble from onCreate to onDestroy. Keyboard show and hide drop and restore the view's
 * bottom padding and forward matching float window broadcasts.
 */
package com.norromex.bubble.UI;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.view.BubbleEditText;
import com.norromex.bubble.UI.view.BubbleSelectView;
import com.norromex.floatwindow.FloatWindowManager;
import com.norromex.floatwindow.FloatWindowService;

public class MainActivityFloat extends MainActivityBase {

  /**
   * Set in onResume and cleared in onPause; AppNameReceiver drops broadcasts while it is null.
   */
  public static MainActivityFloat current = null;

  /**
   * Read once in setupContent from the inflated layout and restored by onKeyboardHidden.
   */
  protected int bottomPadding; // 普通模式的padding

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver finishReceiver = new FinishReceiver(this);

  /**
   * Registered in onResume and unregistered in onPause, so it only receives while the activity is
   * resumed.
   */
  private BroadcastReceiver appNameReceiver = new AppNameReceiver(this);
  /**
   * The install dialog on screen, or null; at most one is open at a time, and the cancel, install
   * and pause paths reset it to null.
   */
  AlertDialog overlayDialog = null;

  void showOverlayDialog(final String xuanName) {
    String message = FloatWindowManager.getInstallMessage(xuanName);
    final String url = FloatWindowManager.getRedirectUrl(xuanName);

    // Nothing is shown when FloatWindowManager has no message or no redirect URL for the name.
    if (message == null || url == null) {
      return;
    }

    if (overlayDialog != null) {
      return;
    }

    // The dialog is shown before its window gets the custom layout, so setContentView replaces the
    // content the AlertDialog installs on show.
    overlayDialog = new AlertDialog.Builder(this).create();
    overlayDialog.show();

    Window window = overlayDialog.getWindow();
    window.setContentView(R.layout.bubble_dialog);

    View background = window.findViewById(R.id.dialog_root);
    // The background is chosen by a case-insensitive name match; names that match no branch keep
    // the layout's own background.
    if (xuanName.equalsIgnoreCase("show")) {
      background.setBackgroundResource(R.drawable.layer_widget_install_tencent);
    } else if (xuanName.equalsIgnoreCase("showsound")) {
      background.setBackgroundResource(R.drawable.layer_widget_install_real);
    } else if (xuanName.equalsIgnoreCase("")) {
      background.setBackgroundResource(R.drawable.layer_widget_install_bing);
    } else if (xuanName.equalsIgnoreCase("bubble")) {
      background.setBackgroundResource(R.drawable.layer_widget_install_bubble);
    }

    overlayDialog.setOnCancelListener(new DialogCancelListener(this));

    Button installButton = (Button)window.findViewById(R.id.btn_1);
    // The install button passes the URL and name to UpdateClickListener, which closes this dialog
    // and starts the download service.
    installButton.setOnClickListener(new UpdateClickListener(this, url, xuanName));

    Button cancelButton = (Button)window.findViewById(R.id.btn_2);
    cancelButton.setOnClickListener(new CancelClickListener(this));
  }

  @Override
  public void setupContent() {
    setContentView(R.layout.activity_main_float);
    super.setupContent(); // 这里调用这个base类的方法

    // 进行共有的赋值操作
    bottomPadding = ((FrameLayout)view).getPaddingBottom();

    // MainActivityBase.onCreate dereferences these widgets, so each id must exist in
    // activity_main_float.
    titleView = (TextView)findViewById(R.id.title_text);
    editText = (BubbleEditText)findViewById(R.id.edit_text);
    sendButton = (Button)findViewById(R.id.send_btn);
    sideButton = (Button)findViewById(R.id.left_btn);
    xuanSelectView = (BubbleSelectView)findViewById(R.id.xuan_select_view);
    rightButton = (Button)findViewById(R.id.show_btn);
    shareButton = (Button)findViewById(R.id.share_btn);
    panelView = findViewById(R.id.above_keyboard);
    panelViewAlt = findViewById(R.id.above_keyboard_xposed);
  }

  @Override
  public void onKeyboardShown() {
    // 把后面padding移除掉
    FrameLayout frameLayout = (FrameLayout)view;
    // Only the bottom padding changes; left, top and right are copied from the view.
    view.setPadding(frameLayout.getPaddingLeft(), frameLayout.getPaddingTop(),
        frameLayout.getPaddingRight(), 0);
    FloatWindowService.sendKeyboardShowBroadcast(this);
  }

  @Override
  public void onKeyboardHidden() {
    // Float window
    FrameLayout frameLayout = (FrameLayout)view;
    // Restores the padding captured in setupContent.
    view.setPadding(frameLayout.getPaddingLeft(), frameLayout.getPaddingTop(),
        frameLayout.getPaddingRight(), bottomPadding);
    FloatWindowService.sendKeyboardHideBroadcast(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The same px-to-dp conversion as MainActivity, using the float dimension.
    panelHeight = (int)(getResources().getDimensionPixelSize(R.dimen.dimen_panel_hid_float) / AppDelegate
        .getInstance().density);
    super.onCreate(savedInstanceState); // 调用这个base的方法

    IntentFilter filter = new IntentFilter();
    filter.addAction(FloatWindowManager.actionBubble);
    // Paired with the unregister in onDestroy.
    registerReceiver(finishReceiver, filter);

    // Posted with zero delay, so ShowDelayRunnable runs after onCreate returns, on a later turn of
    // the main loop.
    view.postDelayed(new ShowDelayRunnable(this), 0);

    // The float layout must contain exit_button, since the result is used without a null check.
    Button btn = (Button)findViewById(R.id.exit_button);
    btn.setOnClickListener(new ExitClickListener(this));
    FloatWindowManager.showNoticeIfNeeded(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(finishReceiver);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // current is cleared first, so AppNameReceiver stops opening dialogs before the receiver is
    // removed.
    current = null;

    // Each unregister pairs with the register in onResume.
    unregisterReceiver(appNameReceiver);
    if (overlayDialog != null) {
      overlayDialog.cancel();
      overlayDialog = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Sent before current is set and the install receiver is registered.
    FloatWindowManager.sendHostShowBroadcasts(MainActivityFloat.this);
    current = this;
    IntentFilter filter = new IntentFilter();
    filter.addAction(FloatWindowManager.actionInstall);
    registerReceiver(appNameReceiver, filter);
  }
}
