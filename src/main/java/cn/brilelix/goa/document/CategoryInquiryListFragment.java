/*
 * Shows the user's handled documents ten at a time, choosing received or sent entries by the id1
 * argument. loadData posts a request for nextPage, and parseJson reads the reply into the matching
 * model. The first page builds a CategoryInquiryListAdapter wrapped in Bookends with a load-more
 * footer, and later pages are appended to the same lists. Refresh, the toolbar action and a resume
 * after a pause all reset paging, so the next reply replaces everything. isLoading keeps one
 * request in flight at a time.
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
import cn.brilelix.goa.model.DocumentInquirySentItem;
import cn.brilelix.goa.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of the documents the user has handled (已办): received when id1 is 0, sent otherwise.
 * The twin of MRCCategoryListFragment; a row opens the read-only detail.
 */
@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryInquiryListFragment extends RefreshBaseFragment {
    @ViewById
    View nodata;
    @ViewById
    RecyclerView recyclerview;
    /**
     * Type filter sent as typeId. 0 selects the received model; any other value is parsed as sent.
     */
    @FragmentArg
    int id1;

    /**
     * After a load only one of receivedData and sendData is non-null. Both null means nothing is
     * shown yet, which parseJson treats as the first page.
     */
    List<DocumentInquiryReceivedItem.DataEntity.Item> receivedData;

    List<DocumentInquirySentItem.DataEntity.Item> sendData;
    private CategoryInquiryListAdapter mAdapter;
    private Bookends<CategoryInquiryListAdapter> bmAdapter;

    /**
     * Runs once the views are bound. The footer is inflated here, but addHeaderFooter attaches it
     * only when more pages remain; tapping it loads nextPage.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        initRefreshLayout();
        initProgressContainer();
        loadData();
    }

    /**
     * Resets paging and fetches page 0; the old rows stay on screen until the reply arrives, when
     * isRefreshing makes parseJson clear them. A page still in flight is not waited for: its reply
     * no longer matches HOST_DATA.
     */
    @Override
    public void onRefresh() {
        // pageCount 1 and nextPage 0 make the next request ask for page 0. isLoading is cleared so
        // an unanswered earlier request cannot block loadData.
        isRefreshing = true;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        nextPage = 0;
        isLoading = false;
        loadData();
    }

    /**
     * Clearing the lists also empties the current adapter, since it holds these same list objects.
     * Nulling both lists and both adapters sends the next reply down the first-page branch, which
     * builds fresh ones.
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
        mAdapter = null;
        bmAdapter = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.d("mAdpater = " + mAdapter + ",sendData = " + sendData + ", receivedData = " + receivedData + ", isLoading = " + isLoading + ", isPaused = " + isPaused);
        // A resume that follows a pause reloads from page 0 through onRefresh; the flag is cleared
        // afterwards in either case.
        if (isPaused) {
            onRefresh();
        }
        isPaused = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_refresh) return super.onOptionsItemSelected(item);
        onRefresh();
        return true;
    }

    public void loadData() {
        // Stops double requests, e.g. a footer tap while a page is still loading. parseJson clears
        // isLoading when the matching reply arrives.
        if (isLoading) return;
        isLoading = true;
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_document_inquiry");
        params.put("typeId", id1);

        params.put("pageIndex", nextPage);
        // The timestamp makes each request URL distinct, so HOST_DATA identifies only the latest
        // request; parseJson compares it against the url it receives.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int requestCode, JSONObject response, String url) throws JSONException {
        try {
        String jsonString = response + "";
        // Replies for any other URL are ignored and leave isLoading and the progress view
        // untouched.
        if (HOST_DATA.equals(url)) {
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            // A refresh reply first drops the old rows, so the code below takes the first-page
            // branch.
            if (isRefreshing) clearData();

            List<DocumentInquiryReceivedItem.DataEntity.Item> rData = null;
            List<DocumentInquirySentItem.DataEntity.Item> sData = null;
            // 1、已办收文
            if (id1 == 0) {
                DocumentInquiryReceivedItem data = gson.fromJson(jsonString, DocumentInquiryReceivedItem.class);
                rData = data.getData().getData();
                CloudOALog.v(data.getData().getPageIndex() + "/" + data.getData().getPageCount());
                pageInfo.pageCount = data.getData().getPageCount();
                pageInfo.pageIndex = data.getData().getPageIndex();
            }
            // 2 、已办发文
            else {
                DocumentInquirySentItem data = gson.fromJson(jsonString, DocumentInquirySentItem.class);
                sData = data.getData().getData();
                CloudOALog.v(data.getData().getPageIndex() + "/" + data.getData().getPageCount());
                pageInfo.pageCount = data.getData().getPageCount();
                pageInfo.pageIndex = data.getData().getPageIndex();
            }


            // nextPage advances after each page and wraps to 0 at the end. With pageCount 3,
            // replies for pages 0, 1 and 2 leave nextPage at 1, 2 and then 0.
            if (++nextPage >= pageInfo.pageCount) nextPage = 0;
            CloudOALog.d("nextPage = " + nextPage);
            CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = " + (sendData == null));
            CloudOALog.d("rData is null? = " + (rData == null) + "\n sData  is null? = " + (sData == null));
            // First page after start or refresh. The new lists become the backing data and a new
            // wrapped adapter is attached, or the empty view is shown if the chosen list has no
            // items.
            if (receivedData == null && sendData == null) {
                receivedData = rData;
                sendData = sData;
                if ((id1 == 0 && (receivedData == null || receivedData.size() <= 0)) || (id1 == 1 && (sendData == null || sendData.size() <= 0)))
                    nodata.setVisibility(View.VISIBLE);
                else {
                    nodata.setVisibility(View.GONE);
                    mAdapter = new CategoryInquiryListAdapter(receivedData, sendData);
                    CloudOALog.d("rv setAdapter" + mAdapter);
                    bmAdapter = addHeaderFooter();
                    recyclerview.setAdapter(bmAdapter);
                }
            } else {
                // Later pages are appended to the lists the adapter already holds. The footer is
                // hidden on the last page, e.g. pageIndex 2 with pageCount 3.
                if (rData != null && !rData.isEmpty())
                    receivedData.addAll(rData);
                if (sData != null && !sData.isEmpty())
                    sendData.addAll(sData);
                if (pageInfo.pageIndex + 1 >= pageInfo.pageCount)
                    bmAdapter.setFooterVisibility(false);
                bmAdapter.notifyDataSetChanged();
            }

        }
        } catch (JsonSyntaxException e) {
            // If the reply matched HOST_DATA, isLoading was cleared before parsing, so another
            // load can still be started after a bad reply.
            e.printStackTrace();
        }
    }
    /**
     * Wraps mAdapter so a footer row can follow the items, and also stores the wrapper in
     * bmAdapter. The footer is added only while pageIndex + 1 < pageCount, so page 0 of 1 gets
     * none.
     */
    Bookends<CategoryInquiryListAdapter> addHeaderFooter() {
        bmAdapter = new Bookends<CategoryInquiryListAdapter>(mAdapter);
        if (pageInfo.pageIndex + 1 < pageInfo.pageCount) {
            bmAdapter.addFooter(footer);
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }
}
