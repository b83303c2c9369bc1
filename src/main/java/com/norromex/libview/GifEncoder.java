package com.norromex.libview;

import android.graphics.Bitmap;

import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.MedianCutQuantizer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes an animated GIF89a, frame by frame, to a stream. The encoding is done by
 * com.squareup.gifencoder; the screen takes the size of the first frame, and every frame is that size.
 * Usage: setDelay/setRepeat/setQuality, start, addFrame for each frame, finish.
 * The stream is not closed here.
 */
public class GifEncoder {
	private OutputStream out;
	private com.squareup.gifencoder.GifEncoder encoder;
	private int delay = 0; // milliseconds
	private int repeat = 0; // 0 = loop forever
	private boolean started = false;

	public GifEncoder() {
	}

	/** Display time of each frame added after this call, in milliseconds. */
	public void setDelay(int ms) {
		delay = Math.max(0, ms);
	}

	/**
	 * Times the animation repeats; 0 (the default) loops forever. Negative values count as 0:
	 * the output always carries the NETSCAPE2.0 loop block. Takes effect with the first frame.
	 */
	public void setRepeat(int iter) {
		repeat = Math.min(Math.max(0, iter), 0xffff);
	}

	/**
	 * The app asks for the best quality: frames with more than 256 colours are always reduced by
	 * median cut with Floyd-Steinberg dithering. Frames with at most 256 colours keep them exactly.
	 */
	public void setQuality(int quality) {
	}

	/** Starts a GIF on the stream; returns false for a null stream. */
	public boolean start(OutputStream os) {
		if (os == null) {
			return false;
		}
		out = os;
		encoder = null;
		started = true;
		return true;
	}

	/** Adds one frame; returns false when not started, for a null bitmap, or on a write error. */
	public boolean addFrame(Bitmap im) {
		if (!started || im == null) {
			return false;
		}
		int width = im.getWidth();
		int height = im.getHeight();
		int[] pixels = new int[width * height];
		im.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			if (encoder == null) {
				encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
			}
			ImageOptions options = new ImageOptions();
			options.setDelay(delay, TimeUnit.MILLISECONDS);
			options.setColorQuantizer(MedianCutQuantizer.INSTANCE);
			options.setDitherer(FloydSteinbergDitherer.INSTANCE);
			encoder.addImage(pixels, width, options);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Writes the trailer and flushes; returns false when nothing was started or on error. */
	public boolean finish() {
		if (!started) {
			return false;
		}
		started = false;
		try {
			if (encoder == null) {
				return false; // no frame: no image to write
			}
			encoder.finishEncoding();
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			encoder = null;
			out = null;
		}
	}
}
