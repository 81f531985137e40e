/*
 * Stand-in for com.zhpan.bannerview.BannerViewPager of the BannerViewPager library (not served by
 * any registry here), with the members the app calls: a ViewPager2 of the adapter's pages that
 * loops past its ends (setCanLoop), turns the page every few seconds while its lifecycle is resumed
 * (setAutoPlay, setLifecycleRegistry), reports taps on a page (setOnPageClickListener) and draws a
 * slider under the pages that marks the current one (setIndicator*). create() ends the set-up;
 * refreshData() shows a new list.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 pager;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean disallowParentIntercept;
    private int interval = 3000;
    private int indicatorHeight;
    private int indicatorSliderWidth;
    private int indicatorVisibility = VISIBLE;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes from the layout are ignored in this stub, unlike the library, which reads
        // its own XML attributes for settings such as auto-play and the interval, so here every
        // setting comes from the setters.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        indicatorSliderWidth = (int) (15 * density);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    /** Takes any adapter: Kotlin sees a banner of a layout (kotlinx.android.synthetic) as BannerViewPager<*>. */
    @SuppressWarnings("unchecked")
    public BannerViewPager<T> setAdapter(BaseBannerAdapter<?> adapter) {
        this.adapter = (BaseBannerAdapter<T>) adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        return this;
    }

    /** Pauses the turning of pages while lifecycle is not resumed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        indicatorSliderWidth = width;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        invalidate();
        return this;
    }

    /** Keeps the parent (a scrolling page) from taking a touch that starts on the banner. */
    public BannerViewPager<T> disallowParentInterceptDownEvent(boolean disallow) {
        disallowParentIntercept = disallow;
        return this;
    }

    public void create() {
        create(null);
    }

    public void create(List<T> data) {
        if (adapter == null) throw new IllegalStateException("setAdapter() before create()");
        adapter.canLoop = canLoop;
        adapter.pageClickListener = pageClickListener;
        pager.setAdapter(adapter);
        refreshData(data);
    }

    public void refreshData(List<T> data) {
        stopLoop();
        adapter.setData(data);
        int start = adapter.isLooping() ? adapter.getListSize() * (BaseBannerAdapter.LOOP_TIMES / 2) : 0;
        pager.setCurrentItem(start, false);
        startLoop();
    }

    public List<T> getData() {
        return adapter == null ? java.util.Collections.emptyList() : adapter.getData();
    }

    /** The position in the list of the page shown. */
    public int getCurrentItem() {
        return adapter == null ? 0 : adapter.getRealPosition(pager.getCurrentItem());
    }

    public void startLoop() {
        if (playing || !autoPlay || adapter == null || adapter.getListSize() < 2) return;
        playing = true;
        postDelayed(turnPage, interval);
    }

    public void stopLoop() {
        playing = false;
        removeCallbacks(turnPage);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopLoop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (disallowParentIntercept && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = adapter == null ? 0 : adapter.getListSize();
        if (indicatorVisibility != VISIBLE || size < 2) return;
        float left = (getWidth() - indicatorSliderWidth * size) / 2f;
        float top = getHeight() - indicatorHeight * 4f;
        for (int i = 0; i < size; i++) {
            // This stub always draws the indicator as touching bars: white for the current page
            // and half-transparent white for the rest. The library instead lets the app choose the
            // indicator's colours, gap and style through setIndicatorSliderColor, setIndicatorGap
            // and setIndicatorStyle.
            indicatorPaint.setColor(i == getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawRect(left + i * indicatorSliderWidth, top, left + (i + 1) * indicatorSliderWidth, top + indicatorHeight, indicatorPaint);
        }
    }
}
