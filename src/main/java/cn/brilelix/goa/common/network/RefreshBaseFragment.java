package cn.brilelix.goa.common.network;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.brilelix.goa.R;

/**
 * BaseFragment with pull to refresh. The layout holds a SwipeRefreshLayout with the id
 * swipe_refresh_layout.
 */
public class RefreshBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    protected void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        if (refreshLayout != null) refreshLayout.setOnRefreshListener(this);
    }

    protected void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {
    }
}
