/*
 * An EditText whose characters are drawn as themed bitmaps: each non-newline character is covered
 * by an ImageSpan that renderChar draws, and the view background is the theme background merged
 * with an optional picture frame. setXuanType installs a Theme and derives padding, length limit
 * and newline filtering from it. After startAnimation, the handler calls refreshFrame every 500 ms
 * through RefreshCallback, advancing frameIndex. exportGif renders every theme frame with
 * renderFrame into a GIF file and keeps its bytes in gifData, and keeps a PNG of frame 0 in
 * thumbData. renderChar, renderFrame and getTextBounds read xuanType without a null check, so they
 * need setXuanType first.
 */
package com.norromex.bubble.UI.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.model.TextSwitch;
import com.norromex.bubble.model.Theme;
import com.norromex.libview.GifEncoder;
import com.norromex.utility.AppStorage;
import com.norromex.utility.FileUtils;
import com.norromex.utility.RemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class BubbleEditText extends EditText
{
	/**
	 * Drives the animation loop: RefreshCallback handles message 0 and posts it again, and
	 * stopAnimation removes it.
	 */
	protected Handler handler;

    protected Context context;

	/**
	 * Current theme; null until setXuanType receives a non-null argument.
	 */
	protected Theme xuanType;

    /**
     * Frame shown on the next refresh, kept in 0..frameCount-1 by refreshFrame's modulo and reset
     * to 0 by setXuanType.
     */
    protected int frameIndex = 0;

	/**
	 * Stays null until LoadTypefaceRunnable succeeds; paints then use the default font.
	 */
	protected Typeface typeface = null;
	
	/**
	 * Output of exportGif, which returns at once while gifData is non-null, so it must be cleared
	 * before another export.
	 */
	public byte[] gifData = null, thumbData = null;


	public BubbleEditText( Context ctx )
	{
		super( ctx );
		init( ctx );
	}

	public BubbleEditText( Context ctx, AttributeSet attr )
	{
		super( ctx, attr );
		init( ctx );
	}

	private void init( Context ctx )
	{
		context = ctx;
		// The font load runs on the view's message queue, so characters drawn in the first second
		// use the default typeface.
		postDelayed( new LoadTypefaceRunnable( BubbleEditText.this ), 1000 );//添加延时器，延时1s执行run代码
		addTextChangedListener( new BubbleTextWatcher( this ) );
		// The handler binds to the current thread's looper; every message goes to RefreshCallback.
		handler = new Handler( new RefreshCallback( this ) );
	}

	/**
	 * Draws the single character content[index] into a new bitmapWidth by bitmapHeight bitmap. The
	 * theme's textSwitch chooses how color, size and offsets are picked: RANDOM uses a fresh
	 * random number, SEQUENCE uses charIndex (the count of non-newline characters before it),
	 * SEQUENCE_PLUS_FRAME mixes charIndex and frame, and SAME uses frame alone. With any other
	 * value, size and offsets stay 0.
	 */
	protected Bitmap renderChar( int bitmapWidth, int bitmapHeight, Editable content, int index, int charIndex, int frame )
	{
		Bitmap bitmap = Bitmap.createBitmap( bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444 );
		Canvas canvas = new Canvas( bitmap );
		Paint paint = new Paint();

		paint.setFilterBitmap( true );
		paint.setAntiAlias( true );
		if ( typeface != null )
        {
			paint.setTypeface( typeface );
        }
		paint.setTextAlign( Paint.Align.CENTER );

		int textSize = 0;
		float off_h = 0, off_v = 0;
		// A new number on every call, so a RANDOM theme can change each character's look on every
		// refresh and in every GIF frame.
		int rand = Math.abs( new Random().nextInt() );

		if ( xuanType.textSwitch == TextSwitch.RANDOM )
		{
			paint.setColor( xuanType.textColors[rand % xuanType.textColors.length] );
			textSize = xuanType.textSizes[rand % xuanType.textSizes.length];
			off_v = xuanType.textVPos[rand % xuanType.textVPos.length];
			off_h = xuanType.textHPos[rand % xuanType.textHPos.length];
		}
		else if ( xuanType.textSwitch == TextSwitch.SEQUENCE )
		{
			paint.setColor( xuanType.textColors[charIndex % xuanType.textColors.length] );
			textSize = xuanType.textSizes[charIndex % xuanType.textSizes.length];
			off_v = xuanType.textVPos[charIndex % xuanType.textVPos.length];
			off_h = xuanType.textHPos[charIndex % xuanType.textHPos.length];
		}
		else if ( xuanType.textSwitch == TextSwitch.SEQUENCE_PLUS_FRAME )
		{
			int styleIndex = 0;
			if ( Math.abs( xuanType.textSwitchOption ) > 1 )
			{
				if ( xuanType.textSwitchOption > 0 )
				{
					// Example: option 3, charIndex 4, frame 2 gives 4 % 3 + 3 * 2 = 7, which is
					// then taken modulo each style array's length.
					styleIndex = charIndex % xuanType.textSwitchOption + xuanType.textSwitchOption * frame;
				}
				else
				{
					// Negative options count frames backward. Example: option -3, frameCount 4,
					// frame 1, charIndex 4 gives 1 - (2 * -3) = 7.
					styleIndex = charIndex % -xuanType.textSwitchOption - ( xuanType.frameCount - frame - 1 ) * xuanType.textSwitchOption;
				}
			}
			else
			{
				if ( xuanType.textSwitchOption > 0 )
				{
					// Example: option 1, charIndex 4, frame 2 gives 6. Option 0 fails both the > 1
					// test and the > 0 test, so it falls to the else branch, which yields
					// charIndex alone.
					styleIndex = charIndex + xuanType.textSwitchOption * frame;
				}
				else
				{
					styleIndex = charIndex - ( xuanType.frameCount - frame - 1 ) * xuanType.textSwitchOption;
				}
			}
			paint.setColor( xuanType.textColors[styleIndex % xuanType.textColors.length] );
			textSize = xuanType.textSizes[styleIndex % xuanType.textSizes.length];
			off_v = xuanType.textVPos[styleIndex % xuanType.textVPos.length];
			off_h = xuanType.textHPos[styleIndex % xuanType.textHPos.length];
		}
		else if ( xuanType.textSwitch == TextSwitch.SAME )
		{
			// SAME indexes the arrays by frame directly, so each array needs at least frameCount
			// entries.
			paint.setColor( xuanType.textColors[frame] );
			textSize = xuanType.textSizes[frame];
			off_v = xuanType.textVPos[frame];
			off_h = xuanType.textHPos[frame];
		}
		// Glyphs are drawn at 85% of the theme size; a size of 40 gives 34.
		paint.setTextSize( (float)( textSize * 0.85 ) );
		paint.setTextAlign( Paint.Align.CENTER );
		Rect textBounds = new Rect();
		// The bounds cover the whole text, not just this character, and half their ascent (-top /
		// 2) lowers the baseline below the off_v point.
		paint.getTextBounds( content.toString(), 0, content.length(), textBounds );
		// Three passes in STROKE style: a thick outline in the theme color (width size / 5), then
		// a white hairline, then white strokes of width size / 20. For size 40 that is 8 and then
		// 2.
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( textSize / 5.0f );
		// Offsets are fractions of the cell; with CENTER alignment, off_h 0.5 in a 60-pixel cell
		// puts x at 30.
		canvas.drawText( content, index, index + 1, bitmapWidth * off_h, ( -textBounds.top / 2 ) + ( bitmapHeight * off_v ), paint );
		paint.setColor( Color.WHITE );
		paint.setStrokeWidth( 0 );
		canvas.drawText( content, index, index + 1, bitmapWidth * off_h, ( -textBounds.top / 2 ) + ( bitmapHeight * off_v ), paint );
		paint.setStrokeWidth( textSize / 20.0f );
		canvas.drawText( content, index, index + 1, bitmapWidth * off_h, ( -textBounds.top / 2 ) + ( bitmapHeight * off_v ), paint );
		return bitmap;
	}

	/**
	 * Composes one GIF frame: the background, an optional picture frame, and each character cell.
	 * Returns null when the text is empty or backgroundBounds has no area.
	 */
	protected Bitmap renderFrame( int frame, final Rect backgroundBounds, final Rect frameBounds )
	{
		int textLength = getText().length();
		Bitmap outputBitmap = null;
		Editable content = getText();

		if ( backgroundBounds.width() != 0 && backgroundBounds.height() != 0 && textLength != 0 )
		{
			// Each character cell is a square whose side is maxTextSize.
			int bitmapWidth = xuanType.maxTextSize, bitmapHeight = xuanType.maxTextSize;

			Bitmap[] bgBitmaps = xuanType.getBackgroundBitmaps();
			Bitmap frameBitmap = xuanType.getFrameBitmap();

			// The picture frame is used only when the theme has one and RemoteConfig allows it for
			// GIFs.
			if ( frameBitmap == null || !RemoteConfig.getInstance().isGifWithPicframe() )
			{
				// Backgrounds cycle over the frames: with bgCount 2, frames 0 to 3 use backgrounds
				// 0, 1, 0, 1.
				outputBitmap = overlayBitmaps( bgBitmaps[frame % xuanType.bgCount], null );
			}
			else
			{
				outputBitmap = overlayBitmaps( bgBitmaps[frame % xuanType.bgCount], frameBitmap );
			}
			Canvas outputCanvas = new Canvas( outputBitmap );
			Paint bitmapPaint = new Paint();
			bitmapPaint.setFilterBitmap( true );
			Rect textBounds = getTextBounds( false );
			// column starts at -1 so that the first character lands in column 0.
			int line = 0, column = -1;
			int horzOffset = 0, vertOffset = 0;
			int maxColumns = xuanType.maxColumns;
			// Ceiling division: maxLength 10 with maxColumns 4 gives 3 lines.
			int maxLines = ( xuanType.maxLength + maxColumns - 1 ) / maxColumns;
			int lines = ( textLength + maxColumns - 1 ) / maxColumns;
			if ( textLength < maxColumns )
			{
				// Short text is centered: 2 characters in 4 columns of 50 pixels give an offset of
				// 50.
				horzOffset = ( maxColumns - textLength ) * bitmapWidth / 2;
			}
			if ( lines < maxLines )
			{
				// Fewer lines than maxLines shift the block down by half the unused height; 1 line
				// of 3 shifts it by one cell height.
				vertOffset = ( maxLines - lines ) * bitmapHeight / 2;
			}
			for ( int i = 0, index = 0; i < textLength; i++ )
			{
				// A newline moves to the next row without drawing a cell and without advancing
				// index.
				if ( content.charAt( i ) == '\n' )
				{
					line++;
					column = -1;
					continue;
				}
				// The cell about to be drawn ends at left + (column + 2) * width. With left 0 and
				// right 200 in 50-pixel cells, column 2 still fits (200), and column 3 wraps
				// (250).
				if ( textBounds.left + ( column + 2 ) * bitmapWidth > textBounds.right )
				{
					line++;
					column = 0;
					// When fewer than a full row of characters remain, they are centered on the
					// new line.
					if ( textLength - i < maxColumns )
					{
						horzOffset = ( maxColumns - ( textLength - i ) ) * bitmapWidth / 2;
					}
				}
				else
				{
					column++;
				}
				// index counts only drawn characters, so style selection ignores newlines.
				Bitmap charBitmap = renderChar( bitmapWidth, bitmapHeight, content, i, index, frame );
				if ( frameBitmap == null || !RemoteConfig.getInstance().isGifWithPicframe() )
				{
					outputCanvas.drawBitmap( charBitmap, textBounds.left + horzOffset + column * bitmapWidth, textBounds.top + vertOffset + line * bitmapHeight, bitmapPaint );
				}
				else
				{
					// With a frame, the output is frame-sized with the background centered, so
					// cells shift by half the size difference; a 200-wide frame over a 160-wide
					// background adds 20.
					outputCanvas.drawBitmap( charBitmap, textBounds.left + horzOffset + column * bitmapWidth + ( frameBounds.width() - backgroundBounds.width() ) / 2, textBounds.top + vertOffset + line * bitmapHeight + ( frameBounds.height() - backgroundBounds.height() ) / 2, bitmapPaint );
				}
				index++;
			}
		}
		return outputBitmap;
	}

	/**
	 * Draws background centered on frame (the picture frame) into a new ARGB_8888 bitmap. The
	 * output takes frame's size when frame is present and background's size otherwise. Neither
	 * input is changed.
	 */
	protected Bitmap overlayBitmaps( Bitmap background, Bitmap frame )
	{
		Bitmap result;
		if ( frame == null )
		{
			result = Bitmap.createBitmap( background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888 );
		}
		else
		{
			result = Bitmap.createBitmap( frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888 );
		}
		Canvas canvas = new Canvas( result );
		Paint paint = new Paint();
		paint.setFilterBitmap( true );
		if ( frame == null )
		{
			if ( background != null )
			{
				canvas.drawBitmap( background, 0, 0, paint );
			}
		}
		else
		{
			// The frame is drawn first, so the background lies on top of it and only the frame's
			// border stays visible.
			canvas.drawBitmap( frame, 0, 0, paint );
			if ( background != null )
			{
				canvas.drawBitmap( background, ( frame.getWidth() - background.getWidth() ) / 2, ( frame.getHeight() - background.getHeight() ) / 2, paint );
			}
		}
		return result;
	}

	/**
	 * Size of the first background bitmap, multiplied by the device density when scaled is true.
	 * It falls back to 100 by 80 without a theme or backgrounds, and any error while reading the
	 * density leaves the scale at 1. Example: density 2 with a 160 by 120 background gives 320 by
	 * 240.
	 */
	protected Rect getBackgroundBounds( boolean scaled )
	{
		float scale = 1.0f;
		try
		{
			if ( scaled )
			{
				scale = AppDelegate.getInstance().density;
			}
		}
		catch ( Throwable e )
		{
		};
		Rect result = new Rect();
		result.right = (int)( 100 * scale );
		result.bottom = (int)( 80 * scale );
		if ( xuanType != null )
		{
			Bitmap[] bgBitmaps = xuanType.getBackgroundBitmaps();
			if ( bgBitmaps != null )
			{
				// Only the first background's size is read, even for frames that draw other
				// backgrounds.
				result.right = (int)( bgBitmaps[0].getWidth() * scale );
				result.bottom = (int)( bgBitmaps[0].getHeight() * scale );
			}
		}
		return result;
	}

	/**
	 * Size of the picture frame bitmap, with the same density handling as getBackgroundBounds. It is
	 * empty when there is no picture frame.
	 */
	protected Rect getFrameBounds( boolean scalable )
	{
		float scale = 1.0f;
		try
		{
			if ( scalable )
			{
				scale = AppDelegate.getInstance().density;
			}
		}
		catch ( Throwable e )
		{
		};
		Rect result = new Rect();
		if ( xuanType != null )
		{
			Bitmap bitmap = xuanType.getFrameBitmap();
			if ( bitmap != null )
			{
				result.right = (int)( bitmap.getWidth() * scale );
				result.bottom = (int)( bitmap.getHeight() * scale );
			}
		}
		return result;
	}

	/**
	 * Text area from the theme's textOffset plus maxColumns by maxLines cells. Example: offset
	 * (20, 10), 4 columns, 2 lines, size 50, scale 1 gives left 20, top 10, right 220, bottom 110.
	 * Unlike the other bounds methods, it has no null check and no catch.
	 */
	protected Rect getTextBounds( boolean scalable )
	{
		float scale = 1.0f;
		if ( scalable )
		{
			scale = AppDelegate.getInstance().density;
		}
		Rect result = new Rect();
		result.left = (int)( xuanType.textOffset.x * scale );
		result.top = (int)( xuanType.textOffset.y * scale );
		result.right = (int)( result.left + xuanType.maxColumns * xuanType.maxTextSize * scale );
		result.bottom = (int)( result.top + scale * ( xuanType.maxLines * xuanType.maxTextSize ) );
		return result;
	}
	
	public void stopAnimation()
	{
		// Removes the pending animation message, which ends the loop that RefreshCallback keeps
		// posting.
		handler.removeMessages( 0 );
	}
	
	public void startAnimation()
	{
		// Posts message 0 at once; RefreshCallback then posts it again every 500 ms.
		handler.sendEmptyMessageDelayed( 0, 0 );
	}

	protected void refreshFrame()
	{
		if ( xuanType != null )
		{
			int textLength = getText().length();
			Editable content = getText();
			Object[] spans = getText().getSpans( 0, textLength, Object.class );
			for (int i = 0; i < spans.length; i++)
			{
				Object span = spans[i];
				if ( span instanceof ImageSpan )
				{
					// Old spans are removed first, or a new layer of images would pile up on each
					// refresh.
					content.removeSpan( span );
				}
			}

			int bitmapWidth = xuanType.maxTextSize, bitmapHeight = xuanType.maxTextSize;

			for ( int i = 0, index = 0; i < textLength; i++ )
			{
				if ( content.charAt( i ) == '\n' )
				{
					continue;
				}
				Bitmap charBitmap = renderChar( bitmapWidth, bitmapHeight, content, i, index, frameIndex );
				// Marking the bitmap as 160 dpi lets ImageSpan scale it by the device density,
				// matching the density-scaled padding from setXuanType.
				charBitmap.setDensity( DisplayMetrics.DENSITY_DEFAULT );
				getText().setSpan( new ImageSpan( context, charBitmap ), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				index++;
			}
			// The modulo keeps frameIndex in range, so frameCount must be positive.
			frameIndex = ( frameIndex + 1 ) % xuanType.frameCount;
			Bitmap[] bgBitmaps = xuanType.getBackgroundBitmaps();
			Bitmap frameBitmap = xuanType.getFrameBitmap();

			Bitmap outputBitmap = null;

			if ( bgBitmaps != null )
			{
				outputBitmap = overlayBitmaps( bgBitmaps[frameIndex % xuanType.bgCount], xuanType.getFrameBitmap() );
			}
			if ( outputBitmap != null )
			{
				setBackgroundDrawable( new BitmapDrawable( outputBitmap ) );
			}
			else
			{
				setBackgroundColor( Color.TRANSPARENT );
			}
			setTextColor( Color.BLACK );
		}
	}

	public void exportGif()
	{
		if ( xuanType == null || gifData != null )
		{
			return;
		}
		// Earlier exports are deleted first, along with every other file in the root directory.
		clearTempFiles();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( AppDelegate.getInstance() );
		// Each export bumps a stored counter, so names differ between exports; a stored 4 gives
		// cur5.gif and thumb5.png.
		int fileIndex = pref.getInt( "gif_tmp_index", 0 ) + 1;
		String curFileName = String.format( "%s/cur%d.gif", AppStorage.getRootDir(), fileIndex );
		String thumbFileName = String.format( "%s/thumb%d.png", AppStorage.getRootDir(), fileIndex );

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt( "gif_tmp_index", fileIndex );
        editor.commit();

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream( curFileName );
		}
		catch ( FileNotFoundException e1 )
		{
			e1.printStackTrace();
			Toast.makeText( context, "错误：无法写入临时文件，请试试重启手机", Toast.LENGTH_LONG ).show();
			return;
		}
		
		GifEncoder encoder = new GifEncoder();
        encoder.setDelay( 500 );//设置帧间隔时间
        encoder.setRepeat( 0 );//设置重复次数
        encoder.setQuality( 0 );//设置质量
        encoder.start( fos );//设置输出流
		// Unscaled bounds, because GIF frames are built in raw bitmap pixels.
		Rect backgroundBounds = getBackgroundBounds( false ), frameBounds = getFrameBounds( false );
		for ( int frame = 0; frame < xuanType.frameCount; frame++ )
		{
			Bitmap frameBmp = renderFrame( frame, backgroundBounds, frameBounds );
			if ( frameBmp == null )
			{
				// renderFrame returns null only for empty text or a zero-sized background, so the user
				// is asked to type something.
				gifData = null;
				thumbData = null;
				Toast.makeText( context, "请输入些东西哦~", Toast.LENGTH_SHORT ).show();
				try
				{
					fos.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
				return;
			}
			if ( frame == 0 )
			{
				// The thumbnail comes from the first frame only.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				frameBmp.compress( Bitmap.CompressFormat.PNG, 100, baos );
				byte[] data = baos.toByteArray();
				int n = 1;
				// Each pass decodes the latest PNG with inSampleSize n (1, 2, 3, ...) and encodes
				// it again. The shrinking adds up across passes until the data is under 32767
				// bytes.
				while ( data.length >= 32767 )
				{
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inSampleSize = n;
					opt.inScaled = false;
					Bitmap smallBitmap = BitmapFactory.decodeByteArray( data, 0, data.length, opt );
					baos = new ByteArrayOutputStream();
					smallBitmap.compress( Bitmap.CompressFormat.PNG, 100, baos );
					data = baos.toByteArray();
					n++;
				}
				thumbData = data;
				// A failed thumbnail write is only logged; thumbData stays set.
				try ( FileOutputStream fs = new FileOutputStream( thumbFileName ) )
				{
					fs.write( thumbData );
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
			int[] pix = new int[frameBmp.getWidth() * frameBmp.getHeight()];
			frameBmp.getPixels( pix, 0, frameBmp.getWidth(), 0, 0, frameBmp.getWidth(), frameBmp.getHeight() );
			encoder.addFrame( frameBmp );
		}
	    encoder.finish();
        try
        {
			fos.close();
		}
        catch (IOException e)
        {
			e.printStackTrace();
		}
        // The GIF is read back from the file after the encoder finishes and the stream is closed.
        gifData = FileUtils.readFileBytes( curFileName );
	}

	public void clearTempFiles()
	{
		// Deletes every plain file directly in the app root directory and leaves subdirectories
		// alone.
		String path = AppStorage.getRootDir();
		File dir = new File( path );
		if ( dir.isDirectory() )
		{
			File[] files = dir.listFiles();
			for ( int i = 0; i < files.length; i++ )
			{
				if ( files[i].isFile() )
				{
					if ( files[i].exists() )
					{
						files[i].delete();
					}
				}
			}
		}
	}

	public Theme getXuanType()
	{
		return xuanType;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// The preferred size is the scaled picture frame, or the scaled background when there is
		// no frame. EXACTLY takes the spec size, AT_MOST caps the preferred size, and UNSPECIFIED
		// keeps it. Example: a 320-pixel frame under AT_MOST 300 measures 300.
		Rect bounds = getFrameBounds( true );
		if ( bounds.width() == 0 )
		{
			bounds = getBackgroundBounds( true );
		}
		int frameWidth = bounds.width();
		int frameHeight = bounds.height();
		int specWidthMode = MeasureSpec.getMode( widthMeasureSpec );
		int specWidthSize = MeasureSpec.getSize( widthMeasureSpec );
		int specHeightMode = MeasureSpec.getMode( heightMeasureSpec );
		int specHeightSize = MeasureSpec.getSize( heightMeasureSpec );
		int width = frameWidth;
		if ( specWidthMode == MeasureSpec.EXACTLY )
		{
			width = specWidthSize;
		}
		else if ( specWidthMode == MeasureSpec.AT_MOST )
		{
			width = Math.min( frameWidth, specWidthSize );
		}
		int height = frameHeight;
		if ( specHeightMode == MeasureSpec.EXACTLY )
		{
			height = specHeightSize;
		}
		else if ( specHeightMode == MeasureSpec.AT_MOST )
		{
			height = Math.min( frameHeight, specHeightSize );
		}
		setMeasuredDimension( width, height );
	}

	public void setXuanType( Theme newStyle )
	{
		// A null theme is ignored and the current one stays.
		if ( newStyle == null )
		{
			return;
		}
		setTextColor( Color.TRANSPARENT );
		xuanType = newStyle;
		frameIndex = 0;
		requestLayout();

		Rect textBounds = getTextBounds( true ), backgroundBounds = getBackgroundBounds( true ), frameBounds = getFrameBounds( true );

		// With a frame, the background is centered inside it, so the padding shifts by half the
		// size difference. Example: frame 200 by 160, background 160 by 120, text
		// (20,10)-(140,110) give padding 40, 30, 40, 30.
		if ( frameBounds.right != 0 )
		{
			int horzDiff = ( frameBounds.right - backgroundBounds.right ) / 2;
			int vertDiff = ( frameBounds.bottom - backgroundBounds.bottom ) / 2;
			int left = textBounds.left + horzDiff;
			int top = textBounds.top + vertDiff;
			int right = backgroundBounds.right - textBounds.right + horzDiff;
			int bottom = backgroundBounds.bottom - textBounds.bottom + vertDiff;
			setPadding( left, top, right, bottom );
		}
		else
		{
			setPadding( textBounds.left, textBounds.top, backgroundBounds.right - textBounds.right, backgroundBounds.bottom - textBounds.bottom );
		}
		NoNewlineFilter newlineProof = new NoNewlineFilter( this );
		// The text is limited to maxLength characters and has newlines stripped.
		setFilters( new InputFilter[] { new InputFilter.LengthFilter( xuanType.maxLength ), newlineProof } );
		// Re-sets the current text under the new theme, padding and filters.
		setText( getText() );
	}
}
