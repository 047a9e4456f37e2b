/*
 * Generated subclass that carries a file's three int ids into InboxDetailFragment and routes two
 * menu items to it. builder() puts id1, id2 and id3 into the argument Bundle; init_, run from
 * onCreate, registers the view-change listener and copies those arguments into the fields before
 * super.onCreate. After the view is created the notifier calls onViewChanged, which only calls
 * init, since no views are bound here. onOptionsItemSelected lets the base handle an item first
 * and only then checks the forward and reply ids.
 */
package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the id1, id2 and id3 arguments and the forward and reply actions.
 * Create it through builder().
 */
public final class InboxDetailFragment_
    extends InboxDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to this fragment's own notifier, which is
        // installed only for that call; the previous notifier is restored afterwards.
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
        // fragment_base_list is inflated only when the base returns no view.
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
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so id1, id2 and id3 already hold their argument values
        // there.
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
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result from the base wins, so a base handler for the same id would shadow forward
        // or reply.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.action_forward) {
            showForwardDialog();
            return true;
        }
        if (itemId_ == R.id.action_reply) {
            showReplyDialog();
            return true;
        }
        // Any other item is reported as unhandled.
        return false;
    }

    /**
     * An absent argument keeps its default 0.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ID1_ARG)) {
                id1 = args_.getInt(ID1_ARG);
            }
            if (args_.containsKey(ID2_ARG)) {
                id2 = args_.getInt(ID2_ARG);
            }
            if (args_.containsKey(ID3_ARG)) {
                id3 = args_.getInt(ID3_ARG);
            }
        }
    }

    /**
     * Each setter stores an int under the same key that injectFragmentArguments_ reads; for
     * example, id2(7) puts 7 under "id2", which then ends up in the id2 field.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InboxDetailFragment>
    {

        @Override
        public InboxDetailFragment build() {
            InboxDetailFragment_ fragment_ = new InboxDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

    }

}
