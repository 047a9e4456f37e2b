package cn.brilelix.goa.common.network;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.brilelix.goa.R;

/**
 * BaseListFragment with pull to refresh. A list paused and shown again reloads itself unless the
 * subclass clears isNeedRefreshAfterPause.
 */
public class RefreshBaseListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    public boolean isNeedRefreshAfterPause = true;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
        initRefreshLayout();
    }

    protected void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        if (refreshLayout != null) refreshLayout.setOnRefreshListener(this);
    }

    protected void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused && isNeedRefreshAfterPause) onRefresh();
        isPaused = false;
    }

    @Override
    public void onRefresh() {
    }
}
