/*
 * Holds the screen logic shared by MainActivity and MainActivityFloat. Subclasses set panelHeight
 * and bind the widgets in setupContent, and onCreate wires the listeners, the keyboard layout
 * watcher and the handler. toggleInputPanel moves the after_keyboard view's bottom margin
 * according to panelOpen, animating and lastToggleTime, which the listener classes set before
 * calling it. Theme choice goes through selectXuan and purchase checks. onResume subscribes to
 * NC_ALL_XUANS_UPDATED and reselects the theme; onPause unsubscribes.
 */
package com.norromex.bubble.UI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norromex.app.AdableFragmentActivity;
import com.norromex.app.AppDelegateBase;
import com.norromex.app.ResultCallback;
import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.view.BubbleEditText;
import com.norromex.bubble.UI.view.BubbleSelectView;
import com.norromex.bubble.UI.view.MarginAnimation;
import com.norromex.bubble.model.Theme;
import com.norromex.bubble.model.ThemeLoadListener;
import com.norromex.bubble.model.ThemeSource;
import com.norromex.bubble.model.ThemeStorage;
import com.norromex.floatwindow.FloatWindowService;
import com.norromex.libview.DialogBuilder;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;
import com.norromex.utility.RemoteConfig;

import org.calbeto.LoadingDialog;

import java.util.Date;
import java.util.Observer;

/**********************************
 * MainActivity 和 MainActivityFloat 的基类
 *
 */
public abstract class MainActivityBase extends AdableFragmentActivity {

  protected TextView titleView;
  protected BubbleEditText editText;
  protected Button sendButton;
  protected Button sideButton;
  protected Button rightButton;
  protected Button shareButton;
  protected BubbleSelectView xuanSelectView;
  protected View panelView;
  protected View panelViewAlt;

  /**
   * Created in onCreate around LayoutMessageHandler; KeyboardLayoutListener sends keyboard state
   * messages to it.
   */
  Handler handler;

  /**
   * Every DialogBuilder here and in the listeners reports purchase results to this callback, and
   * XuanChangeListener then applies the bought theme.
   */
  protected ResultCallback purchaseCallback = new XuanChangeListener(this);

  /**
   * The target state read by toggleInputPanel: true moves the splitter to bottom margin 0, false
   * to minus panelHeight in pixels; callers set it before calling.
   */
  protected boolean panelOpen = false;
  /**
   * Panel height in dp, set by each subclass from a dimension before super.onCreate.
   */
  public int panelHeight = 0;
  /**
   * True while KeyboardHideRunnable is pending after the keyboard was hidden; toggleInputPanel
   * ignores every call until then.
   */
  protected boolean animating = false;
  /**
   * Time in ms at which toggleInputPanel last hid the keyboard, used for the 300 ms window.
   */
  protected long lastToggleTime = 0;

  public void playXuan(Theme theme) {
    // The builder carries the name and price so a purchase dialog can report the result to
    // purchaseCallback.
    DialogBuilder builder = new DialogBuilder(theme.baseName, theme.price, purchaseCallback);
    boolean success = AppDelegate.checkPurchase(this, theme.baseName, theme.price, builder);
    if (success) {
      // The toast is shown only when checkPurchase returns true.
      Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
    }
  }

  public void selectXuan(Theme t, boolean play) {
    // The name is saved before loading, so XuanUpdateObserver can fall back to it later.
    PrefsHelper.getInstance().putString2("", t.baseName);

    ThemeLoadListener l = new XuanLoadCallback(this, play);
    // HOT themes that are not yet downloaded are downloaded behind a loading dialog, which
    // XuanLoadCallback dismisses; all others are applied at once. With play true, the callback
    // runs the purchase check first.
    if (t.source == ThemeSource.HOT && !t.isDownloaded()) {
      LoadingDialog.show(this, "", true);
      t.download(l);
    } else {
      l.onThemeLoaded(t);
    }
  }

  @Override
  public void onConfigChanged() {
    if (!AppDelegateBase.hasPaid()) {
      // The banner is shown only for users who have not paid.
      showBanner((RelativeLayout)findViewById(R.id.bottom_layout), findViewById(R.id.bottom_delimeter));
    }
    // If the market is ok and not special, share and title are shown and both panel views are
    // hidden; otherwise the reverse.
    if (RemoteConfig.getInstance().isMarketOk() && !RemoteConfig.getInstance().isSpecialMarket()) {
      shareButton.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.VISIBLE);
      panelView.setVisibility(View.GONE);
      panelViewAlt.setVisibility(View.GONE);
    } else {
      shareButton.setVisibility(View.GONE);
      titleView.setVisibility(View.GONE);
      panelView.setVisibility(View.VISIBLE);
      panelViewAlt.setVisibility(View.VISIBLE);
    }

    // Makes the registered XuanUpdateObserver reselect the theme and refresh the select view.
    NotificationCenter.getInstance().postNotification("NC_ALL_XUANS_UPDATED", null);

    // Style 0 shows sendButton and aligns rightButton to the parent's right; any other value shows
    // sideButton and clears that rule by passing 0.
    if (RemoteConfig.getInstance().getSendBtnStyle() == 0) {
      sendButton.setVisibility(View.VISIBLE);
      sideButton.setVisibility(View.INVISIBLE);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightButton
          .getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightButton.setLayoutParams(params);
    } else {
      sendButton.setVisibility(View.INVISIBLE);
      sideButton.setVisibility(View.VISIBLE);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightButton
          .getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      rightButton.setLayoutParams(params);
    }
  }

  @Override
  public void onRefresh() {
    titleView.setText("" + AppDelegate.getGold());
  }

  @Override
  public void setupContent() {
    // Subclasses call this right after setContentView; MainActivityFloat casts view to
    // FrameLayout, so its layout must use one there.
    view = findViewById(R.id.base_container);
  }

  public abstract void onKeyboardShown();
  public abstract void onKeyboardHidden();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); // 调用这个base的方法
    if (!(this instanceof MainActivityFloat)) {
      // 启动悬浮窗
      FloatWindowService.startFloatWindow(this);
    }

    // 共用的代码

    AppDelegate.getInstance().attachActivity(this);
    // The handler must exist before the layout listener below can fire.
    handler = new Handler(new LayoutMessageHandler(this));

    // One listener serves both sendButton and sideButton, because onConfigChanged shows only one
    // of them.
    XuanButtonClickListener listener = new XuanButtonClickListener(this);
    editText.setOnTouchListener(new EditTouchListener(this));
    sendButton.setOnClickListener(listener);
    sideButton.setOnClickListener(listener);

    xuanSelectView.setXuanTypeSelectedListener(new XuanTypeSelectListener(this));
    xuanSelectView.setButtonUnlockListener(new ButtonUnlockListener(this));

    // This listener is how the keyboard's appearance is detected; see KeyboardLayoutListener.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

    rightButton.setOnClickListener(new ToggleClickListener(this));

    shareButton.setOnClickListener(new ServiceClickListener(this));

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // With the panel open, Back closes it with animation and consumes the key.
      if (panelOpen) {
        panelOpen = false;
        toggleInputPanel(false);
        return true;
      } else {
        // Otherwise the theme storage instance is freed and the key goes on to the default
        // handling.
        ThemeStorage.freeInstance();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void toggleInputPanel(boolean fromKeyboard) {
    if (animating) {
      return;
    }

    // The animating test always passes here because of the early return above.
    if (!panelOpen && !animating && new Date().getTime() - lastToggleTime < 300) {
      // a toggle right after the keyboard was hidden only marks the panel as open
      panelOpen = true;
    } else {
      View splitter = findViewById(R.id.after_keyboard);

      splitter.clearAnimation();
      int marginTo = 0;
      int marginFrom = 0;
      if (panelOpen) {
        // Example: panelHeight 150 dp at density 2 means the margin goes from -300 px to 0 when
        // opening, and from 0 to -300 px when closing.
        marginFrom = -(int)(panelHeight * AppDelegate.getInstance().density);
        marginTo = 0;
      } else {
        marginFrom = 0;
        marginTo = -(int)(panelHeight * AppDelegate.getInstance().density);
      }

      boolean inline = false;

      // This is the same dp test KeyboardLayoutListener uses; above 150 dp the keyboard counts as
      // shown.
      int keyboardHeight = (int)((view.getRootView().getHeight() - view.getHeight()) / AppDelegate
          .getInstance().density);
      if (keyboardHeight <= 150) {
        // With the keyboard down, a user toggle animates over 500 ms, while a keyboard-driven one
        // sets the margin at once below.
        if (!fromKeyboard) {
          inline = true;
          MarginAnimation ma = new MarginAnimation(splitter, marginFrom, marginTo);
          ma.setDuration(500);
          splitter.startAnimation(ma);
        }
      } else {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the keyboard up and the panel closing, a user toggle calls toggleSoftInput, and the
        // margin is still set at once below.
        if (!panelOpen) {
          if (!fromKeyboard) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
          }
        } else {
          // Hide the panel
          if (!fromKeyboard) {
            // With the keyboard up and the panel opening, the keyboard is hidden first, further
            // toggles are locked, and KeyboardHideRunnable opens the panel after 150 ms.
            imm.hideSoftInputFromWindow(splitter.getWindowToken(), 0);

            animating = true;
            lastToggleTime = new Date().getTime();
            splitter.postDelayed(new KeyboardHideRunnable(this), 150);
            inline = true;
          }
        }
      }

      // Every branch that neither animated nor deferred the change moves the margin directly.
      if (!inline) {
        // immediately move the divider
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)splitter.getLayoutParams();
        layoutParams.bottomMargin = marginTo;
        splitter.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * Kept so onPause removes the same observer instance that onResume added.
   */
  private Observer xuanObserver;

  @Override
  protected void onPause() {
    super.onPause();
    NotificationCenter.getInstance().removeObserver("NC_ALL_XUANS_UPDATED",
        xuanObserver);
    editText.stopAnimation();
  }

  @Override
  protected void onResume() {
    super.onResume();
    NotificationCenter.getInstance().addObserver("NC_ALL_XUANS_UPDATED",
        xuanObserver = new XuanUpdateObserver(this));
    // Called once directly, so the theme is reselected on every resume and not only after later
    // notifications.
    xuanObserver.update(null, null);

    editText.startAnimation();
  }
}
