/*
 * onCreate registers this fragment with its own notifier, onCreateView keeps the root view, and
 * onViewCreated fires that notifier so that onViewChanged can look views up in that root.
 * onDestroyView clears the root and nodata, so lookups return null until the next view is made.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import cn.brilelix.goa.R;

/**
 * Generated subclass that binds nodata and then runs init(). Create it through builder().
 */
public final class CategoryListFragment_
    extends CategoryListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's own notifier. The previous notifier is restored right
        // after, so later registrations go to whichever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list base inflates fragment_base_list, so the fallback is never needed there.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        nodata = null;
    }

    /**
     * Runs while this fragment's notifier is current, which is what links onViewChanged to the
     * later notifyViewChanged call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base sets up the progress container and refresh layout first, so init() can show
        // progress.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup goes through contentView_, so it must run after onCreateView has stored the
        // root; nodata stays null if the layout lacks that id.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryListFragment>
    {

        @Override
        public CategoryListFragment build() {
            CategoryListFragment_ fragment_ = new CategoryListFragment_();
            // args is the builder's Bundle, so each built fragment carries whatever arguments were
            // put on the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
