package com.norromex.libview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Animates the GifViews of one activity on the main thread. A view's data is decoded with
 * GifDecoder when its `decoded` flag is clear (under the view's lock, then the decoder's); each
 * frame stays for its delay, then the next one is set as the view's bitmap. Views are held weakly;
 * the registry stops when its activity finishes or nothing is left to animate, and starts again on
 * the next register (GifView.setGifImage registers again).
 */
public class GifViewRegistry implements Runnable {
	/** Delays this short (GIF 0 or 1) are shown for 100 ms, as browsers do. */
	static final int SHORT_DELAY = 10;
	static final int DEFAULT_DELAY = 100;
	private static final long NEVER = Long.MAX_VALUE;
	private static final WeakHashMap<Activity, GifViewRegistry> registries =
			new WeakHashMap<Activity, GifViewRegistry>();

	private final WeakReference<Activity> activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Entry> entries = new ArrayList<Entry>();

	/** Animation state of one view. */
	private static final class Entry {
		final WeakReference<GifView> view;
		GifFrame shown; // frame on screen
		int delay; // how long it stays
		boolean still; // nothing more to show until new data is set

		Entry(GifView view) {
			this.view = new WeakReference<GifView>(view);
		}
	}

	private GifViewRegistry(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	public static synchronized GifViewRegistry forActivity(Activity activity) {
		GifViewRegistry registry = registries.get(activity);
		if (registry == null) {
			registry = new GifViewRegistry(activity);
			registries.put(activity, registry);
		}
		return registry;
	}

	/** Adds the view (once) and wakes the animation. */
	public void register(GifView view) {
		synchronized (this) {
			if (find(view) == null) {
				entries.add(new Entry(view));
				if (view.background != null) {
					view.setBackgroundDrawable(view.background);
				}
			}
		}
		handler.removeCallbacks(this);
		handler.post(this);
	}

	private Entry find(GifView view) {
		for (Entry e : entries) {
			if (e.view.get() == view) {
				return e;
			}
		}
		return null;
	}

	/** One tick: advances every view that is due, then waits for the next one due. */
	@Override
	public void run() {
		handler.removeCallbacks(this);
		Activity a = activity.get();
		List<Entry> current;
		synchronized (this) {
			if (a == null || a.isFinishing()) {
				entries.clear();
				synchronized (GifViewRegistry.class) {
					if (a != null && registries.get(a) == this) {
						registries.remove(a);
					}
				}
				return;
			}
			current = new ArrayList<Entry>(entries);
		}
		long now = SystemClock.uptimeMillis();
		long next = NEVER;
		for (Entry e : current) {
			GifView v = e.view.get();
			if (v == null) {
				synchronized (this) {
					entries.remove(e);
				}
				continue;
			}
			next = Math.min(next, step(e, v, now));
		}
		if (next != NEVER) {
			handler.postDelayed(this, Math.max(0, next - now));
		}
	}

	/** Decodes new data and shows the next frame when due; returns when the view is due again. */
	private long step(Entry e, GifView v, long now) {
		GifDecoder decoder;
		v.lock.lock();
		try {
			if (!v.decoded) {
				v.decoded = true;
				v.decoder = null;
				e.shown = null;
				e.delay = 0;
				e.still = false;
				v.lastFrameTime = 0;
				if (v.gifData != null) {
					GifDecoder d = new GifDecoder();
					d.lock.lock();
					try {
						d.setData(v.gifData);
					} finally {
						d.lock.unlock();
					}
					v.decoder = d;
				}
			}
			decoder = v.decoder;
		} finally {
			v.lock.unlock();
		}
		if (decoder == null || e.still) {
			return NEVER;
		}
		if (e.shown != null && now < v.lastFrameTime + e.delay) {
			return v.lastFrameTime + e.delay;
		}
		GifFrame frame;
		Bitmap bitmap;
		decoder.lock.lock();
		try {
			frame = decoder.nextFrame();
			bitmap = decoder.getCurrentFrame();
		} finally {
			decoder.lock.unlock();
		}
		if (frame == null || bitmap == null || frame == e.shown) {
			// not a GIF, or a single frame already on screen
			e.still = true;
			return NEVER;
		}
		e.shown = frame;
		e.delay = frame.delay <= SHORT_DELAY ? DEFAULT_DELAY : frame.delay;
		v.lastFrameTime = now;
		v.currentBitmap = rotate(bitmap, v.rotation);
		v.setImageBitmap(v.currentBitmap);
		return now + e.delay;
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees % 360 == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}
}
