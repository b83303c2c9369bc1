/*
 * Tests three library views under Robolectric's native graphics so that bitmap pixels can be read.
 * GifView steps through its frames. CustomHorizontalListView lays out adapter items in a row,
 * follows adapter changes, reports scrolls and keeps a focus index with a sliding highlight.
 * RatioLinearLayout sizes its height from its width. Time moves only when a test idles the main
 * looper, so frame changes and animations happen at those calls.
 */
package com.norromex.libview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

  /**
   * Advances the main looper's clock by millis and runs everything that falls due by then.
   */
  private static void idle(long millis) {
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static int colourShown(GifView view) {
    Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // Samples the centre pixel of the frame shown, so a solid-colour frame reads as its colour.
    return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
  }

  @Test
  public void gifViewShowsOneFrameAfterAnother() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GifView view = new GifView(activity);
    activity.setContentView(view);
    // The frames are red then blue: red shows at 100 ms, blue 500 ms later and red again after
    // another 500 ms, so playback loops back to the first frame.
    view.setGifImage(GifDecoderTest.encode(Color.RED, Color.BLUE));
    idle(100);
    assertEquals(Color.RED, colourShown(view));
    idle(500);
    assertEquals(Color.BLUE, colourShown(view));
    idle(500);
    assertEquals(Color.RED, colourShown(view));
  }

  @Test
  public void horizontalListLaysOutItsItemsFollowsChangesAndReportsScrolls() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CustomHorizontalListView list = new CustomHorizontalListView(activity, null);
    List<String> items = new ArrayList<>(List.of("a", "b", "c"));
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    list.setAdapter(adapter);
    // The view is 30 pixels wide and 50 high, narrow enough that the content is wider and can
    // scroll, as the later getScrollX() > 0 check needs.
    activity.setContentView(list, new android.view.ViewGroup.LayoutParams(30, 50));
    idle(10);
    LinearLayout row = list.findViewById(com.norromex.utility.R.id.btnArea);
    assertEquals(3, row.getChildCount());
    assertEquals(0, row.getChildAt(0).getLeft());
    // Items sit end to end: the first starts at 0 and each next one at the right edge of the one
    // before.
    assertEquals(row.getChildAt(0).getRight(), row.getChildAt(1).getLeft());

    adapter.add("d");
    // Adding to the adapter adds a child at once, with no idle in between.
    assertEquals(4, row.getChildCount());

    int[] heard = {-1};
    // scrollListener gets each new scroll x, and heard keeps the last value.
    list.scrollListener = x -> heard[0] = x;
    ScrollAnimation scroll = new ScrollAnimation(list, 0, 40);
    scroll.setDuration(100);
    list.startAnimation(scroll);
    idle(200);
    // The scroll from 0 to 40 stops short if the content is too narrow: x is capped at content
    // width minus the 30-pixel view width, so content 55 wide gives 25.
    assertEquals(Math.min(40, list.getContentWidth() - 30), list.getScrollX());
    assertTrue(list.getScrollX() > 0);
    assertEquals(list.getScrollX(), heard[0]);
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void horizontalListMovesItsFocusThroughDataAndAdapterChanges() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CustomHorizontalListView list = new CustomHorizontalListView(activity, null);
    List<String> items = new ArrayList<>(List.of("a", "b", "c", "d"));
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    list.setAdapter(adapter);
    activity.setContentView(list, new android.view.ViewGroup.LayoutParams(30, 50));
    idle(10);
    LinearLayout row = list.findViewById(com.norromex.utility.R.id.btnArea);
    View highlight = list.findViewById(com.norromex.utility.R.id.btnHighlight);
    list.setFocusIndex(3);
    list.setFocusIndex(1);
    assertEquals(1, list.getFocusIndex());

    // the highlight ends centred on item 1, in pixels
    Animation slide = highlight.getAnimation();
    // The animation is initialised and started at time 0 by hand and read at 10,000 ms, so it is
    // sampled at its end state.
    slide.initialize(0, 0, 0, 0);
    slide.setStartTime(0);
    Transformation end = new Transformation();
    slide.getTransformation(10_000, end);
    float[] matrix = new float[9];
    end.getMatrix().getValues(matrix);
    // The highlight sits centred on the item: its offset is half the width difference plus 1, so a
    // highlight 60 wide over items 40 wide gives 1 + 10 = 11.
    int offset = 1 + (highlight.getWidth() - row.getChildAt(0).getWidth()) / 2;
    assertEquals(row.getChildAt(1).getLeft() - offset, matrix[Matrix.MTRANS_X], 0f);

    adapter.remove("d"); // the earlier focus, 3, is gone when the focus is applied again
    idle(10);
    assertEquals(1, list.getFocusIndex());

    // Replacing the adapter with a one-item list rebuilds the row from the new adapter.
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
        List.of("x")));
    idle(10);
    assertEquals(1, row.getChildCount());
  }

  @Test
  public void ratioLayoutKeepsItsRatio() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // With a 4 to 3 ratio and width at most 300, the layout takes the full 300 and its height is
    // 300 × 3 / 4 = 225.
    RatioLinearLayout layout = new RatioLinearLayout(activity, 4, 3, true);
    layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    assertEquals(300, layout.getMeasuredWidth());
    assertEquals(225, layout.getMeasuredHeight());
  }
}
