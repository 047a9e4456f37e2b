/*
 * Shows a paged to-do list of documents, either received or sent, picked by the id1 argument. init
 * sets up the RecyclerView and a footer that loads the next page when tapped, then starts the
 * first load. loadData posts one request at a time for page nextPage. parseJson takes only the
 * reply whose tag matches the latest URL, parses it by id1 and updates the paging state. On a
 * first load it builds a new adapter wrapped in Bookends; later pages are appended to the same
 * lists. onRefresh, the refresh menu item and resuming after a pause all restart from page 0.
 */
package cn.brilelix.goa.document;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.DocumentReceivedTodoItem;
import cn.brilelix.goa.model.DocumentSendTodoItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryListFragment extends RefreshBaseFragment {

    /**
     * loadData gives each request a new timestamp. The URL is also the tag parseJson checks, so only
     * the reply to the latest request is taken.
     */
    String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    /**
     * recyclerview and nodata are filled from the layout by CategoryListFragment_ before init
     * runs.
     */
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View nodata;
    //information data
    List<DocumentReceivedTodoItem.DataEntity.Item> receivedData;
    List<DocumentSendTodoItem.DataEntity.Item> sendData;
    /**
     * Wrapped by bmAdapter. Only the wrapper is set on the RecyclerView, so redraws go through
     * bmAdapter.
     */
    private CategoryListAdapter mAdapter;
    private Bookends<CategoryListAdapter> bmAdapter;
    /**
     * Set from fragment arguments. Without the argument it stays 0, so the received list is shown.
     * Any value other than 0 takes the sent parsing path.
     */
    @FragmentArg
    int id1; //0 received; 1,send

    /**
     * Called from CategoryListFragment_.onViewChanged once the views are found, so recyclerview is
     * non-null here.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        initRefreshLayout();
        initProgressContainer();

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The footer is inflated with no parent. addHeaderFooter adds it to the Bookends wrapper
        // only while more pages remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        loadData();
    }

    public void loadData() {
        // Calls made while a request is in flight are dropped. isLoading is cleared in parseJson
        // and by onRefresh.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            // Pages hold 10 items. typeId sends id1 so the server picks received or sent.
            // pageIndex is the local nextPage counter.
            params.put("pageSize", "10");
            params.put("action", "get_document_deal");
            params.put("typeId", id1);
            params.put("pageIndex", nextPage);
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            // The URL doubles as the tag, and parseJson compares it with HOST_DATA.
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int flag, JSONObject json, String tag) {
        try {
            // Gson parses from this string form of the reply.
            String jsonString = json + "";
            // These run before the tag check, so any reply, matching or stale, hides progress and
            // clears isLoading. A reply that fails to parse still leaves loading finished.
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            // After onRefresh, the old lists are dropped here, by the refresh's own reply. The branch
            // below then treats this response as a first load and builds a new adapter.
            if (isRefreshing && HOST_DATA.equals(tag)) {
                clearData();
            }

            if (HOST_DATA.equals(tag)) {
                List<DocumentReceivedTodoItem.DataEntity.Item> rData = null;
                List<DocumentSendTodoItem.DataEntity.Item> sData = null;
                // Only the list for the current kind is set. The other stays null, so the adapter
                // built below picks the matching layout.
                if(id1 == 0){
                    DocumentReceivedTodoItem item = gson.fromJson(jsonString, DocumentReceivedTodoItem.class);
                    rData = item.getData().getData();
                    CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());
                    pageInfo.pageCount = item.getData().getPageCount();
                    pageInfo.pageIndex = item.getData().getPageIndex();
                }else{
                    DocumentSendTodoItem item = gson.fromJson(jsonString, DocumentSendTodoItem.class);
                    sData = item.getData().getData();
                    CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());
                    pageInfo.pageCount = item.getData().getPageCount();
                    pageInfo.pageIndex = item.getData().getPageIndex();
                }

                // nextPage wraps to 0 after the last page. With pageCount 3: after page 0 it is 1,
                // after page 1 it is 2, and after page 2 it becomes 3, which is not below 3, so it
                // resets to 0.
                nextPage++;
                if (nextPage >= pageInfo.pageCount) {
                    nextPage = 0;
                }
                CloudOALog.d("nextPage = " + nextPage);
                CloudOALog.d("checkLogin = " + json.optBoolean("checkLogin"));
                CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = " + (sendData == null));
                //first loading data
                if (receivedData == null && sendData == null) {
                    receivedData = rData;
                    sendData = sData;
                    // && binds tighter than ||, so this reads (received kind and received empty)
                    // or (sent kind and sent empty). For any other id1 neither part is true, so
                    // nodata is hidden.
                    if(id1 == 0 && (receivedData == null || receivedData.size() <= 0)
                            || id1 == 1 && (sendData == null || sendData.size() <= 0)){
                        // The view is found through getView() here, not through the injected
                        // nodata field.
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }else{
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    }
                    // A new adapter is built on each first load, including after a refresh, so it
                    // holds the freshly parsed list objects.
                    mAdapter = new CategoryListAdapter(receivedData, sendData);
                    bmAdapter = addHeaderFooter();
                    recyclerview.setAdapter(bmAdapter);
                } else {
                    //next loading data
                    if (rData != null && !rData.isEmpty()) {
                        receivedData.addAll(rData);
                    }
                    if (sData != null && !sData.isEmpty()) {
                        sendData.addAll(sData);
                    }
                    // The footer hides once the page just loaded is the last. E.g. pageIndex 2
                    // with pageCount 3 gives 3 >= 3.
                    if (pageInfo.pageIndex + 1 >= pageInfo.pageCount) {
                        bmAdapter.setFooterVisibility(false);
                    }
                    bmAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            CloudOALog.e("document parse Exception ", e);
        }
    }

    /**
     * The footer is added only if pages remain. With pageIndex 0 and pageCount 1, 0 + 1 < 1 is
     * false, so a single-page list gets no footer. The method also stores the wrapper in bmAdapter
     * as well as returning it.
     */
    Bookends<CategoryListAdapter> addHeaderFooter() {
        CloudOALog.d("");
        bmAdapter = new Bookends<>(mAdapter);
        if (pageInfo.pageIndex + 1 < pageInfo.pageCount) {
            bmAdapter.addFooter(footer);
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 0 with pageCount 1. isRefreshing makes the reply to page 0 replace
        // the old data. A page still in flight is not waited for: page 0 is asked for at once, so
        // its reply no longer matches the tag.
        nextPage = 0;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        isRefreshing = true;
        // Clearing isLoading here is what lets loadData pass its guard while an earlier request is
        // still open.
        isLoading = false;
        loadData();
    }

    /**
     * Resets isRefreshing and nulls both lists, so parseJson's next step builds a new adapter.
     * clear() empties the lists the current adapter still holds until that new adapter is set a
     * few lines later.
     */
    void clearData() {
        isRefreshing = false;
        if (receivedData != null) {
            receivedData.clear();
            receivedData = null;
        }
        if (sendData != null) {
            sendData.clear();
            sendData = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.d("mAdapter = " + mAdapter + ", sendData = " + sendData + ", receivedData = " + receivedData
                + ", isLoading = " + isLoading + ", isPaused = " + isPaused);
        // isPaused comes from the base fragment. When it is set, coming back reloads from page 0;
        // the flag is then cleared so a later resume without a pause does not reload.
        if (isPaused) {
            onRefresh();
        }
        isPaused = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The refresh menu item does the same reset and reload as a pull-to-refresh.
        if (id == R.id.action_refresh) {
            onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
