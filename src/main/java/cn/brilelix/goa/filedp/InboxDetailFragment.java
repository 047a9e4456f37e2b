/*
 * Shows one document's details: a header with its title, sender, recipients, date and body,
 * followed by a list of its attachments. It can also forward the document to chosen users or post
 * a reply. The three fragment arguments choose what is loaded and which menu actions appear.
 * Loads, replies and forwards are each posted to a URL rebuilt with a fresh timestamp and kept in
 * a field. parseJson then routes each response by comparing its url with those fields. Users
 * picked for a forward live in SelectorPersonListFragment's static map, which this class reads and
 * then clears.
 */
package cn.brilelix.goa.filedp;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.FileDpInboxItemDetail;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.json.JSONObject;

@EFragment
public class InboxDetailFragment extends RefreshBaseListFragment {
	
	/**
	 * 转发
	 */
	String HOST_FORWARD = Global.HOST+"?etc="+Util.getTimestamp();
	
	/**
	 * 回复
	 */
	String HOST_REPLY = Global.HOST + "?etc="+Util.getTimestamp();
	
	/**
	 * Sent as recFileId when loading a received document (id3 == 0) and when posting a reply.
	 */
	@FragmentArg
	int id1;

	/**
	 * Sent as sendId when loading a sent document and when forwarding.
	 */
	@FragmentArg
	int id2;

	/**
	 * Selects the mode: 0 loads by recFileId and offers forward and reply; any other value loads
	 * by sendId and offers forward only.
	 */
	@FragmentArg
	int id3;
	
	private LinearLayout header;
    /**
     * Last successfully parsed detail; it is replaced by each successful load and set to null when
     * a refresh starts clearing.
     */
    FileDpInboxItemDetail data;
    
    Menu actionMenu ;

	@AfterViews
    void init(){
		setHasOptionsMenu(true);
		// The header goes in before any adapter is set, which older ListView versions require for
		// header views.
		header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recfile_detail_header,null);
		getListView().addHeaderView(header);           
        initRefreshLayout();
        initProgressContainer();
        loadData();
	}
    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadData();
    }
    /**
     * Called from parseJson before a refreshed response is parsed, so the refresh flag is reset
     * and the old detail is dropped.
     */
    private void clearData(){
    	isRefreshing = false;
        if(data != null){
        	data = null;
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	if(id3 == 0){
    		inflater.inflate(R.menu.menu_forward_reply_pop, menu);
    	}else{
    		inflater.inflate(R.menu.menu_forward_pop, menu);
    	}
    	actionMenu = menu ;
    }
    
    //===================转发===================
    private void postForward(){
    	StringBuilder sb = new StringBuilder("[");
    	
    	// Builds a JSON array by hand: with three chosen users, the first two get a trailing comma
    	// and the last does not, giving "[a,b,c]"; an empty map gives "[]".
    	if(SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()){
    		int i = 0;
    		for (String id : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
    			sb.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(id).toDocumentUser()));
    			i++;
    			//如果不是最后一个，则加","分隔
    			if(i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()){
    				sb.append(",");
    			}
			}
    	}
    	sb.append("]");
        final RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "forwardFile");
        params.put("sendId", id2);
        params.put("receivers", sb.toString());
        // The timestamp is renewed just before posting, and parseJson matches the response url
        // against this field, so the latest forward's reply is recognised.
        HOST_FORWARD = Global.HOST+"?etc="+Util.getTimestamp();
        postRequest(HOST_FORWARD, params, HOST_FORWARD);
        // The selection is emptied once the request is posted, so the next forward dialog starts
        // with no users.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }
    @OptionsItem(R.id.action_forward)
    void showForwardDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setPositiveButton("转发", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//发送转发请求
				postForward();
			}
		});
    	
    	builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
    	
    	View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forward,null);
    	builder.setView(view);
    	// The static field, shared with SelectorPersonListFragment, now points at this dialog's
    	// label; tapping the label opens the user selector.
    	SelectorPersonListFragment.chooseUser = (TextView) view.findViewById(R.id.choosed);
    	SelectorPersonListFragment.chooseUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectorFragment();
			}
		});
    	if(SelectorPersonListFragment.chooseUser != null){
    		// The label is rebuilt from the current selection, with each name followed by ", ".
    		SelectorPersonListFragment.chooseUser.setText("");
    		for( Object userId : SelectorPersonListFragment.sChoosedUserMap.keySet()){
    			SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(userId).getName()+", ");
    		}
    	}
    	builder.create().show();
    }
  //===================回复===================
    private void postReply(String replyMsg){
        final RequestParams params = new RequestParams();
        params.put("action", "recReply");
        params.put("recFileId", id1);
        params.put("replyContent", replyMsg);
        HOST_REPLY = Global.HOST + "?etc="+Util.getTimestamp();

        postRequest(HOST_REPLY, params, HOST_REPLY);
    }
    @OptionsItem(R.id.action_reply)
    void showReplyDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reply,null);
    	final EditText reply = (EditText) view.findViewById(R.id.reply);
    	builder.setView(view);
    	builder.setPositiveButton("回复", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//最多只能输入400个文字
				if(reply.length() > 400){
					// The length counts the EditText's characters: 401 shows this toast, 0 falls
					// to the next branch, and only 1 to 400 reach postReply.
					ToastUtils.showLong("回复内容不能超过400字");
				}else if(reply.length() <= 0){
					ToastUtils.showLong("回复内容不能为空");
				}else{
					postReply(reply.getText().toString());
				}
			}
		});
    	
    	builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	builder.create().show();
    }
    
	private void showSelectorFragment(){
		new SelectorFragment().show(getChildFragmentManager() , "selectors");
	}
	
	private void refreshHeader(FileDpInboxItemDetail data){
		 ((TextView)header.findViewById(R.id.title)).setText(data.getFileTitle());
		 ((TextView)header.findViewById(R.id.recPersonNames)).setText(data.getRecPersonNames());
		 ((TextView)header.findViewById(R.id.sendPersonName)).setText(data.getCreatePersonName());
		 ((TextView)header.findViewById(R.id.sendDate)).setText(data.getSendDate());
		 TextView tv = (TextView) header.findViewById(R.id.detailInfo);
		 String detailInfo = data.getDetailInfo();
		 // Null or empty text is set as it is; anything else is parsed as HTML, so markup in the
		 // body is rendered rather than shown as text.
		 if(detailInfo == null || detailInfo.isEmpty()){
			 tv.setText(data.getDetailInfo());
		 }else{
			 tv.setText(Html.fromHtml(data.getDetailInfo()));
		 }
	}
	
    private void loadData(){
    	CloudOALog.d("recFileId = "+id1);
        if(isLoading) return;
        isLoading = true;
        showProgressContainer();
        final RequestParams params = new RequestParams();
        // id3 == 0 loads a received document by recFileId; otherwise it loads a sent document by
        // sendId.
        if(id3 == 0){
            params.put("action", "get_filedp_show");
            params.put("recFileId", String.valueOf(id1));
        }else{
            params.put("action", "get_send_filedp_show");
            params.put("sendId", String.valueOf(id2));
        }
        // The fresh URL doubles as the request key that parseJson compares to find the detail
        // response.
        HOST_DATA = Global.HOST+"?etc="+Util.getTimestamp();
        CloudOALog.d("HOST_DATA = "+HOST_DATA);
        networkImpl.loadData(HOST_DATA, params, HOST_DATA);
    }
	@Override
	public void parseJson(int requestType, JSONObject json, String url) {
		try {
			// Every routed response, including reply and forward, first clears the loading flag,
			// the refresh spinner and the progress view.
			isLoading = false;
			setRefreshing(false);
			dismissProgressContainer();
			//提交回复响应结果的处理
			if(HOST_REPLY.equals(url)){
				CloudOALog.d("HOST_NOTICE_FORWARD ->"+json);
				int status = json.getInt("status");
				if(status == 1){
					ToastUtils.showShort("回复成功!");
				} else {
					String errorMsg = json.optString("desc", null);
					ToastUtils.showShort(errorMsg == null ? "回复失败!":errorMsg);
				}
				
			//转发响应结果的处理
			}else if(HOST_FORWARD.equals(url)){
				CloudOALog.d("HOST_NOTICE_FORWARD ->"+json);
				int status = json.getInt("status");
				if(status == 1){
					ToastUtils.showShort("转发成功!");
				} else {
					String errorMsg = json.optString("desc", null);
					ToastUtils.showShort(errorMsg == null ? "转发失败!":errorMsg);
				}
				
			//列表数据填充的处理
			}else if(url.equals(HOST_DATA)){
				if(isRefreshing){
					clearData();
				}
				int status = json.getInt("status");
				if(status == 1){
					// The data object is turned back into a string for Gson. Its attachments then
					// become the list rows, and the header is filled from the same object.
					data = gson.fromJson(""+json.getJSONObject("data"), FileDpInboxItemDetail.class);
					setListAdapter(new GeneralAttachesAdapter<>(getActivity(), this, data.getAttachs()));
					CloudOALog.v("title = "+data.getFileTitle());
					for (AttachesEntity attach : data.getAttachs()) {
						CloudOALog.v("FileName:"+attach.getFileName());
					}
					refreshHeader(data);

				} else {
					String errorMsg = json.optString("desc", null);
					ToastUtils.showShort(errorMsg == null ? "转发失败!":errorMsg);
				}
			}
		} catch (Exception e) {
			// A missing status or malformed data ends here: nothing is shown to the user, and the
			// screen keeps its earlier contents.
			e.printStackTrace();
		}
	}
}
