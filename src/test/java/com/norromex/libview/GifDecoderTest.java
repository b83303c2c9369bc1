/*
 * Tests GifDecoder on four kinds of input: frames from the project's GifEncoder, a hand-built 1x1
 * GIF whose second frame uses the restore-to-previous disposal, a GIF exported by the running app,
 * and an interlaced GIF written by the JDK's ImageIO writer. It runs under Robolectric with native
 * graphics, so Bitmap pixels hold real colours. Each test passes bytes to setData, steps with
 * nextFrame and reads pixels from getCurrentFrame.
 */
package com.norromex.libview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.norromex.bubble.AppRun;
import com.norromex.bubble.R;
import com.norromex.bubble.UI.MainActivity;
import com.norromex.bubble.UI.view.BubbleEditText;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderTest {

  static byte[] encode(int... colours) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GifEncoder encoder = new GifEncoder();
    encoder.setRepeat(0);
    encoder.setDelay(500);
    encoder.start(out);
    for (int colour : colours) {
      Bitmap frame = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
      frame.eraseColor(colour);
      encoder.addFrame(frame);
    }
    encoder.finish();
    return out.toByteArray();
  }

  @Test
  public void framesOfTheProjectsEncoderDecodeToTheirColours() throws Exception {
    byte[] gif = encode(Color.RED, Color.BLUE);
    assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
    assertTrue(GifDecoder.isGif(gif));
    assertFalse(GifDecoder.isGif("\u0089PNG\r\n\u001a\n\0\0".getBytes("ISO-8859-1")));

    GifDecoder decoder = new GifDecoder();
    decoder.setData(gif);
    decoder.nextFrame();
    assertEquals(Color.RED, decoder.getCurrentFrame().getPixel(5, 4));
    assertEquals(500, decoder.nextFrame().delay);
    // (11, 7) is the bottom-right corner of the 12x8 frame.
    assertEquals(Color.BLUE, decoder.getCurrentFrame().getPixel(11, 7));
    // After the second and last frame, a third nextFrame wraps back to the first frame, which is
    // red.
    decoder.nextFrame();
    assertEquals(Color.RED, decoder.getCurrentFrame().getPixel(0, 0));
  }

  /** A 1x1 GIF: frame 1 red (kept), frame 2 blue (restore to previous), frame 3 transparent. */
  private static byte[] restoreToPrevious() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The GIF header and a 1x1 logical screen (width and height are little-endian 16-bit values).
    // Packed byte 0x80 turns on a global colour table of size field 0, which means two entries:
    // index 0 is red (ff 00 00) and index 1 is blue (00 00 ff).
    out.writeBytes(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        (byte) 0xff, 0, 0, 0, 0, (byte) 0xff});
    // In the control byte, bits 2-4 hold the disposal method and bit 0 marks transparency. 0x04 is
    // disposal 1 (keep), 0x0c is disposal 3 (restore to previous), and 0x01 sets the transparent
    // flag with disposal 0.
    int[][] frames = {{0x04, 0}, {0x0c, 1}, {0x01, 1}}; // control flags, colour index
    // With minimum code size 2, each code is 3 bits: clear is 4 and end is 5. Packed LSB first,
    // the first byte is 4 | index<<3 | (5&3)<<6 = 0x44 | index<<3, and the second byte holds 5>>2
    // = 1.
    for (int[] f : frames) {
      // control block (transparent index 1), image at 0,0 of 1x1, LZW: clear, the index, end
      out.writeBytes(new byte[] {0x21, (byte) 0xf9, 4, (byte) f[0], 0, 0, 1, 0,
          0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, (byte) (0x44 | f[1] << 3), 1, 0});
    }
    // 0x3b is the GIF trailer.
    out.write(0x3b);
    return out.toByteArray();
  }

  @Test
  public void restoreToPreviousShowsTheFrameBeforeAndASecondGifStartsAtItsFirstFrame()
      throws Exception {
    GifDecoder decoder = new GifDecoder();
    decoder.setData(restoreToPrevious());
    decoder.nextFrame();
    decoder.nextFrame();
    assertEquals(Color.BLUE, decoder.getCurrentFrame().getPixel(0, 0));
    decoder.nextFrame();
    // Frame 2 is restored to frame 1's red, and frame 3's only pixel is the transparent index, so
    // red shows through.
    assertEquals(Color.RED, decoder.getCurrentFrame().getPixel(0, 0));

    // Reusing the decoder with new data must restart at its first frame and not carry over the old
    // position or canvas.
    decoder.setData(encode(Color.GREEN, Color.YELLOW));
    decoder.nextFrame();
    assertEquals(Color.GREEN, decoder.getCurrentFrame().getPixel(5, 4));
  }

  @Test
  public void theAppsExportedBubbleDecodesToTheColoursItDrew() throws Exception {
    MainActivity activity = (MainActivity) AppRun.start(AppRun.launcherIntent()).get();
    BubbleEditText edit = activity.findViewById(R.id.edit_text);
    edit.setText("hi");
    edit.exportGif();
    Bitmap[] drawn = edit.getXuanType().getBackgroundBitmaps();

    GifDecoder decoder = new GifDecoder();
    decoder.setData(edit.gifData);
    decoder.nextFrame();
    assertEquals(drawn[0].getPixel(2, 2), decoder.getCurrentFrame().getPixel(2, 2));
    decoder.nextFrame();
    assertEquals(drawn[1].getPixel(2, 2), decoder.getCurrentFrame().getPixel(2, 2));
    // This check makes sure the two frames differ, so a decoder that returned one frame twice
    // would fail.
    assertTrue(drawn[0].getPixel(2, 2) != drawn[1].getPixel(2, 2));
  }

  @Test
  public void interlacedRowsLandInTheirPlaces() throws Exception {
    // Each row uses its own palette entry, so a misplaced row shows up as a different colour.
    int rows = 10;
    byte[] r = new byte[rows], g = new byte[rows], b = new byte[rows];
    for (int i = 0; i < rows; i++) {
      r[i] = (byte) (i * 25);
      g[i] = (byte) (255 - i * 25);
      b[i] = (byte) (i % 2 * 200);
    }
    BufferedImage image = new BufferedImage(6, rows, BufferedImage.TYPE_BYTE_INDEXED,
        new IndexColorModel(4, rows, r, g, b));
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < 6; x++) {
        // Row y gets sample y, so row y's colour is palette entry y.
        image.getRaster().setSample(x, y, 0, y);
      }
    }
    // The interlace flag makes the writer store rows in passes: 0 and 8, then 4, then 2 and 6,
    // then the odd rows 1-9. The decoder must put each one back at row y.
    ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
    IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
    String format = meta.getNativeMetadataFormatName();
    IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
    ((IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0))
        .setAttribute("interlaceFlag", "TRUE");
    meta.setFromTree(format, root);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out)) {
      writer.setOutput(stream);
      writer.write(new IIOImage(image, null, meta));
    }

    GifDecoder decoder = new GifDecoder();
    decoder.setData(out.toByteArray());
    decoder.nextFrame();
    for (int y = 0; y < rows; y++) {
      // & 0xff turns the signed byte back into 0..255. For example, row 6's red value of 150 is
      // stored as -106.
      assertEquals("row " + y, Color.rgb(r[y] & 0xff, g[y] & 0xff, b[y] & 0xff),
          decoder.getCurrentFrame().getPixel(3, y));
    }
  }
}
