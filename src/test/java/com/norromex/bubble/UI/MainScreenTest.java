/*
 * Checks the main screen right after a launcher start: the splash view is gone, the theme grid
 * holds exactly the pink, blue and green entries, each grid row stacks its frame and background
 * bitmaps in a set order, and the title shows the gold added before the start. AppRun.reset runs
 * first so that state left in the app's singletons by an earlier test doesn't leak in.
 */
package com.norromex.bubble.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void startShowsThemeGridFromAssetsAndGold() throws Exception {
    // Reset comes before addGold so that the title can be expected to read exactly 120 and not 120
    // plus a balance from an earlier test.
    AppRun.reset();
    AppDelegate.addGold(120);
    MainActivity activity = (MainActivity) AppRun.start(AppRun.launcherIntent()).get();

    assertEquals(View.GONE, activity.findViewById(R.id.splash_view).getVisibility());
    ListAdapter grid = ((android.widget.GridView) activity.findViewById(R.id.xuan_select_view)).getAdapter();
    Set<String> names = new HashSet<>();
    for (int i = 0; i < grid.getCount(); i++) {
      names.add((String) grid.getItem(i));
    }
    // Set equality ignores grid order but fails on a missing theme or on an extra one.
    assertEquals(Set.of("pink", "blue", "green"), names);
    // each row shows the theme's background (160 px wide) drawn over the picture frame (176 px)
    View row = grid.getView(0, null, (GridView) activity.findViewById(R.id.xuan_select_view));
    assertEquals(160, width(row.findViewById(R.id.imgBackground)));
    assertEquals(176, width(row.findViewById(R.id.imgFrame)));
    ViewGroup images = row.findViewById(R.id.imagesLayout);
    // The frame has the lower child index, so it is drawn first and the background lands on top of
    // it.
    assertTrue(images.indexOfChild(row.findViewById(R.id.imgFrame))
        < images.indexOfChild(row.findViewById(R.id.imgBackground)));
    TextView title = activity.findViewById(R.id.title_text);
    assertTrue(title.isShown());
    assertEquals("120", title.getText().toString());
  }

  /**
   * Reads the pixel width of the bitmap behind an ImageView; it throws ClassCastException if the
   * view or its drawable is of another type.
   */
  private static int width(View image) {
    return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
  }
}
