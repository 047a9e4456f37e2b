package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass and the class to launch; it binds the annotated fields and click listeners.
 */
public final class SendFileActivity_ extends SendFileActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires notifyViewChanged, so the fields stay null until this call.
        setContentView(R.layout.activity_send_file);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fills the view fields and attaches click listeners; a view missing from the layout just
     * leaves its listener unset.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        fileTitle = (TextView) hasViews.internalFindViewById(R.id.fileTitle);
        detailInfo = (TextView) hasViews.internalFindViewById(R.id.detailInfo);
        chooseFile = (TextView) hasViews.internalFindViewById(R.id.chooseFile);
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_selectReceiver = hasViews.internalFindViewById(R.id.selectReceiver);

        if (view_send != null) {
            view_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendFileActivity_.this.sendFile();
                }
            });
        }
        if (view_selectReceiver != null) {
            view_selectReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendFileActivity_.this.selectReceiver();
                }
            });
        }
        if (chooseFile != null) {
            chooseFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendFileActivity_.this.selectFile();
                }
            });
        }
    }

}
