/*
 * Builds an in-app message panel entirely in code: a header bar with logo and one-line title, a
 * weighted scroll area of labelled sections, an icon row with a random count, a footer text, a
 * large image and a two-button bar. The constructor loads bitmaps from assets and creates every
 * view; setActionClickListener, showWebPage and destroyWebView act on that tree afterwards.
 * showWebPage swaps the scroll content for a JavaScript-enabled WebView and keeps it so
 * destroyWebView can release it. Every label, asset name and WebView setting string is read from
 * the static strings table, which the class initializer fills before any constructor runs.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.ui.JsInterface;
import cn.jpush.android.ui.PushWebViewClient;
import cn.jpush.android.codec.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class InAppMessageView extends LinearLayout {
    private Context context = null;
    /**
     * Held so showWebPage can hand the same message to the JavaScript bridge and the WebView
     * client.
     */
    private PushMessage message = null;

    // -- components --
    private LinearLayout container = null;
    private LinearLayout headerLayout = null;
    ImageView iconView = null;
    private TextView titleView = null;
    private ScrollView scrollView = null;
    private LinearLayout contentLayout = null;
    private TextView headerText = null;
    
    private TextView timeView = null;
    private TextView dateView = null;
    private TextView detailView = null;
    private LinearLayout rightLayout = null;
    private TextView footerTitleView = null;
    private TextView footerView = null;
    private LinearLayout imageContainer = null;
    ImageView bigImageView = null;
    private WebView webView = null;
    
    private LinearLayout buttonLayout = null;
    private Button firstButton = null;
    private Button actionButton = null;


    /**
     * Screen width in pixels; each bottom button is sized to half of it.
     */
    private int screenWidth; 
    /**
     * Display density used to scale the large image from dp-like units to pixels.
     */
    private float density;
    Bitmap firstBitmap;
    Bitmap secondBitmap;
    /**
     * Stays null if its asset cannot be opened or decoded, and the image views built from it then
     * show nothing.
     */
    private Bitmap iconBitmap = null;
    private Bitmap alternateIconBitmap = null;
    /**
     * Row of patterns chosen once in the constructor; it decides the last two icons of the icon
     * row.
     */
    private int patternIndex = 0;
    /**
     * Each row has two entries, and a 0 selects iconBitmap while any other value selects
     * alternateIconBitmap; for example row 2, {0, 1}, gives one plain icon followed by one
     * alternate icon.
     */
    int[][] patterns = new int[][] {
            {0, 0},
            {1, 1},
            {0, 1},
    };
    
    Handler handler = new InAppHandler(this);

    public InAppMessageView(Context context, PushMessage message) {
        super(context, null);
        Logger.onEmptyResponse();
        this.context = context;
        this.message = message;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.density = this.context.getResources().getDisplayMetrics().density;
        try {
        	// Both streams share one catch, so if the first asset cannot be opened the second is
        	// never tried and both bitmaps stay null; try-with-resources closes each stream even
        	// when decoding fails.
        	try (InputStream icon = this.context.getAssets().open(strings[7])) {
        		iconBitmap = BitmapFactory.decodeStream(icon);
        	}
        	try (InputStream alternate = this.context.getAssets().open(strings[8])) {
        		alternateIconBitmap = BitmapFactory.decodeStream(alternate);
        	}
        } catch (IOException e1) {
        }
        // nextInt(3) yields 0, 1 or 2, so any row of patterns can be picked, and the choice holds
        // for the view's lifetime.
        patternIndex = new Random().nextInt(patterns.length);
        
        
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // mainParams is reused for the inner container, so both fill their parent.
        this.setLayoutParams(mainParams);
        int padding = 5;
        this.setOrientation(VERTICAL);
        this.setPadding(padding, padding, padding, padding);
        
        int paddingSize = 1;
        container = new LinearLayout(this.context);
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER);
        // The one-pixel padding lets the grey container background show as a border around the
        // panel.
        container.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        container.setBackgroundColor(Color.rgb(117, 117, 117));
        this.addView(container, mainParams);


        int sizeOfIcon = 72;
        int barPadding = 5;
        // Header height and icon size are raw pixels, not scaled by density, so they look smaller
        // on dense screens.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 75);
        headerLayout = new LinearLayout(this.context);
        headerLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        headerLayout.setPadding(barPadding, barPadding, barPadding, barPadding);
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        container.addView(headerLayout, headerParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(sizeOfIcon, sizeOfIcon);
        iconView = new ImageView(this.context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the logo asset is missing or undecodable the icon view is left empty rather than
        // failing construction.
        try (InputStream logo = this.context.getAssets().open(strings[6])) {
			Bitmap logoBitmap = BitmapFactory.decodeStream(logo);
			if (logoBitmap != null)
				iconView.setImageBitmap(logoBitmap);
		} catch (IOException e1) {
		}
        headerLayout.addView(iconView, iconParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView = new TextView(this.context);
        titleView.setMaxEms(10);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(15, 0, 0, 0);
        titleView.setTextSize(20);
        headerLayout.addView(titleView, titleParams);

        LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(this.context);
        // Weight 1 makes the scroll area take all height left between the header and the button
        // bar.
        linearParams.weight = 1;
        container.addView(scrollView, linearParams);
        
        LinearLayout.LayoutParams matchMatchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, matchMatchParams);
        
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int smallMargin = 1;
        // The one-pixel top margin exposes the grey container behind the transparent content
        // layout, drawing a divider line above each row; textParams is shared with the footer
        // title for the same effect.
        textParams.setMargins(0, smallMargin, 0, 0);
        headerText = new TextView(this.context);
        headerText.setPadding(20, 5, 0, 5);
        headerText.setBackgroundColor(Color.rgb(229, 229, 229));
        headerText.setText(strings[11]);
        headerText.setTextColor(Color.BLACK);
        headerText.setTextSize(15);
        contentLayout.addView(headerText, textParams);
        
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        horizontalParams.setMargins(0, smallMargin, 0, 0);
        LinearLayout messageLayout = new LinearLayout(this.context);
        messageLayout.setBackgroundColor(Color.rgb(247, 248, 249));
        messageLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(messageLayout, horizontalParams);

        LinearLayout.LayoutParams wrapWrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This weight lets the left column take the spare width of the message row, pushing the
        // right column to the end.
        linearLayoutParams.weight = 1;
        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.addView(leftLayout, linearLayoutParams);
        
        timeView = new TextView(context);
        timeView.setPadding(20, 10, 5, 5);
        timeView.setTextColor(Color.BLACK);
        timeView.setTextSize(12);
        leftLayout.addView(timeView, wrapWrapParams);
        
        dateView = new TextView(context);
        dateView.setPadding(20, 5, 5, 5);
        dateView.setTextColor(Color.BLACK);
        dateView.setTextSize(12);
        leftLayout.addView(dateView, wrapWrapParams);
        
        detailView = new TextView(context);
        detailView.setPadding(20, 5, 5, 10);
        detailView.setTextColor(Color.BLACK);
        detailView.setTextSize(12);
        leftLayout.addView(detailView, wrapWrapParams);

        LinearLayout.LayoutParams wrapWrapLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int paddingRight = 100;
        linearLayoutParams.weight = 1;
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setGravity(Gravity.CENTER);
        // The right column wraps its content and keeps 100 pixels of empty space on its right
        // edge.
        rightLayout.setPadding(0, 0, paddingRight, 0);
        messageLayout.addView(rightLayout, wrapWrapLayout);
        
        // Must run after the icon bitmaps and patternIndex are set in the constructor, since the
        // row is built from them.
        addIconRow(rightLayout);
        
        footerTitleView = new TextView(context);
        footerTitleView.setBackgroundColor(Color.rgb(229, 229, 229));
        footerTitleView.setTextSize(15);
        footerTitleView.setPadding(20, 5, 5, 5);
        footerTitleView.setTextColor(Color.BLACK);
        footerTitleView.setText(strings[10]);
        contentLayout.addView(footerTitleView, textParams);
        
        LinearLayout.LayoutParams footerTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerTextParams.setMargins(0, smallMargin, 0, 0);
        footerView = new TextView(context);
        footerView.setBackgroundColor(Color.rgb(247, 248, 249));
        footerView.setTextSize(12);
        footerView.setPadding(20, 20, 20, 20);
        footerView.setTextColor(Color.BLACK);
        contentLayout.addView(footerView, footerTextParams);
        
        
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer = new LinearLayout(context);
        imageContainer.setOrientation(VERTICAL);
        imageContainer.setGravity(Gravity.CENTER);
        imageContainer.setPadding(0, 20, 0, 0);
        contentLayout.addView(imageContainer, imageLayoutParams);
        
        int imageWidth = 220;
        int imageHeight = 300;
        // Scaled by density; at density 2.0 the image view is 440 by 300 times 2, that is 440 by
        // 600 pixels.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (imageWidth * density), (int) (imageHeight * density));
        bigImageView = new ImageView(context);
        bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try (InputStream logo = this.context.getAssets().open(strings[5])) {
			Bitmap logoBitmap = BitmapFactory.decodeStream(logo);
			if (logoBitmap != null)
				bigImageView.setImageBitmap(logoBitmap);
		} catch (IOException e1) {
		}
        imageContainer.addView(bigImageView, imageParams);
        
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        buttonLayout.setPadding(barPadding, barPadding, barPadding, barPadding);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        container.addView(buttonLayout, buttonLayoutParams);
        
        // Both buttons share these params, so on a 1080-pixel-wide screen each is 540 pixels wide.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(this.screenWidth / 2, LayoutParams.WRAP_CONTENT);
        firstButton = new Button(context);
        firstButton.setText(strings[9]);
        buttonLayout.addView(firstButton, btnParams);
        
        actionButton = new Button(context);
        actionButton.setText(strings[4]);
        buttonLayout.addView(actionButton, btnParams);
    }
    
    /**
     * Adds a horizontal row of five icons and a number label beneath it to the given column. Three
     * plain icons are added only when iconBitmap loaded, so without it the row holds just the two
     * pattern icons.
     */
    private void addIconRow(LinearLayout parentLayout) {
    	LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
		parentLayout.addView(linearLayout, linearParams);
		
    	if (iconBitmap != null) {
    		for (int i = 0; i < 3; i++) {
    	        ImageView imageview = new ImageView(context);
    	        imageview.setImageBitmap(iconBitmap);
    	        linearLayout.addView(imageview, linearParams);
    		}
    	}
    	
    	// Any row of patterns with two entries takes the first branch; a row of another length
    	// would instead get two alternate icons.
    	int[] pattern = patterns[patternIndex];
    	if (pattern.length == 2) {
    		ImageView imageview = new ImageView(context);
	        // If the chosen bitmap is null the image view is added but stays blank.
	        imageview.setImageBitmap(pattern[0] == 0 ? iconBitmap : alternateIconBitmap);
	        linearLayout.addView(imageview, linearParams);
	        
    		imageview = new ImageView(context);
	        imageview.setImageBitmap(pattern[1] == 0 ? iconBitmap : alternateIconBitmap);
	        linearLayout.addView(imageview, linearParams);
    	} else {
	        for (int i = 0; i < 2; i++) {
	            ImageView imageview = new ImageView(context);
	            imageview.setImageBitmap(alternateIconBitmap);
	            linearLayout.addView(imageview, linearParams);
	        }
    	}
    	
    	Random random = new Random();
    	TextView numberText = new TextView(context);
    	numberText.setPadding(10, 5, 5, 5);
    	numberText.setTextSize(15);
    	// nextInt(2000) gives 0 to 1999, so the shown number ranges from 200 to 2199; a draw of
    	// 150 shows 350 followed by the suffix string.
    	numberText.setText(String.valueOf(random.nextInt(2000) + 200) + strings[0]);
    	// The label goes into the parent column, not the icon row, so it sits below the icons.
    	parentLayout.addView(numberText, linearParams);
    }

    /**
     * Has effect only on the second button; the first button never receives a listener here.
     */
    public final void setActionClickListener(View.OnClickListener l) {
        if (actionButton != null) {
            actionButton.setOnClickListener(l);
        }
    }
    
    /**
     * Replaces all scroll content with a WebView loading url and hides the header, so the page
     * fills the area between the top and the button bar. Each call builds a fresh WebView and
     * overwrites the field, so only the latest one is kept for destroyWebView. The two flags show
     * or remove the left and right buttons, with GONE also freeing their space.
     */
    public final void showWebPage(String url, boolean leftVisible, boolean rightVisible) {
        new StringBuilder(strings[1]).append(url).toString();
        Logger.onEmptyResponse();

        if (contentLayout != null) {
        	headerLayout.setVisibility(View.GONE);
        	// Removing every child drops the sections, icon row and large image built in the
        	// constructor; they are not restored afterwards.
        	contentLayout.removeAllViews();
        	
            LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	params.weight = 1;
        	webView = new WebView(context);
        	
        	// Clearing the cache and using LOAD_NO_CACHE together make the page load from the
        	// network each time.
        	webView.clearCache(true);
        	webView.getSettings().setJavaScriptEnabled(true);
        	webView.getSettings().setDefaultTextEncodingName(strings[3]);
        	webView.getSettings().setSupportZoom(true);
        	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page scripts can reach the JavaScript interface under the name held in strings[2],
            // bound to this view's context and message.
            webView.addJavascriptInterface(new JsInterface(context, message), strings[2]);
            webView.setWebViewClient(new PushWebViewClient(message));
        	webView.loadUrl(url);
        	webView.requestFocus();
        	
        	contentLayout.addView(webView, params);
        	
        	firstButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        	actionButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Does nothing if showWebPage was never called; otherwise it frees the most recent WebView,
     * which should not be used after this.
     */
    public final void destroyWebView() {
    	if (webView != null) {
    		webView.destroy();
    	}
    }
    
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout and measuring stay with LinearLayout, so the weights set in the constructor
        // decide how the scroll area and WebView share the height.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Twelve entries, indices 0 to 11, each read somewhere in this class for a label, asset name
     * or WebView setting.
     */
    private static final String[] strings;

    // XOR-decodes a stored string with a five-character repeating key.
    private static String decode(String str) {
		char[] data = str.toCharArray();
		int i = 0;
		while (i < data.length) {
			int key;
			// The key is picked by position modulo 5, so indices 0 and 5 both use 90, and index 7
			// uses 10 because 7 % 5 is 2.
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 94;
				break;
			}
			// XOR with the same key is its own inverse, so running decode twice on a string gives
			// back the input.
			data[i] = (char) (key ^ data[i]);
			i++;
		}
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return (new String(data)).intern();
	}

	static {
		// Runs once when the class is initialized, before any constructor reads strings.
		String[] decodeTable = new String[12];
		decodeTable[0] = decode("");
		decodeTable[1] = decode("");
		decodeTable[2] = decode("");
		decodeTable[3] = decode("");
		decodeTable[4] = decode("");
		decodeTable[5] = decode("");
		decodeTable[6] = decode("");
		decodeTable[7] = decode("");
		decodeTable[8] = decode("");
		decodeTable[9] = decode("");
		decodeTable[10] = decode("");
		decodeTable[11] = decode("");
		strings = decodeTable;
	}
}
