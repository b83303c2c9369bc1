/*
 * Exercises the unlock path for the priced blue theme. Each test points the app at a freshly
 * started backend, adds gold, starts the main screen, picks blue and then sends text. Sending a
 * locked theme opens an unlock dialog instead of the chooser, so send is called with row -1. Only
 * once the theme is bought or free does a send reach IWXAPI.sent. The @After reset drops
 * singletons so that gold and purchases don't carry over between tests.
 */
package com.norromex.bubble.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.model.ThemeSource;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Blue is priced at 100; the backend's config has marketOK on and specialMarket off. */
@RunWith(RobolectricTestRunner.class)
public class UnlockThemeTest {

  @After
  public void reset() throws Exception {
    MainRun.reset();
  }

  /**
   * Order matters: fresh resets singletons and repoints the URLs before gold is added, and start
   * waits for the stored config before blue is picked.
   */
  private static MainActivity startWithBlue(String config, int gold) throws Exception {
    MainRun.fresh(config);
    AppDelegate.addGold(gold);
    MainActivity a = MainRun.start(AppRun.launcherIntent());
    MainRun.pick(a, "blue");
    return a;
  }

  @Test
  public void buyingAPricedThemeWithEnoughGoldTakesThePriceAndAppliesIt() throws Exception {
    MainActivity a = startWithBlue(null, 150);
    // The expectations below are relative to the balance read here, not to the 150 passed in.
    int gold = AppDelegate.getGold();
    MainRun.send(a, "hi", -1);
    assertTrue(IWXAPI.sent.isEmpty());
    Dialog unlock = ShadowDialog.getLatestDialog();
    unlock.findViewById(R.id.btn_unlock).performClick();

    assertEquals(gold - 100, AppDelegate.getGold());
    assertTrue(AppDelegate.isPurchased("blue"));
    assertFalse(unlock.isShowing());
    assertEquals("blue", a.editText.getXuanType().baseName);
    assertEquals(ThemeSource.DOWNLOADED, a.editText.getXuanType().source);
    assertEquals("" + (gold - 100), ((TextView) a.findViewById(R.id.title_text)).getText().toString());
    MainRun.send(a, "hi", 1);
    assertEquals(1, IWXAPI.sent.size());
  }

  @Test
  public void tooLittleGoldLeavesTheThemeLockedAndTheGoldUnchanged() throws Exception {
    MainActivity a = startWithBlue(null, 0);
    int gold = AppDelegate.getGold();
    // With 0 added, this guards the premise that the balance is below blue's price of 100.
    assertTrue(gold < 100);
    MainRun.send(a, "hi", -1);
    Dialog unlock = ShadowDialog.getLatestDialog();
    unlock.findViewById(R.id.btn_unlock).performClick();

    assertEquals(gold, AppDelegate.getGold());
    assertFalse(AppDelegate.isPurchased("blue"));
    assertTrue(unlock.isShowing());
    assertEquals(a.getString(R.string.unlock_hint2, 100),
        ((TextView) unlock.findViewById(R.id.hint)).getText().toString());
    MainRun.send(a, "hi", -1);
    assertTrue(IWXAPI.sent.isEmpty());
    Dialog again = ShadowDialog.getLatestDialog();
    // A second send on a still locked theme opens a new unlock dialog, not the one already
    // checked.
    assertTrue(again != unlock && again.isShowing());
    assertNotNull(again.findViewById(R.id.btn_unlock));
  }

  @Test
  public void aPricedThemeOnTheFreeListIsSentWithoutGold() throws Exception {
    // Reads the backend's own config.json and puts blue on its freeList; the replace changes
    // something only if the file holds exactly the text "freeList": [].
    String config = new String(Files.readAllBytes(new File(MainRun.server.getDataDir(), "config.json").toPath()), "UTF-8");
    MainActivity a = startWithBlue(config.replace("\"freeList\": []", "\"freeList\": [\"blue\"]"), 0);
    int gold = AppDelegate.getGold();
    MainRun.send(a, "hi", 1);
    assertEquals(1, IWXAPI.sent.size());
    assertEquals(gold, AppDelegate.getGold());
  }
}
