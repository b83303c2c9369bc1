/*
 * Holds one bubble theme: the text layout settings parsed from a map, where its images come from,
 * and bitmaps that are cached once loaded. The factories call parse and then set source. The
 * source decides whether images are read from a URL, from the bubble directory on storage, or from
 * app assets. toMap writes the fields back under the keys that parse reads, so a saved theme can
 * be rebuilt with fromDownloaded. download starts a DownloadTask for HOT themes, and isDownloaded
 * checks that every background file it writes exists.
 */
package com.norromex.bubble.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.BubbleConfig;
import com.norromex.utility.MapHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Theme {
	public int top;
	public String localName;
	public String baseName;
	public String frameName;
	public int    promote;
	public TextSwitch textSwitch;
	public Integer[]       textSizes;
	/**
	 * Largest entry of textSizes, or 0 when the list is empty.
	 */
	public Integer         maxTextSize;
	public Float[]         textVPos;
	public Float[]         textHPos;
	public int             textSwitchOption;
	public int             maxLength;
	public int             maxLines;
	public int             maxColumns;
	public Integer[]       textColors;
	/**
	 * x and y come from the first two entries of text_offset; a missing entry leaves 0.
	 */
	public Point           textOffset;
	public int             size;
	public int             frameCount;
	/**
	 * Number of background images, named baseName_0.png through baseName_(bgCount-1).png; parse
	 * rejects 0.
	 */
	public int             bgCount;
	public int             price;

	public ThemeSource source;
	public boolean enabled = true;

	/**
	 * Image URLs are this prefix followed directly by the file name, for example baseName_0.png.
	 */
	public String urlBase;

	/**
	 * Filled by getBackgroundBitmaps; null means not loaded yet, or the last load failed.
	 */
	protected Bitmap[] backgroundBitmaps = null;
	protected Bitmap frameBitmap = null;

	public List items = new LinkedList();

	public List extras = new LinkedList();

	public boolean loaded = false;
	
	public Theme() {

	}

	/**
	 * Leaves urlBase null when none is given, and returns null when parse rejects the map.
	 */
	public static Theme fromHot(String urlBase, Map info) {
		Theme theme = Theme.parse(info);
		if (theme != null) {
			theme.source = ThemeSource.HOT;
			if (urlBase != null) {
				theme.urlBase = urlBase;
			}
		}

		return theme;
	}

	public static Theme fromPackaged(Map info) {
		Theme theme = Theme.parse(info);
		if (theme != null) {
			theme.source = ThemeSource.PACKAGED;
		}

		return theme;
	}

	public static Theme fromDownloaded(Map info) {
		Theme theme = Theme.parse(info);
		if (theme != null) {
			theme.source = ThemeSource.DOWNLOADED;
		}

		return theme;
	}

	///////////////////////////////////////////////////

	public static Theme parse(Map info) {
		Theme theme = null;
		try {
			theme = new Theme();
			// Every parsed theme starts as HOT; the from* factories then overwrite source.
			theme.source = ThemeSource.HOT;

			theme.localName = MapHelper.getString(info, "name-zh_CN");
			theme.baseName = MapHelper.getString(info, "name");

			theme.frameName = MapHelper.getString(info, "picframe");

			//1 - 每次文字随机；2 - 每次文字按序切换；3 - 每次文字按序切换文字和边框同时切换；4 - 每次文字不变化
			int textSwitchValue = MapHelper.getInt(info, "text_switch", 0);
			theme.textSwitch = TextSwitch.fromValue(textSwitchValue);

			//top
			theme.top = MapHelper.getInt(info, "top", 0);

			//size
			theme.size = MapHelper.getInt(info, "size", 0);

			//promote
			theme.promote = MapHelper.getInt(info, "promote", 0);

			//颜色数组
			List<String> colors = MapHelper.getList(info, "text_colors");
			theme.textColors = new Integer[colors.size()];
			int idx = 0;
			for (String color : colors) {
				theme.textColors[idx] = 0;
				try {
					// Drops the first two characters, reads the rest as hex and keeps the low 32
					// bits: "0xFF000000" gives 4278190080, which as an int is -16777216. A string
					// that fails to parse leaves 0.
					theme.textColors[idx] = (int)Long.parseLong(color.substring(2), 16);
				}
				catch (Throwable t) {
				}
				idx++;
			}

			//字体尺寸
			List<Integer> textSizes = MapHelper.getList(info, "text_sizes");
			theme.textSizes = new Integer[textSizes.size()];
			theme.maxTextSize = 0;
			idx = 0;
			for (Integer textSize : textSizes) {
				theme.textSizes[idx++] = textSize;
				// maxTextSize starts at 0, so sizes of 0 or below never raise it.
				if (textSize > theme.maxTextSize) {
					theme.maxTextSize = textSize;
				}
			}

			//垂直位置
			List<Double> points = MapHelper.getList(info, "text_v_pos");
			theme.textVPos = new Float[points.size()];
			idx = 0;
			for (Double point : points) {
				theme.textVPos[idx++] = point.floatValue();
			}

			//水平位置
			points = MapHelper.getList(info, "text_h_pos");
			theme.textHPos = new Float[points.size()];
			idx = 0;
			for (Double point : points) {
				theme.textHPos[idx++] = point.floatValue();
			}

			//文字切换时对文字部分的操作
			theme.textSwitchOption = MapHelper.getInt(info, "text_switch_option", 0);

			//初始化文字的最大长度
			theme.maxLength = MapHelper.getInt(info, "max_length", 0);

			//初始化文字的最大行数
			theme.maxLines = MapHelper.getInt(info, "max_lines", 0);

			//单行初始化文字的最大列数
			theme.maxColumns = MapHelper.getInt(info, "max_columns", 0);

			//文字偏移量
			List<Integer> offsets = MapHelper.getList(info, "text_offset");
			theme.textOffset = new Point();
			idx = 0;
			for (Integer offset : offsets) {
				// Only the first two entries are used, as x and then y; any later ones are
				// skipped.
				switch (idx) {
					case 0:
						theme.textOffset.x = offset;
						break;
					case 1:
						theme.textOffset.y = offset;
						break;
				}
				idx ++;
			}

			//frames
			theme.frameCount = MapHelper.getInt(info, "frames", 0);
			theme.bgCount = MapHelper.getInt(info, "bg_count", 0);

			//price
			theme.price = MapHelper.getInt(info, "price", 0);

			// A theme needs at least one frame and one background. Otherwise parse returns null,
			// and it does the same if anything above throws, such as a list entry of the wrong
			// type.
			if (theme.frameCount == 0 || theme.bgCount == 0) {
				theme = null;
			}
		}
		catch (Throwable t) {
			theme = null;
		}

		return theme;
	}

	public void loadImages(Context context, ImageView imageView, ImageView frameView, DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();

		// Cancels any pending load into imageView, so a slower earlier request cannot replace the
		// image set below.
		imageLoader.cancelDisplayTask(imageView);

		// Only the first background, index 0, is shown; PACKAGED_SOUND and RECENT leave imageView
		// unchanged.
		switch (source) {
			case HOT://online
				imageLoader.displayImage(urlBase + baseName + "_0.png", imageView, options);
				break;

			case DOWNLOADED:
				//load from local
				try {
					// DOWNLOADED reads from the bubble directory, the same place DownloadTask
					// writes to.
					FileInputStream instream = new FileInputStream(((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir() +  baseName + "_0.png");
					Bitmap bitmap = BitmapFactory.decodeStream(instream);
					instream.close();
					imageView.setImageBitmap(bitmap);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case PACKAGED:
            //load from assets
            try {
                AssetManager assetManager = context.getAssets();
                if (assetManager != null) {
                    InputStream istr = assetManager.open(baseName + "_0.png");
                    Bitmap bitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    imageView.setImageBitmap(bitmap);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
				break;
		}

		//load frame assets
		try {
			// The frame always comes from assets as frameName.png, whatever the source. A failure
			// only logs and leaves frameView unchanged.
			AssetManager assetManager = context.getAssets();
			if (assetManager != null) {
				InputStream istr = assetManager.open(frameName + ".png");
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
				frameView.setImageBitmap(bitmap);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	
	public void download(ThemeLoadListener listener) {
		// Only HOT themes start a task; for any other source the listener is never called.
		if (source == ThemeSource.HOT) {
			new DownloadTask(this, listener).execute();
		}
	}

	public boolean isDownloaded() {
		String fname;
		String fpath;

		// True only when every background file exists; with bgCount 0 it returns true.
		for (int i = 0; i < bgCount; i++) {
			fname   = baseName + "_" + i + ".png";
			fpath = ((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir() + fname;

			if (!new File(fpath).exists()) {
				return false;
			}
		}

		return true;
	}

	public Bitmap[] getBackgroundBitmaps() {
		// Loads once and then caches. PACKAGED reads assets, while HOT and DOWNLOADED read the
		// bubble directory, so a HOT theme gives null until its files are downloaded.
		if (backgroundBitmaps == null) {
			backgroundBitmaps = new Bitmap[bgCount];

			AssetManager assetManager = AppDelegate.getInstance().getAssets();
			InputStream  istr;
			FileInputStream instream;

			// Any open or decode failure makes the method return null and leaves the cache empty,
			// so the next call loads every background again.
			try {
				for (int i = 0; i < bgCount; i++) {
					switch (source) {
						case PACKAGED:
						istr = assetManager.open(baseName + "_" + i + ".png");

						Bitmap bitmap = BitmapFactory.decodeStream(istr);
						istr.close();
                        backgroundBitmaps[i] = bitmap;

							break;

						case HOT:
						case DOWNLOADED:
						instream = new FileInputStream(((BubbleConfig) AppDelegate.getInstance().config).getBubbleDir() +  baseName + "_" + i + ".png");
						bitmap = BitmapFactory.decodeStream(instream);
						instream.close();
						backgroundBitmaps[i] = bitmap;
						break;

						default:
						backgroundBitmaps = null;
						break;
					}

					if (backgroundBitmaps[i] == null) {
						//may load failed, then clear to retry
						backgroundBitmaps = null;
					}
				}
			}
			catch (Throwable e) {
				backgroundBitmaps = null;
			}
		}

		return backgroundBitmaps;
	}

	public Bitmap getFrameBitmap() {
		// Falls back to the asset frame01.png when frameName.png cannot be opened. If both fail,
		// the result is null and the next call tries again.
		if (frameBitmap == null) {
			try {
                InputStream istr = AppDelegate.getInstance().getAssets().open(frameName + ".png");
                frameBitmap = BitmapFactory.decodeStream(istr);
                istr.close();
            }
            catch (IOException e1) {
                try {
                    InputStream istr = AppDelegate.getInstance().getAssets().open("frame01.png");
                    frameBitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                }
                catch (IOException e2) {
                }
            }
		}

		return frameBitmap;
	}

	///////////////////////////////////////////////////////////////////////////

	public Map toMap() {
		// top and urlBase are not written, so a theme rebuilt from this map gets top 0 and no
		// urlBase.
		Map map = new HashMap();

		MapHelper.putValue(map, "name", baseName);
		MapHelper.putValue(map, "name-zh_CN", localName);
		MapHelper.putValue(map, "picframe", frameName);
		MapHelper.putValue(map, "text_switch", textSwitch == null ? null : textSwitch.value);
		MapHelper.putValue(map, "text_switch_option", textSwitchOption);
		MapHelper.putValue(map, "max_length", maxLength);
		MapHelper.putValue(map, "max_lines", maxLines);
		MapHelper.putValue(map, "max_columns", maxColumns);
		MapHelper.putValue(map, "size", size);
		MapHelper.putValue(map, "frames", frameCount);
		MapHelper.putValue(map, "bg_count", bgCount);
		MapHelper.putValue(map, "price", price);
		MapHelper.putValue(map, "promote", promote);

		List<String> colors = new ArrayList<String>();
		// Needs the arrays that parse fills; on a Theme made with the empty constructor they are
		// null.
		for (int idx = 0; idx < textColors.length; idx++) {
			// Writes each colour as eight hex digits, so -16777216 becomes "0xFF000000", the form
			// that parse reads back.
			colors.add(String.format("0x%08X", textColors[idx]));
		}
		MapHelper.putValue(map, "text_colors", colors);

		List<Integer> sizes = new ArrayList<Integer>();
		for (int idx = 0; idx < textSizes.length; idx++) {
			sizes.add(textSizes[idx]);
		}
		MapHelper.putValue(map, "text_sizes", sizes);

		List<Float> vposes = new ArrayList<Float>();
		for (int idx = 0; idx < textVPos.length; idx++) {
			vposes.add(textVPos[idx]);
		}
		MapHelper.putValue(map, "text_v_pos", vposes);

		List<Float> hposes = new ArrayList<Float>();
		for (int idx = 0; idx < textHPos.length; idx++) {
			hposes.add(textHPos[idx]);
		}
		MapHelper.putValue(map, "text_h_pos", hposes);

		List<Integer> offsets = new ArrayList<Integer>();
		// Only indexes 0 and 1 add entries, so the list is always [x, y].
		for (int idx = 0; idx < 4; idx++) {
			switch (idx) {
				case 0:
					offsets.add(textOffset.x);
					break;

				case 1:
					offsets.add(textOffset.y);
					break;
			}
		}
		MapHelper.putValue(map, "text_offset", offsets);

		return map;
	}
}
