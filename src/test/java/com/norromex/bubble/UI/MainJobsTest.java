/*
 * Exercises the main screen end to end: typing draws each character as an image span in the
 * current theme and animates the bubble, a picked theme survives a restart, and the sent GIF
 * reaches WeChat, a QQ share target, a WeChat request or an ACTION_GET_CONTENT caller. Each test
 * starts the launcher or a given intent through MainRun and acts with MainRun.pick and
 * MainRun.send. It reads what left the app from IWXAPI.sent, from the shadow's started activities
 * or from the activity's result. Native graphics mode makes bitmaps hold drawn pixels, which the
 * frame and GIF comparisons need.
 */
package com.norromex.bubble.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.wxapi.WXEntryActivity;
import com.norromex.utility.AppStorage;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXEmojiObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {
  /**
   * Holds the output file for the pick test; JUnit deletes it after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void fresh() throws Exception {
    MainRun.fresh(null);
  }

  @After
  public void reset() throws Exception {
    MainRun.reset();
  }

  private static byte[] lastSentToWeChat() {
    // The last entry of IWXAPI.sent must be a SendMessageToWX.Req carrying a WXEmojiObject, or the
    // casts throw.
    return ((WXEmojiObject) ((SendMessageToWX.Req) IWXAPI.sent.get(IWXAPI.sent.size() - 1)).message.mediaObject).emojiData;
  }

  @Test
  public void typedCharactersAreDrawnInTheThemeFrameAfterFrame() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    a.editText.setText("hi");
    AppRun.idle(500);
    // One ImageSpan for each typed character, so "hi" gives 2.
    ImageSpan[] spans = a.editText.getText().getSpans(0, 2, ImageSpan.class);
    assertEquals(2, spans.length);
    Bitmap h = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
    // A fresh bitmap of the same size and config is blank, so a difference shows the character was
    // drawn.
    assertFalse(h.sameAs(Bitmap.createBitmap(h.getWidth(), h.getHeight(), h.getConfig())));
    Bitmap bubble1 = ((BitmapDrawable) a.editText.getBackground()).getBitmap();
    AppRun.idle(500);
    Bitmap bubble2 = ((BitmapDrawable) a.editText.getBackground()).getBitmap();
    // Another 500 ms of looper time must change the background bubble to a different frame.
    assertFalse(bubble1.sameAs(bubble2));
    // The first character's span is replaced as frames advance, not reused.
    assertNotEquals(spans[0], a.editText.getText().getSpans(0, 1, ImageSpan.class)[0]);
  }

  @Test
  public void pickedThemeBecomesCurrentAndComesBackOnTheNextStart() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    // Takes whichever of green and pink is not current, so the pick is a real change.
    String other = "green".equals(a.editText.getXuanType().baseName) ? "pink" : "green";
    MainRun.pick(a, other);
    assertEquals(other, a.editText.getXuanType().baseName);

    // A second start in the same test, with no reset between, must read the stored choice.
    MainActivity again = MainRun.start(AppRun.launcherIntent());
    assertEquals(other, again.editText.getXuanType().baseName);
  }

  @Test
  public void sendingHiGivesAnAnimatedGifThatReachesWeChat() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.send(a, "hi", 1);
    byte[] gif = lastSentToWeChat();
    // The first six bytes are the GIF89a signature, and more than one frame means the GIF is
    // animated.
    assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
    assertTrue(MainRun.gifFrames(gif) > 1);
    // The bytes sent equal the cur1.gif file under the app's root dir.
    assertArrayEquals(Files.readAllBytes(new File(AppStorage.getRootDir(), "cur1.gif").toPath()), gif);
  }

  @Test
  public void sendingToQqHandsOverAReadableGifFile() throws Exception {
    ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("image/*");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.send(a, "hi", 2);
    Intent sent = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals(qq, sent.getComponent());
    // The stream extra is a file Uri, and its path must hold exactly the editor's gifData.
    File file = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertArrayEquals(a.editText.gifData, Files.readAllBytes(file.toPath()));
  }

  @Test
  public void openedByWeChatTheGifGoesBackAsTheReply() throws Exception {
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    weChat.versionCode = 300;
    weChat.versionName = "5.0";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    // The reply must carry back the same transaction, tx1, that this request carries.
    Intent ask = new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, 3).putExtra(IWXAPI.EXTRA_REQ_TRANSACTION, "tx1");
    WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, ask).setup().get();
    // MainActivity is started with the very intent that WXEntryActivity started.
    MainActivity a = MainRun.start(shadowOf(entry).getNextStartedActivity());
    MainRun.send(a, "hi", -1);
    GetMessageFromWX.Resp reply = (GetMessageFromWX.Resp) IWXAPI.sent.get(IWXAPI.sent.size() - 1);
    assertEquals("tx1", reply.transaction);
    assertArrayEquals(a.editText.gifData, ((WXEmojiObject) reply.message.mediaObject).emojiData);
    assertTrue(a.isFinishing());
  }

  @Test
  public void openedToPickAnImageTheGifGoesBackToTheCaller() throws Exception {
    File output = tmp.newFile("picked.gif");
    // The output extra names the file the caller wants written.
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra("output", Uri.fromFile(output));
    MainActivity a = MainRun.start(pick);
    MainRun.send(a, "hi", -1);
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    File returned = new File(shadowOf(a).getResultIntent().getData().getPath());
    assertArrayEquals(a.editText.gifData, Files.readAllBytes(returned.toPath()));
    // The GIF must be both in the file returned as the result data and in the caller's output
    // file.
    assertArrayEquals(a.editText.gifData, Files.readAllBytes(output.toPath()));
  }

  @Test
  public void aSecondSendAfterTheTextChangedSendsTheNewText() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.send(a, "hi", 1);
    byte[] first = lastSentToWeChat();
    a.editText.setText("yo");
    // Changing the text drops the cached GIF, so the next send has to render it again.
    assertNull(a.editText.gifData);
    MainRun.send(a, "yo", 1);
    byte[] second = lastSentToWeChat();
    // Exactly two requests, each with its own GIF, and the second matches the current gifData.
    assertEquals(2, IWXAPI.sent.size());
    assertFalse(java.util.Arrays.equals(first, second));
    assertArrayEquals(a.editText.gifData, second);
  }

  private static void back(Activity a) {
    // Both down and up are dispatched, as in a real key press; the idle lets the panel's animation
    // finish.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    AppRun.idle(1000);
  }

  @Test
  public void showButtonTogglesThePanelBackClosesItThenLeavesAndExitShowsOnlyForCallers() throws Exception {
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    RelativeLayout.LayoutParams panel =
        (RelativeLayout.LayoutParams) a.findViewById(R.id.after_keyboard).getLayoutParams();
    // The hidden panel sits lower by dimen_panel_hid as a negative bottom margin; 0 means the
    // panel is open.
    int hidden = -a.getResources().getDimensionPixelSize(R.dimen.dimen_panel_hid);
    assertEquals(0, panel.bottomMargin);
    // A launcher start shows no exit button; the start from ACTION_GET_CONTENT below does.
    assertEquals(View.INVISIBLE, a.findViewById(R.id.exit_button).getVisibility());
    a.findViewById(R.id.show_btn).performClick();
    AppRun.idle(1000);
    assertEquals(hidden, panel.bottomMargin);
    a.findViewById(R.id.show_btn).performClick();
    AppRun.idle(1000);
    assertEquals(0, panel.bottomMargin);
    // The first back closes the open panel and keeps the activity; the second one finishes it.
    back(a);
    assertEquals(hidden, panel.bottomMargin);
    assertFalse(a.isFinishing());
    back(a);
    assertTrue(a.isFinishing());

    MainActivity picked = MainRun.start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    View exit = picked.findViewById(R.id.exit_button);
    assertEquals(View.VISIBLE, exit.getVisibility());
    exit.performClick();
    assertTrue(picked.isFinishing());
  }
}
