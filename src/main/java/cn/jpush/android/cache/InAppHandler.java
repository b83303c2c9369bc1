package cn.jpush.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.codec.StringUtils;

/**
 * An InAppMessageView's handler (main thread): puts a decoded icon (ICON) or picture (IMAGE), the
 * message's obj, into the view. showImages decodes a message's downloaded files for it.
 */
public final class InAppHandler extends Handler {

	static final int ICON = 1;
	static final int IMAGE = 2;

	private final InAppMessageView view;

	InAppHandler(InAppMessageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!(msg.obj instanceof Bitmap)) {
			return;
		}
		Bitmap bitmap = (Bitmap) msg.obj;
		if (msg.what == ICON) {
			view.firstBitmap = bitmap;
			view.iconView.setImageBitmap(bitmap);
		} else if (msg.what == IMAGE) {
			view.secondBitmap = bitmap;
			view.bigImageView.setImageBitmap(bitmap);
		}
	}

	/** Decodes the icon and picture files (either may be empty) off the main thread and shows them in the view. */
	public static void showImages(final InAppMessageView view, final String iconPath, final String imagePath) {
		if (StringUtils.isEmpty(iconPath) && StringUtils.isEmpty(imagePath)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				post(view, ICON, iconPath);
				post(view, IMAGE, imagePath);
			}
		}.start();
	}

	private static void post(InAppMessageView view, int what, String path) {
		if (StringUtils.isEmpty(path)) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.handler.obtainMessage(what, bitmap).sendToTarget();
		}
	}
}
