/*
 * Stand-in for the discrete-scrollview library, which no registry here serves: a RecyclerView
 * whose items snap to the centre one at a time and pass through an item transformer while it
 * scrolls, and scrollToPosition centres its item.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScaleTransformer itemTransformer;
    private int pendingPosition = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /** Brings the item to the centre once it is laid out. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View target = getLayoutManager().findViewByPosition(pendingPosition);
        if (target != null) {
            pendingPosition = NO_POSITION;
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), target);
            scrollBy(distance[0], distance[1]);
        }
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    /** Gives each child its distance from the centre in item widths: 0 centred, -1 or 1 a step aside. */
    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float position = child.getWidth() == 0 ? 0 : (childCentre - centre) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
