/*
 * Shows a ListAdapter's views in one horizontal row, with a highlight image that slides to the
 * focused item while the row scrolls so that item stays in view. setAdapter must run first: it
 * inflates the inner layout, looks up the item container and highlight view, registers the data
 * observer and fills the row through rebuildItems. If setFocusIndex gets an index that has no
 * child yet, it only stores it, and the next onLayout after a rebuild applies it. onLayout and
 * onScrollChanged both report the horizontal scroll position to scrollListener.
 */
package com.norromex.libview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.norromex.utility.R;

/**
 * 自定义水平列表视图控件
 * 使用HorizontalScrollView布局，焦点切换时滚动并移动高亮图片
 */
public class CustomHorizontalListView  extends  HorizontalScrollView{
    public Context context;


    /** 焦点图片 */
    private Bitmap highlightBitmap;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private HorizontalScrollView scrollView;
    /** 按钮区域 */
    private LinearLayout itemContainer;
    /** 焦点图片区域 */
    private ImageView highlightView;
    private ListAdapter adapter;
    /**
     * -1 means no earlier focus, so the highlight animation starts at the first slot.
     */
    private int previousFocusIndex = -1;
    private int focusIndex = -1;
    /**
     * 0 means not yet measured; onLayout fills it in once from the first item.
     */
    private int highlightOffset = 0;
    public ScrollListener scrollListener = null;
    /**
     * Cleared by rebuildItems so that the next onLayout applies a pending focus index exactly
     * once.
     */
    private boolean laidOut = false;

    private DataSetObserver dataObserver = new DataChangeObserver(this);


    public CustomHorizontalListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

    }

    /**
     * 重新绘制按钮区域
     */
    final void rebuildItems(){
        // Old views are dropped and each item is built fresh with no convert view, so rebuilding
        // costs one getView call per item.
        itemContainer.removeAllViews();
        int count = adapter.getCount();
        for(int i=0;i<count;i++){
            View v = adapter.getView(i ,null, itemContainer);
            itemContainer.addView(v);
        }
        laidOut= false;
    }

    /**
     * 取得绘制区域的宽度
     */
    public int getContentWidth(){
        // Width of the inflated child that holds the row, which is the whole scrollable width
        // rather than the visible width.
        return scrollView.getChildAt(0).getWidth();
    }

    /**
     * 获取焦点按钮的索引
     */
    public int getFocusIndex(){
        return focusIndex;
    }

    /**
     * 布局完成后计算高亮偏移并通知滚动监听器
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        View elem = itemContainer.getChildAt(0);


        // Computed once, from the first item, as soon as one exists. Both widths are already in
        // pixels and the offset centers the highlight on an item. Example: highlight 60, item 50
        // gives 1 + 5 = 6.
        if (highlightOffset ==0&&elem != null) {
            int highlightWidth = highlightView.getWidth();
            int itemWidth = elem.getWidth();
            highlightOffset = 1 + (highlightWidth - itemWidth) / 2;
        }

        if(scrollListener!=null){
            scrollListener.onScrolled( this.scrollView.getScrollX() );
        }

        // Applies a focus index that setFocusIndex could only store because the items had no
        // layout yet.
        if(!laidOut && focusIndex!=-1){
            this.setFocusIndex(focusIndex);
        }

        laidOut = true;



    }

    /**
     * 滚动绘制后通知滚动监听器
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScrolled(l);
        }
    }

    public void setAdapter(ListAdapter adapter) {

        // onLayout, rebuildItems and setFocusIndex all use the views looked up here, so setAdapter
        // must run before any of them. The layout is inflated once; a later adapter reuses it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(getChildCount()==0){
            inflater.inflate(R.layout.view_custom_horizontal_listview,this);
        }

        normalBitmap = highlightBitmap;
        selectedBitmap = highlightBitmap;


        highlightView= (ImageView) findViewById(R.id.btnHighlight);
        // The scroll target is this view itself, so getScrollX and getWidth below refer to this
        // control.
        scrollView = this;
        scrollView.setAlwaysDrawnWithCacheEnabled(true);
        scrollView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
        scrollView.setDrawingCacheEnabled(true);
        scrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        itemContainer = (LinearLayout) findViewById(R.id.btnArea);
        highlightView.setImageBitmap(highlightBitmap);
        // Unregisters the old adapter first so it no longer triggers rebuilds of this row; the new
        // adapter must not be null.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        rebuildItems();
    }

    /**
     * 设定焦点索引
     *
     * @param index
     */
    public void setFocusIndex(int index) {


        // With a recycled highlight bitmap nothing changes, not even the stored focus index.
        if(null!=highlightBitmap && highlightBitmap.isRecycled()){
            return;
        }

        // Cancels a scroll animation still running on this view before a new one may start.
        this.clearAnimation();

        // getChildAt returns null for an index outside the row, as well as before the items exist.
        View elem = itemContainer.getChildAt(index);
        if(elem==null){
            this.focusIndex = index;
            return;
        }
        Rect r = new Rect();
        r.set(elem.getLeft(), elem.getTop(), elem.getRight(), elem.getBottom());

        int targetX = -1;
        int scrollX = scrollView.getScrollX();
        // Near the left edge the view scrolls so one item width stays visible before the focused
        // item. Example: item width 100, scrollX 300, left 350 gives 350 < 400, so targetX = 350 -
        // 100 = 250.
        if(r.left<(r.width()+scrollX)){
            targetX = r.left;
            if(r.left>=r.width()){
                targetX = elem.getLeft() - r.width();
            }

        }else if(r.left>(scrollX+scrollView.getWidth()- r.width() * 2)){
            int nContentWidth = this.getContentWidth();
            targetX = elem.getLeft()-scrollView.getWidth()+ r.width() * 2;
            if(r.left>=(nContentWidth - r.width() * 2-1)){
                targetX = nContentWidth-scrollView.getWidth();
            }
        }
        // -1 means the item is already in the comfortable zone; a negative end clamp, which
        // happens when the content is narrower than the view, also starts no scroll.
        if ( targetX >= 0) {
            ScrollAnimation scrollAnim = new ScrollAnimation(scrollView, scrollView.getScrollX(), targetX);
            scrollAnim.setInterpolator(new AccelerateInterpolator());
            scrollAnim.setDuration(400);
            scrollView.startAnimation(scrollAnim);
        }


        // With no earlier focus, or when that item is gone, the highlight slides in from the
        // first slot.
        int startX = -highlightOffset;
        if(previousFocusIndex!=-1 && previousFocusIndex<itemContainer.getChildCount()){
            View prevElem = itemContainer.getChildAt(previousFocusIndex);
            startX = prevElem.getLeft() - highlightOffset;

        }

        int endX =itemContainer.getChildAt(index).getLeft()-highlightOffset;

        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);

        translate.setDuration(500);
        // Fill-after keeps the highlight at endX once the animation finishes.
        translate.setFillAfter(true);
        highlightView.startAnimation(translate);
        translate.setAnimationListener(new FocusAnimationListener(this));
        scrollView.invalidate();
        // The old focus is saved before focusIndex is overwritten, so the next call starts its
        // slide from this item.
        previousFocusIndex = focusIndex ;
        focusIndex = index;
    }
}
