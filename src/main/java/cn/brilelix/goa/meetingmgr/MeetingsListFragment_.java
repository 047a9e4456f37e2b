/*
 * A MeetingsListFragment subclass that wires views and arguments into the fragment through the
 * AndroidAnnotations notifier. onCreate temporarily installs this fragment's own notifier, so that
 * init_ can register the fragment as a view listener and copy the bundle arguments into titleResId
 * and tabTitleResId before the superclass onCreate runs. onCreateView falls back to inflating
 * fragment_base_list when the superclass supplies no view. onViewCreated then fires the notifier,
 * which binds nodata and calls init(). FragmentBuilder_ puts the two ids into the arguments bundle
 * that injectFragmentArguments_ later reads.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingsListFragment_
        extends MeetingsListFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * These keys must equal the literal strings used in injectFragmentArguments_ and in the
     * builder, or the arguments will not be read back.
     */
    public final static String TITLE_RES_ID_ARG = "titleResId";
    public final static String TAB_TITLE_RES_ID_ARG = "tabTitleResId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration is static and goes to whichever notifier is current, so init_ must
        // run between the two replaceNotifier calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so
        // asking for the wrong T fails at the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Clearing nodata keeps the fragment from holding a widget of the destroyed view.
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        // nodata is bound before init() so that init can use it. It stays null if the layout has
        // no nodata id.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Keys that are absent leave the fields at their prior values. For example, a bundle with
        // only titleResId leaves tabTitleResId unchanged.
        if (args!= null) {
            if (args.containsKey("titleResId")) {
                titleResId = args.getInt("titleResId");
            }
            if (args.containsKey("tabTitleResId")) {
                tabTitleResId = args.getInt("tabTitleResId");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MeetingsListFragment>
    {


        @Override
        public MeetingsListFragment build() {
            MeetingsListFragment_ fragment_ = new MeetingsListFragment_();
            // The bundle filled by titleResId() and tabTitleResId() becomes the fragment's
            // arguments, which are read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ titleResId(int titleResId) {
            args.putInt("titleResId", titleResId);
            return this;
        }

        public FragmentBuilder_ tabTitleResId(int tabTitleResId) {
            args.putInt("tabTitleResId", tabTitleResId);
            return this;
        }

    }

}
