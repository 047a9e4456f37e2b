/*
 * Binds NoticeFragment's views through a notifier: onCreate registers this fragment while its own
 * notifier is current, onCreateView keeps the root, and onViewCreated fires the notifier.
 * onViewChanged then fills toolbar, tabs and viewpager and runs setup. onDestroyView clears the
 * root and the three views, so internalFindViewById returns null until a new view is made.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass inflates fragment_notice and binds the toolbar and pager declared in the base.
 * Create it through builder().
 */
public final class NoticeFragment_
    extends NoticeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier only around init_ and super.onCreate makes the registration in
        // init_ target this fragment's notifier; restoring the previous one keeps later
        // registrations from reaching it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base is kept; fragment_notice is inflated only when the base
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared along with contentView_, so the fragment holds no views between onDestroyView
        // and the next onCreateView.
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout puts a different widget under one of these ids, the casts fail at once
        // with a ClassCastException; a missing id just leaves the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // The base's setupViews runs first, then init sets the title.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NoticeFragment_.FragmentBuilder_, NoticeFragment>
    {

        @Override
        public NoticeFragment build() {
            NoticeFragment_ fragment_ = new NoticeFragment_();
            // Carries the builder's arguments into the new fragment before returning it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
