/*
 * A grid layout manager that, once attached to a RecyclerView, recomputes its span count from that
 * view's width. If the view has not been laid out yet, a one-shot global layout listener repeats
 * the computation after layout and applies the result to the view's layout manager. On tablets it
 * tries span counts from the requested value up to eight more and keeps the one whose column width
 * is closest to the screen width divided by the requested count. Otherwise the requested count is
 * kept. The spanCount field holds the last value set and is the input to each recomputation.
 */
package com.mivorio.dev623845.app687297;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Mirrors the last value passed to setSpanCount and is fed back into computeSpanCount as the
     * starting column count.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // The reference must be stored before computeSpanCount runs, or it returns the count
        // unchanged.
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // With the reference cleared, later computeSpanCount calls return their input unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final int computeSpanCount(int numColumns) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return numColumns;
        }

        // A zero width means the view is not laid out yet, so the real computation is deferred to
        // the listener.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return numColumns;
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.isTablet(context)) {
            int recyclerWidth = recyclerView.getWidth();
            // Example: screen 800 px with 2 columns gives a reference of 400. A recycler width of
            // 1200 gives span 2 → 600 (delta 200), span 3 → 400 (delta 0), span 4 → 300 (delta
            // 100, worse), so 3 is returned.
            int referenceColumnWidth = DeviceUtils.getScreenWidthPixels(context) / numColumns;

            int previousDelta = Integer.MAX_VALUE;
            int smallestDeltaColumn = numColumns;
            int smallestDelta = Integer.MAX_VALUE;

            // Pick the span count whose column width comes closest to the reference column width.
            for (int x = 0; x < 9; x++) {
                int spanCount = numColumns + x;
                int thisColumnWidth = recyclerWidth / spanCount;

                int delta = Math.abs(thisColumnWidth - referenceColumnWidth);

                if (delta < smallestDelta) {
                    smallestDelta = delta;
                    smallestDeltaColumn = spanCount;
                } else if (delta > previousDelta) {
                    return smallestDeltaColumn;
                }

                previousDelta = delta;
            }

            return smallestDeltaColumn;
        }

        recyclerView.getWidth();

        return numColumns;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first, so it runs only once, and then sets the
            // recomputed count on whatever GridLayoutManager the view holds.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }
}
