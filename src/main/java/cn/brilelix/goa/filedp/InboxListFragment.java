/*
 * Shows a paged list of received or sent documents, 15 per request, with more pages loaded by
 * tapping a footer. loadData posts a request for page nextPage. parseJson then either starts a new
 * list or appends to the current one, and moves nextPage on. A refresh resets paging, and its
 * response discards the old rows before the new first page is shown. The options menu opens the
 * send-file screen with the same mode value.
 */
package cn.brilelix.goa.filedp;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.FileInboxListItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class InboxListFragment extends RefreshBaseListFragment {
    /**
     * Shown when the first page comes back with no rows.
     */
    @ViewById View nodata;

    /**
     * The same list object the adapter reads, so appended pages appear after notifyDataSetChanged.
     * Null means no page has arrived since start or since the last refresh.
     */
    private List<FileInboxListItem.DataEntity> datas;
    private InboxListAdapter mAdapter;
	@FragmentArg
	int id1;

    @AfterViews
    void init(){
        setHasOptionsMenu(true);
        // Tapping the footer asks for the next page; it is attached only while further pages
        // remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer,null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }
    private void clearData(){
        isRefreshing = false;
        if(datas != null){
            datas.clear();
            // The adapter holds this same list, so the list view is told that it is now empty.
            if(mAdapter != null) mAdapter.notifyDataSetChanged();
            datas = null;
        }
        getListView().removeFooterView(footer);
    }
    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Pages are requested from index 0. A page still loading is superseded: its reply no longer
        // matches HOST_DATA.
        nextPage = 0;
        isLoading = false;
        loadData();
    }
    public void loadData(){
        // A footer tap during a load is ignored; isLoading is cleared by the HOST_DATA response,
        // or by a refresh, whose request replaces the one in flight.
        if(isLoading) return;
        isLoading = true;
        setRefreshing(false);
        showProgressContainer();
        //id1: 1 已发送，其他为收文
        String actionType = "get_filedp";
        // id1 == 1 lists sent documents; any other value lists received ones.
        if(id1 == 1){
        	actionType = "get_send_filedp";
        } 
        CloudOALog.d("id1 = "+id1+"actionType = "+actionType+"this ins = "+this);
        final RequestParams params = new RequestParams();
        params.put("pageSize", "15");
        params.put("action", actionType);
        // nextPage is zero-based and starts at 0.
        params.put("pageIndex", nextPage);
        HOST_DATA = Global.HOST+"?etc="+Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }
    @Override
    public void parseJson(int requestType, JSONObject json, String url) {
        try {

                // Only the response to the latest data request is handled; others are ignored.
                if(HOST_DATA.equals(url)){
                    if(isRefreshing){
                        clearData();
                    }

                    isLoading = false;
                    setRefreshing(false);
                    dismissProgressContainer();

                    //获得json映射对象
                    FileInboxListItem data = gson.fromJson(""+json.getJSONObject("data"), FileInboxListItem.class);
                    CloudOALog.v(data.getPageIndex()+"/"+data.getPageCount()+"");
                    // With pageCount 3, nextPage goes to 1 and then 2. After the third page it
                    // reaches 3 and wraps to 0, which marks that no pages remain; with pageCount
                    // 1, it wraps after the first page.
                    nextPage += 1;
                    //如果已经到最后一页，结束加载"下一页"
                    if(nextPage >= data.getPageCount()){
                        nextPage = 0;
                    }
                    CloudOALog.v("nextPage = "+nextPage);
                    // Null means this is the first page since start or refresh, so the adapter is
                    // created here.
                    if(datas == null){
                        datas = data.getData();
                        if(datas != null && datas.size() > 0){
                            nodata.setVisibility(View.GONE);
                            //如果还有"下一页"，添加FooterView
                            if(nextPage > 0){
                                getListView().addFooterView(footer);
                            }
                            mAdapter = new InboxListAdapter(getActivity(), id1, datas);
                            setListAdapter(mAdapter);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A wrap to 0 means the last page has just arrived, so the footer is taken
                        // away.
                        if(nextPage == 0) {
                            getListView().removeFooterView(footer);
                        }
                        datas.addAll(data.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.menu_fragment_sendfile_pop, menu);
    }
    
    @OptionsItem(R.id.action_send)
    void gotoSendFile(){
        // The mode value is passed on under the same extra name.
        Intent intent = new Intent(getActivity(), SendFileActivity_.class);
        intent.putExtra("id1",id1);
    	startActivity(intent);
    }
}
