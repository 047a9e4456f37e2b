/*
 * Stand-in for the Bookends library (com.tumblr.bookends), which no registry serves: a
 * RecyclerView adapter that shows the wrapped adapter's rows followed by footer views, with the
 * members the lists call (constructor, addFooter, setFooterVisibility). Headers are not used.
 */
package com.tumblr.bookends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Footers get view types counting up from FOOTER_TYPE by position and are each moved into a new
 * full-width FrameLayout; hiding footers drops them from the count; only whole-data changes of the
 * wrapped adapter are passed on.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final T base;
    private final List<View> footers = new ArrayList<>();
    private boolean footerVisible = true;

    public Bookends(T base) {
        this.base = base;
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setFooterVisibility(boolean visible) {
        footerVisible = visible;
        notifyDataSetChanged();
    }

    private int shownFooters() {
        return footerVisible ? footers.size() : 0;
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + shownFooters();
    }

    @Override
    public int getItemViewType(int position) {
        int count = base.getItemCount();
        return position < count ? base.getItemViewType(position) : FOOTER_TYPE + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View footer = footers.get(viewType - FOOTER_TYPE);
            if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
            frame.addView(footer);
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < base.getItemCount()) base.onBindViewHolder(holder, position);
    }
}
