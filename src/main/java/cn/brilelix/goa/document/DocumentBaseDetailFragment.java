/*
 * Shows one document's detail as a list of form fields, turns the server's button list into menu
 * items, and lets the user view or edit the main text, see attachments and processing history, and
 * add handwritten signatures to fields. Form, menu and history requests go through the base
 * class's postRequest with the request URL as their tag, and parseJson routes each reply by
 * comparing that tag with the URL fields. The detail reply fills data, rebuilds the adapter, posts
 * read and sign notices, and then loads saved signatures for the names gathered in fieldNames. A
 * signature drawn in a dialog is shown at once in its field through updateElement and queued in
 * fields or toSaveRevisionEntity. saveDocument uploads that queue, folds each saved image into the
 * local history cache and then calls prepareNextStep, while isBuildData and isLoadingRevision
 * refuse overlapping dialogs, saves and loads.
 */
package cn.brilelix.goa.document;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.model.DocumentDealHistory;
import cn.brilelix.goa.model.DocumentHistory;
import cn.brilelix.goa.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.alibaba.fastjson.JSON;
import com.almetix.apprevision.OnFinishSVGListener;
import com.almetix.apprevision.SVGRevisionGridDialog;
import com.almetix.apprevision.SVGRevisionNormalDialog;
import com.almetix.apprevision.StampMode;
import com.almetix.iappoffice.IAppOfficeUtil;
import com.almetix.iapprevision.OverlapBitmapTask;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision_iwebrevision.FieldEntity;
import com.almetix.iapprevision_iwebrevision.iAppRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;
import com.almetix.iapprevision_iwebrevision.iAppRevisionServer;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.json.JSONObject;

@EFragment
public class DocumentBaseDetailFragment extends RefreshBaseListFragment {

    @FragmentArg
    String title;
    /**
     * Sent as recordId in loadData; the signature load and save use the recordId read from the
     * hidden list instead.
     */
    @FragmentArg
    int id1;
    /**
     * Sent as typeId in loadData; a value of zero makes the history menu item fetch the cross-unit
     * receive log instead of the per-record log.
     */
    @FragmentArg
    int id2;
    /**
     * Only logged in loadData, as the task id.
     */
    @FragmentArg
    int id3;

    /**
     * Menu item ids are the String.hashCode of each button code (see onCreateOptionsMenu), so each
     * constant must equal the hash of the code the server sends for that action; a button whose
     * code hashes to none of these falls through to the base class.
     */
    private static final int VIEW_DOC = 1196168350;
    private static final int EDIT_DOC = 1602358659;
    private static final int COMMENT_DOC = 2103860056;
    private static final int VIEW_ATTACHMENT = -2009740547;
    private static final int VIEW_PROCESSHISTLOG = -1530035155;

    /**
     * Created in onCreate and released in onDestroy; it opens the main text for editing or
     * revising when isEditDoc is set.
     */
    IAppOfficeUtil iAppOfficeUtil;

    private static final String TAG = "WebRevisionExActivity";

    /**
     * While true, the revision cache lives on external storage instead of the app's files dir, and
     * the same flag is passed to every revision dialog and to iAppRevision. Off in the shipped app.
     */
    private boolean isDebug = false;

    private boolean cancelRequest = false;

    /**
     * Picks which field's signature takes the single covering slot: with "1" it is OBJ2, with "2"
     * it is SendOut. Under "1" on a pad, the normal dialog also receives true for its date flag.
     */
    private String mode_type = "1";

    /*
     * 签批字段列表
     */
    final List<FieldEntity> fieldNames = new ArrayList<>();

    /**
     * Revision servlet address used by both loadRevision and saveRevision; it is set in
     * initIAppRevision, and an empty value makes loadFieldsData return before loading anything.
     */
    private String url;

    /**
     * Taken from the hidden-list entry named recordId when the detail reply arrives, not from id1,
     * and keys both the signature load and the save.
     */
    private String recordId;

    /**
     * Signer name from the logged-in person; it stays null if reading it throws, and is passed as
     * it is to the revision dialogs and server calls.
     */
    private String userName;

    private Context context;

    private int fieldWidth;

    private int fieldHeight;

    /**
     * True when the screen diagonal is at least 7 inches; it selects the normal signature dialog
     * over the grid one and feeds isAllwDate.
     */
    public boolean isPad;

    /**
     * Holds at most one pending entity, the one that covers history. A later signature on that
     * field replaces it. saveDocument moves it to fields just before uploading.
     */
    private SavingRevisionEntity toSaveRevisionEntity;

    /**
     * Entities waiting for upload. An entity leaves only after its save succeeds and its image is
     * merged into the history cache, so a failed one is sent again by the next saveDocument.
     */
    private List<SavingRevisionEntity> fields = new ArrayList<SavingRevisionEntity>();

    private ProgressDialog getNetRevisionDialog;

    private ProgressDialog progressDialog;

    /*
     * 数据是否正在构建，如果正在构建，不允许进行保存、签批等操作。
     */
    private boolean isBuildData = false;

    /*
     * 数据是否正在加载
     */
    private boolean isLoadingRevision = false;

    private ProgressDialog save_revision_dialog;

    /**
     * Filled in initIAppRevision; getShowBitmapSize reads its width, so it must be filled before
     * any signature width is computed.
     */
    protected DisplayMetrics dm = new DisplayMetrics();

    /**
     * Field name, without the webSignFieldId_ prefix, for the signature dialog being opened. It
     * keeps its last value when showRevisionDialog gets a null element, and holds the string empty
     * before any field is chosen.
     */
    String fieldId = "empty";
    String oldFieldId = "empty";
    String fieldNameWithNoWebSignId = "";

    private iAppRevisionSVGCommon appRevisionSVGCommon;

    /**
     * Created lazily by getiAppRevisionServer and reused by every later save.
     */
    private iAppRevisionServer apprevisonsServer;

    /**
     * Set by the menu before getContent; parseJson reads it when the content path comes back, to
     * choose editing through iAppOfficeUtil over a plain download.
     */
    private boolean isEditDoc = false;

    //Fragment的Menu容器对象
    Menu mActionMenu;

    /**
     * Parsed detail reply, the source of the menu buttons, hidden values and field rows. It is
     * null until the first reply, so before then the hidden-list getters return an empty string.
     */
    DocumentInquiryReceivedDetailItem.DataEntity data;

    /**
     * Rebuilt on every detail reply; both updateElement methods walk its view holders to place
     * signature images.
     */
    public DocumentDealDetailAdapter documentDetailAdapter;

    /**
     * Static, so every instance of this fragment shares it, and onDestroy of any one of them
     * clears it for all of them.
     */
    public static Map<String, FieldEntity> sFieldEntityMap;

    String API_DOCUMENT_READ_MESSAGE = "/messageCall/readMessage";
    /**
     * Each URL field is built once here and rebuilt with a new timestamp right before its request.
     * The same string is passed as the request tag, so parseJson matches a reply only against the
     * newest URL of its kind, and a reply to an older request of that kind finds no branch.
     */
    String HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_TASK_SIGN = "/document/process/taskSign";
    String HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();

    String CONTENT_API = "/getGovFilePath";
    String HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();

    /**
     * HOST_HISTORY and HOST_ATTACH are built from the same pieces and differ only by timestamp; if
     * they were ever equal, parseJson would take the history branch first.
     */
    String HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();

    String GET_ALL_HISTORY_API = "/document/cascadeReceive/getCasecadeReceiveLog";
    String HOST_CROSS_UNIT_HISTORY = Global.HOST_DESKTOP + GET_ALL_HISTORY_API + "?etc=" + Util.getTimestamp();

    String HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedRefreshAfterPause = false;

        // Both inits run here, before any view exists; they need only the host activity, which is
        // attached by the time onCreate runs.
        initIAppRevision();
        initIAppOffice();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doc_list, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the office helper created in initIAppOffice.
        if (iAppOfficeUtil != null) {
            iAppOfficeUtil.unInitIAppOffice();
        }

        if (sFieldEntityMap != null)
            sFieldEntityMap.clear();
    }

    @AfterViews
    void init() {
        // Lets onCreateOptionsMenu add the server-defined buttons to the host's menu.
        setHasOptionsMenu(true);

        getView().setPadding(0, 0, 0, 0);
        // The scroll listener's callbacks are empty and change nothing.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // AndroidAnnotations calls init once the views are bound, so the first detail request
        // starts here.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Marks a pull-to-refresh; parseJson clears the flag on any reply.
        isRefreshing = true;

        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each button becomes one item in group 0 with order 0, so items keep the order of the
        // button list. Its id is the hashCode of its code, which onOptionsItemSelected compares
        // with the constants. While data is still null the menu has no buttons until parseJson
        // invalidates it.
        mActionMenu = menu;
        if (data != null) {
            /**
             * 菜单按钮
             */
            for (DocumentInquiryReceivedDetailItem.DataEntity.ButtonListEntity b : data.getButtonList()) {
                CloudOALog.v("id = " + b.getCode() + ", id->code = " + b.getCode().hashCode() + ", name = " + b.getName());
                mActionMenu.add(0, b.getCode().hashCode(), 0, b.getName());
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // VIEW_DOC downloads the file for reading; EDIT_DOC and COMMENT_DOC both open it through
        // iAppOfficeUtil, the second with revise mode on. The choice reaches parseJson through
        // isEditDoc, since getContent only fetches the path.
        switch (item.getItemId()) {
            case VIEW_DOC:
                isEditDoc = false;
                iAppOfficeUtil.setReviseMode(false);
                getContent();
                return true;
            case EDIT_DOC:
                isEditDoc = true;
                iAppOfficeUtil.setReviseMode(false);
                getContent();
                return true;
            case COMMENT_DOC:
                isEditDoc = true;
                iAppOfficeUtil.setReviseMode(true);
                getContent();
                return true;
            case VIEW_ATTACHMENT:
                getAttach();
                return true;
            case VIEW_PROCESSHISTLOG:
                // A typeId of zero asks for the cross-unit receive log, shown as an expandable
                // list; any other value fetches the per-record history.
                if (id2 == 0) {
                    getAllHistory();
                } else {
                    getHistory();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showHistory(DocumentHistory documentHistory) {
        // Full-screen dialog listing the history entries; a touch outside it or a tap on its root
        // view dismisses it.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView lv = (ListView) dlgView.findViewById(R.id.list);
        HistoryListAdapter adapter = new HistoryListAdapter(getActivity(), documentHistory.getData());
        lv.setAdapter(adapter);

        dlgView.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        dialog.setContentView(dlgView);
        dialog.show();
    }

    private void showAllHistory(DocumentDealHistory documentDealHistory) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expandable_list, null);

        CUHistoryListAdapter adapter = new CUHistoryListAdapter(getActivity(), documentDealHistory.getData());
        ExpandableListView lv = (ExpandableListView) dlgView.findViewById(R.id.list);
        // Returning true consumes group clicks, so the groups stay expanded as the loop below
        // leaves them.
        lv.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id)-> {
            CloudOALog.v("clicked group -> " + groupPosition);
            return true;
        });

        lv.setAdapter(adapter);

        // Runs after setAdapter so that the groups exist; each one is opened once.
        for(int i=0; i<adapter.getGroupCount(); i++)
            lv.expandGroup(i);

        dlgView.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        dialog.setContentView(dlgView);
        dialog.show();
    }

    private void showAttach(DocumentAttachItem attachItem) {
        // Same full-screen, tap-to-dismiss dialog as the history lists, filled by
        // GeneralAttachesAdapter, which also receives this fragment.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        dialog.setCanceledOnTouchOutside(true);
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView lv = (ListView) dlgView.findViewById(R.id.list);

        GeneralAttachesAdapter adapter = new GeneralAttachesAdapter(getActivity(), this, attachItem.getData());
        lv.setAdapter(adapter);

        dlgView.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        dialog.setContentView(dlgView);
        dialog.show();
    }

    /**
     * Refused while the base class's isLoading is set. It asks for the first page of the document
     * view with the form shown, and parseJson receives the reply under the HOST_DATA tag.
     */
    void loadData() {
        CloudOALog.v("recordId " + id1 + ", typeId = " + id2 + ", taskId = " + id3);
        if (isLoading) {
            return;
        }
        isLoading = true;
        setRefreshing(false);
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_document_show");
        params.put("typeId", id2);
        params.put("pageIndex", 0);
        params.put("recordId", id1);
        params.put("viewForm", 1);
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Hidden entries are matched by id here, unlike the getters below, which match by name.
     * needSign must parse as an int: a non-numeric value throws NumberFormatException, which
     * parseJson's catch swallows, so postTaskSign and the signature load are skipped. The notice
     * is sent only when needSign is 1 and taskId is non-empty, and its reply matches no branch in
     * parseJson.
     */
    private void postReadMessage() {
        String taskId = "";
        int needSign = 0;

        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
            if (h.getId().equals("taskId")) {
                taskId = h.getData();
            } else if (h.getId().equals("needSign")) {
                needSign = Integer.parseInt(h.getData());
            }
        }

        if (needSign == 1 && taskId != null && taskId.isEmpty() == false) {
            RequestParams params = new RequestParams();
            params.put("resourceId", taskId);
            params.put("module", "document");

            HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DOCUMENT_READ_MESSAGE, params, HOST_DOCUMENT_READ_MESSAGE);
        }
    }

    /**
     * Same hidden-list scan and the same gate as postReadMessage, posting the task id to the
     * task-sign endpoint; its reply also falls through every branch of parseJson.
     */
    private void postTaskSign() {
        String taskId = "";
        int needSign = 0;

        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
            if (h.getId().equals("taskId")) {
                taskId = h.getData();
            } else if (h.getId().equals("needSign")) {
                needSign = Integer.parseInt(h.getData());
            }
        }

        if (needSign == 1 && taskId != null && taskId.isEmpty() == false) {
            RequestParams params = new RequestParams();
            params.put("taskId", taskId);

            HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DOCUMENT_TASK_SIGN, params, HOST_DOCUMENT_TASK_SIGN);
        }
    }

    @Override
    public void parseJson(int requestId, JSONObject jsonObj, String tag) {
        // Every reply, whatever its tag, stops the refresh spinner and hides the progress
        // container.
        isRefreshing = false;
        setRefreshing(false);
        dismissProgressContainer();

        try {
            // String concatenation gives the JSONObject's text, which the gson branches parse.
            String jsonString = "" + jsonObj;
            if (tag.equals(HOST_DATA)) {
                // fastjson maps the data member onto the detail entity; its button list, hidden
                // list and field list feed the menu, the getters and the adapter.
                data = JSON.parseObject(jsonObj.optString("data"), DocumentInquiryReceivedDetailItem.DataEntity.class);

                if (data != null) {
                    // The menu is made again, with the buttons of data, whether or not it was made before.
                    getActivity().supportInvalidateOptionsMenu();
                }

                /** rerender ListView */
                documentDetailAdapter = new DocumentDealDetailAdapter(getActivity(), this, data.getFieldList());
                setListAdapter(documentDetailAdapter);

                // Both notices come after data is set because they read its hidden list.
                postReadMessage();

                postTaskSign();

                /** 加载手写签批 */
                try {
                    // recordId must be set before loadFieldsData, because loadRevision reads that
                    // field; fieldNames holds whatever names addFieldName has collected by this
                    // point.
                    recordId = getRecordId();
                    loadFieldsData(fieldNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tag.equals(HOST_HISTORY)) {
                CloudOALog.v("HOST_HISTORY");
                // A status of 1 means success; any other status shows the server's desc text as a
                // toast.
                if(jsonObj.getInt("status") == 1)
                    showHistory(gson.fromJson(jsonString, DocumentHistory.class));
                else
                    ToastUtils.showShort(jsonObj.getString("desc"));
            } else if (tag.equals(HOST_CROSS_UNIT_HISTORY)) {
                CloudOALog.v("HOST_CROSS_UNIT_HISTORY");
                if(jsonObj.getInt("status") == 1)
                    showAllHistory(gson.fromJson(jsonString, DocumentDealHistory.class));
                else
                    ToastUtils.showShort(jsonObj.getString("desc"));
            } else if (tag.equals(HOST_CONTENT)) {
                CloudOALog.v("HOST_CONTENT = " + jsonObj.optString("data"));
                // optString gives an empty string when data is absent, and that lands in the
                // no-text toast.
                String contentPath = jsonObj.optString("data");
                if (contentPath != null && !TextUtils.isEmpty(contentPath)) {
                    // Edit and comment open the main body by its id through the office servlet as
                    // a .doc file; view downloads it from the file server path.
                    if (isEditDoc) {
                        String params = Global.HOST_DESKTOP + "officeserverservlet?moduleCode=govFile";
                        iAppOfficeUtil.openWebFile(params, getMainBodyId(), ".doc");
                    } else {
                        downloadFile(Global.FILE_SERVER + "/" + contentPath);
                    }
                } else {
                    ToastUtils.showShort("无正文");
                }
            } else if(tag.equals(HOST_ATTACH)) {
                // The entries are only logged before the dialog opens; an empty or missing list
                // shows the no-attachment toast instead.
                DocumentAttachItem attachItem = gson.fromJson(jsonString, DocumentAttachItem.class);

                if (attachItem.getData() != null && attachItem.getData().size() > 0) {
                    Iterator< DocumentAttachItem.DataEntity > iterator = attachItem.getData().iterator();
                    while (iterator.hasNext()) {
                        CloudOALog.v("title = " + iterator.next().getFileName());
                    }

                    showAttach(attachItem);
                } else {
                    ToastUtils.showShort("无附件");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops with a toast when the hidden list has no mainBodyId. Otherwise it asks for the stored
     * path of that body, and parseJson's HOST_CONTENT branch opens or downloads it.
     */
    private void getContent() {
        if (TextUtils.isEmpty(getMainBodyId())) {
            ToastUtils.showShort("无正文");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("recordId", getMainBodyId());

        HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_CONTENT, params, HOST_CONTENT);
    }

    /**
     * Returns the data of the first hidden entry named mainBodyId, or an empty string when data is
     * null or no entry matches; getRecordId, getProcInsId, getCaseId and getCaseType follow the
     * same rule for their own names.
     */
    private String getMainBodyId() {
        String mainBodyId = "";

        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("mainBodyId")) {
                    return h.getData();
                }
            }
        }

        return mainBodyId;
    }

    /**
     * History is looked up by the hidden recordId and procInstId, either of which may be an empty
     * string.
     */
    private void getHistory() {
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("action", "get_document_histLog");
        params.put("recordId", getRecordId());
        params.put("procInstId", getProcInsId());

        HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();
        CloudOALog.d("HOST_DATA = " + HOST_DATA);

        postRequest(HOST_HISTORY, params, HOST_HISTORY);
    }

    /**
     * The cross-unit log takes only the record id, sent as receiveDocumentId.
     */
    private void getAllHistory() {
        RequestParams params = new RequestParams();
        params.put("receiveDocumentId", getRecordId());

        HOST_CROSS_UNIT_HISTORY = Global.HOST_DESKTOP + GET_ALL_HISTORY_API + "?etc=" + Util.getTimestamp();

        postRequest(HOST_CROSS_UNIT_HISTORY, params, HOST_CROSS_UNIT_HISTORY);
    }

    private String getRecordId() {
        String recordId = "";
        
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("recordId")) {
                    return h.getData();
                }
            }
        }

        return recordId;
    }

    private String getProcInsId() {
        String procInstId = "";
        
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("procInstId")) {
                    return h.getData();
                }
            }
        }

        return procInstId;
    }

    /**
     * Attachments are looked up by the hidden caseId and caseType; each is an empty string when
     * missing.
     */
    private void getAttach() {
        RequestParams params = new RequestParams();

        params.put("pageSize", 10);
        params.put("action", "get_document_attach");
        params.put("caseId", getCaseId());
        params.put("caseType", getCaseType());

        HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_ATTACH, params, HOST_ATTACH);
    }

    private String getCaseId() {
        String caseId = "";

        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("caseId")) {
                    return h.getData();
                }
            }
        }

        return caseId;
    }

    private String getCaseType() {
        String caseType = "";

        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("caseType")) {
                    return h.getData();
                }
            }
        }

        return caseType;
    }

    /**
     * Asks the revision server for the saved signature images of the given fields. The dialog
     * cannot be cancelled, so the user waits until onLoadRevisionFinish, which draws each returned
     * bitmap into its field and shows a toast for each field that came back with only an error
     * message.
     */
    private void loadFieldsData(List<FieldEntity> fieldNames) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "URL为空");
            return;
        }
        // isLoadingRevision is separate from the base class's isLoading. It is cleared only in
        // onLoadRevisionFinish, so a second load is refused until the first one reports back.
        if (isLoadingRevision) {
            CommonUtil.showToast(context, "已经在加载啦~");
            return;
        }
        isLoadingRevision = true;

        final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("正在加载文档签批，请稍候");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();

        // Copies this fragment's debug flag into the library's static flag before loading.
        iAppRevision.isDebug = isDebug;

        // Stamp alignment is fixed to the right for loads and for both dialogs.
        iAppRevisionSVGCommon.StampAlign stampAlign = getStampAlign();
        appRevisionSVGCommon.setStampAlign(stampAlign);

        Log.d("iAppRevision", "url -> " + url);
        Log.d("iAppRevision", "recordId -> "+ recordId);
        Log.d("iAppRevision", "fieldNames -> "+ fieldNames);
        Log.d("iAppRevision", "user_name -> "+ userName);

        appRevisionSVGCommon.loadRevision(url, recordId, fieldNames, userName, new iAppRevisionServer.iAppLoadCallBack() {

            @Override
            public void onLoadingState(String state) {
                mProgressDialog.setMessage(state);
            }

            @Override
            public void onLoadRevisionFinish(List<FieldEntity> results) {
                // Cleared as soon as the load reports back, before the results are drawn.
                isLoadingRevision = false;
                mProgressDialog.setIndeterminateDrawable(null);

                // A null or empty result is only logged; a field with no bitmap and no error
                // message is skipped without a toast.
                if (results != null && results.size() > 0) {
                    for (FieldEntity entity : results) {
                        String name = entity.getFieldName();
                        if (entity.getFieldBitmap() != null) {
                            mProgressDialog.setMessage("正在渲染数据到网页上，请稍候...");
                            updateElement(entity);
                        } else {
                            String errorMsg = entity.getErrorMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                CommonUtil.showToast(context, "文档数据获取异常:" + entity.getFieldName() + errorMsg);
                            }
                        }
                    }
                } else {
                    Log.v(TAG, "没有返回数据");
                }

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns a spinner dialog that cannot be cancelled; it is not shown, so the caller must call
     * show().
     */
    public ProgressDialog showMyDialog(Context context, String title, String msg) {
        ProgressDialog myDialog = new ProgressDialog(context);
        myDialog.setTitle(title);
        myDialog.setMessage(msg);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(false);

        return myDialog;
    }

    void initIAppOffice() {
        // Passes the logged-in person's name to the office helper for document edits.
        iAppOfficeUtil = new IAppOfficeUtil(getActivity(), Global.sPerson.getData().getPersonName());
    }

    void initIAppRevision() {
        // Metrics are read before getShowBitmapSize, which computes from dm.widthPixels; read
        // later, that width would still be zero.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        fieldHeight = 100;
        // Any name other than SendOut gives 90% of the screen width; for example, 1080 px gives
        // 972.
        fieldWidth = getShowBitmapSize("xxx");

        url = Global.HOST_DESKTOP + "webRevisionServlet?clientType=1";

        try {
            userName = Global.sPerson.getData().getPersonName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // context must be set before isPad, which reads it.
        context = getActivity();
        isPad = isPad();

        appRevisionSVGCommon = iAppRevisionSVGCommon.getInstance(getActivity());
    }

    /**
     * Draws a loaded signature into every row whose multiedit tag text contains the field name,
     * making each ImageView child visible and setting its bitmap. contains is a substring test, so
     * a name such as ab also matches a tag holding abc. It walks getCount rows and reads
     * getViewHolders at the same index, so the holder list needs an entry for every row.
     */
    void updateElement(FieldEntity entity) {
        for (int i = 0; i < documentDetailAdapter.getCount(); i++) {
            DocumentDealDetailAdapter.ViewHolder viewHolder = documentDetailAdapter.getViewHolders().get(i);

            Log.d("GOA", "getFieldName -> " + entity.getFieldName());
            Log.d("GOA", "viewHolder.multiedit.getTag() -> " + viewHolder.multiedit.getTag());

            for (int j = 0; j < viewHolder.multiedit.getChildCount(); j++) {
                View view = viewHolder.multiedit.getChildAt(j);

                Log.d("GOA", "view -> " + view);

                if (view instanceof ImageView) {
                    if (Util.formattedStr(viewHolder.multiedit.getTag()).contains(entity.getFieldName())) {
                        view.setVisibility(View.VISIBLE);
                        ((ImageView)view).setImageBitmap(entity.getFieldBitmap());
                    }
                }
            }
        }
    }

    /**
     * Places a newly drawn signature in each row whose WEB_SIGN_ID tag contains elementName, using
     * the same substring test as above.
     */
    void updateElement(String elementName, Bitmap bmp) {
        ViewGroup.LayoutParams imgLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < documentDetailAdapter.getCount(); i++) {
            DocumentDealDetailAdapter.ViewHolder viewHolder = documentDetailAdapter.getViewHolders().get(i);

            Log.d("GOA", "fileId -> " + elementName);
            Log.d("GOA", "viewHolder.multiedit.getTag(WEB_SIGN_ID) -> " + viewHolder.multiedit.getTag(R.id.WEB_SIGN_ID));

            if (Util.formattedStr(viewHolder.multiedit.getTag(R.id.WEB_SIGN_ID)).contains(elementName)) {
                // The signature image is expected third from the end of multiedit's children and
                // the text view second from the end. With 4 children, child 1 is replaced if it is
                // an ImageView; otherwise a new ImageView is inserted at index 2, ahead of the
                // last two children. The count > 2 test keeps replacement to rows with room for
                // that layout.
                int count = viewHolder.multiedit.getChildCount();
                int signIndex = viewHolder.multiedit.getChildCount() - 3;
                int textViewIndex = viewHolder.multiedit.getChildCount() - 2;
                View imageView = viewHolder.multiedit.getChildAt(signIndex);

                /**
                 * 已有签批图片时直接替换，否则插入新的 ImageView
                 */
                if (count > 2 && (imageView instanceof ImageView)) {
                    ((ImageView) imageView).setImageBitmap(bmp);
                } else {
                    ImageView imgView = new ImageView(getContext());
                    imgView.setImageBitmap(bmp);
                    viewHolder.multiedit.addView(imgView, textViewIndex, imgLp);
                }
            }
        }
    }

    /**
     * Width for a signature image: 90% of screen width, or 50% for SendOut; with 1080 px that is
     * 972 or 540.
     */
    private int getShowBitmapSize(String type) {
        int fieldBitmapWidth = (int) (dm.widthPixels * 0.9);
        if (type.equals("SendOut")) {
            fieldBitmapWidth = (int) (dm.widthPixels * 0.5);
        }
        return fieldBitmapWidth;
    }

    /**
     * Opens the signature dialog for a row's hidden element: the normal dialog in SIGN mode on a
     * pad, the grid dialog otherwise, sized by getShowBitmapSize. oldFieldId keeps the field that
     * was set before this call.
     */
    protected void showRevisionDialog(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity hiddenElement) {
        oldFieldId = fieldId;

        if (hiddenElement != null)
            // webSignFieldId_ddlzdz -> ddlzdz
            fieldId = hiddenElement.getId().replace("webSignFieldId_", "");

        Log.d("iAppRevision", "oldFieldId = " + oldFieldId);
        Log.d("iAppRevision", "fieldId = " + fieldId);
        Log.d("iAppRevision", "fieldNameWithNoWebSignId = " + fieldNameWithNoWebSignId);

        if (isPad) {
            showRevisionDialog(SVGRevisionNormalDialog.Mode.SIGN, fieldId, getShowBitmapSize(fieldId));
        } else {
            showGridRevisionDialog(fieldId, getShowBitmapSize(fieldId));
        }
    }

    private iAppRevisionSVGCommon.StampAlign getStampAlign() {
        return iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT;
    }

    private iAppRevisionFont getTypeface() {

        // Loads the FangSong font from assets on every call and wraps it with its display name for
        // the dialogs.
        Typeface fangSong = Typeface.createFromAsset(getContext().getAssets(), "fonts/fangsong_gb2312.ttf");
        return new iAppRevisionFont("仿宋", fangSong);
    }

    /**
     * SendOut and Consult get fixed modes whatever the dialog mode. Other fields get TEXTTEXT for
     * SIGN, IMGTEXT for WORD and TEXTTEXT for anything else, including the null passed by the grid
     * dialog. fieldName must not be null.
     */
    private StampMode getStampMode(String fieldName, SVGRevisionNormalDialog.Mode mode) {
        StampMode modeType = StampMode.TEXTTEXT;
        if(fieldName.equals("SendOut")){
            modeType = StampMode.IMGNULL;
        } else if(fieldName.equals("Consult")){
            modeType = StampMode.NULLTEXT;
        }
        else {
        	if (mode == SVGRevisionNormalDialog.Mode.SIGN) {
                modeType =  StampMode.TEXTTEXT;
            } else if (mode == SVGRevisionNormalDialog.Mode.WORD) {
                modeType =  StampMode.IMGTEXT;
            }
        }
        
        return modeType;
    }

    /**
     * Builds the current local time as the year followed by zero-padded month, day, hour, minute
     * and second and three-digit milliseconds, then appends the last 8 characters of Math.random's
     * text. Month is Calendar.MONTH plus 1, since Calendar counts months from 0.
     */
    public static String getRandom() {
        Calendar calendar = new GregorianCalendar();
        StringBuilder builder = new StringBuilder();
        builder.append(calendar.get(Calendar.YEAR));
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milliSecond = calendar.get(Calendar.MILLISECOND);
        if (month < 10) {
            builder.append(0);
        }
        builder.append(month);
        if (day < 10) {
            builder.append(0);
        }
        builder.append(day);
        if (hour < 10) {
            builder.append(0);
        }
        builder.append(hour);
        if (minute < 10) {
            builder.append(0);
        }
        builder.append(minute);
        if (second < 10) {
            builder.append(0);
        }
        builder.append(second);

        // Pads milliseconds to three digits: 7 becomes 007 and 45 becomes 045, because the outer
        // test adds one zero under 100 and the inner test one more under 10.
        if (milliSecond < 100) {
            if (milliSecond < 10) {
                builder.append(0);
            }
            builder.append(0);
        }
        builder.append(milliSecond);
        String random = String.valueOf(Math.random());
        builder.append(random.substring(random.length() - 8));
        return builder.toString();
    }

    /**
     * 获取缓存路径
     *
     * @return 缓存路径
     */
    private String getCacheDirPath() {
        // The directory is created when absent, and the returned path always ends with a
        // separator, so callers append file names directly.
        String cachePath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        if (isDebug) {
            cachePath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
        }
        File file = new File(cachePath);

        if (!file.exists()) {
            file.mkdirs();
        }

        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }
        return cachePath;
    }

    private String getCacheStartName() {
        return "iAppRevision_";
    }

    /**
     * 获取缓存文件历史路径（用于下次进行合并） 如果history有内容进行签批，每次签批完成后都需要在这文件的基础上进行叠加
     * @param realFieldName
     * @return 缓存路径
     */
    private String getCacheHistoryPath(String realFieldName) {
        // History file for a field: the prefix plus the field name, for example iAppRevision_OBJ2
        // in the cache directory. saveDocument overlays saved images onto it.
        return getCacheDirPath() + getCacheStartName() + realFieldName;
    }

    /**
     * 获取缓存文件展示路径（用于每次进行展示） 如果history有内容进行签批，每次签批完成后都需要在这文件的基础上进行叠加
     * @return 缓存路径
     */
    private String getCacheShowPath(String realFieldName) {
        // Display file: the history name plus show; saveDocument reads it back after a successful
        // save.
        return getCacheDirPath() + getCacheStartName() + realFieldName + "show";
    }

    /**
     * 获取临时缓存路径
     * @param realFieldName
     * @return 缓存路径
     */
    private String getCacheCurrentPath(String realFieldName) {
        String currentPathDir = getCacheDirPath();
        File currentPathDirFile = new File(currentPathDir);
        if (!currentPathDirFile.exists()) {
            currentPathDirFile.mkdirs();
        }
        // Adds the current millisecond time and the word current, so each dialog gets its own
        // temporary file, for example iAppRevision_OBJ2 followed by the millis and current.
        return currentPathDir + getCacheStartName() + realFieldName + System.currentTimeMillis() + "current";
    }


    /**
     * 保存图片到路径上
     * @param realFieldName
     * @param bitmap
     */
    private void saveBitmap(String realFieldName, final Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise overlapBitmapToFile runs on a new thread, so this
        // returns before the file is written and gives the caller no completion signal.
        if (bitmap == null) {
            return;
        }
        new Thread(() -> {
            iAppRevisionUtil.overlapBitmapToFile(realFieldName,
                    bitmap, false);
        }).start();
    }

    /**
     * Diagonal in inches from pixels over dpi on each axis; for example, 800 by 1280 px at 160 dpi
     * gives 5 and 8 inches and a diagonal of about 9.43, so it counts as a pad.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 7.0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Phone path, refused while isBuildData is set. The temporary file is named once here and
     * attached to whatever entity getUploadData later delivers.
     */
    private void showGridRevisionDialog(final String fieldName, final int fieldWidth) {
        if (isBuildData) {
            Toast.makeText(context, "正在构建数据，暂时无法进行签批，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        final File file = new File(getCacheCurrentPath(fieldName));
        SVGRevisionGridDialog mDialog = new SVGRevisionGridDialog(getActivity(), "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3W8onCO1AgMAD2SkxfJXM/mX1uF23u5oNhx5kpmkBkb3x6aD2yiupr6ji7hzsE6/Qng3l3AbK2vtwyJLdcl2md6r5JJO51PJS2vAlVxcmvGGVWEbHWAH22+t7LdPt+jENOIq5GN/n4KME0L/SFgUD1b8zb/8DFI+sDLA8bVOqHBiSgCNRP4FpYjl8hG/IVrYXOzDNrpoUGsPwMMlLKBA40uW8fXpxdRHfEuWC1PB9ruQ=", userName, fieldName);
        mDialog.setContentFontInfo(Color.BLACK, 0f, getTypeface());

        mDialog.setStampAlign(getStampAlign());

        mDialog.setLoadBitmapSize(fieldWidth);

        /**
         * 自动添加签章
         */
        mDialog.setAddStamp(true);

        // The dialog does not build history data; the history cache file is written by
        // saveDocument after a successful save.
        mDialog.setBuildHistoryData(false);

        // The grid dialog passes a null mode, so getStampMode picks by field name or falls back to
        // TEXTTEXT.
        mDialog.showRevisionWindow(isDebug, getStampMode(fieldName, null));

        mDialog.setOnFinishListener(new OnFinishSVGListener() {

            @Override
            public void setOnFinish(View backView, Bitmap bitmap, String signName) {
                // A bitmap wider than the field is scaled by fieldWidth divided by its width, for
                // example 1200 px into 972 scales by 0.81, and is then shown at once; this dialog
                // clears isBuildData again right away.
                if (bitmap != null) {
                    isBuildData = true;
                    if (bitmap.getWidth() > fieldWidth) {
                        bitmap = iAppRevisionUtil.scaleBitmap(bitmap, (fieldWidth * 1f / bitmap.getWidth()));
                    }

                    updateElement(fieldName, bitmap);

                    isBuildData = false;
                } else {
                    isBuildData = false;
                    Toast.makeText(getActivity(), "没有获取到签批数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getUploadData(SavingRevisionEntity entity) {

                String _fieldName = entity.getFieldName();
                String _fieldValue = entity.getFieldValue();

                CloudOALog.d("fieldName -> %s", _fieldName);
                CloudOALog.d("filedValue -> %s", _fieldValue);

                isBuildData = false;
                // Because && binds tighter than ||, the covering field is OBJ2 for mode_type "1"
                // and SendOut for "2". That entity replaces any earlier one in
                // toSaveRevisionEntity; every other entity is appended to fields, so signing one
                // field twice queues two uploads.
                if (mode_type.equals("1") && _fieldName.equals("OBJ2") || mode_type.equals("2") && _fieldName.equals("SendOut") ) {
                    entity.setCoverHistory(true);
                    entity.setFile(file);
                    toSaveRevisionEntity = entity;
                } else {
                    entity.setCoverHistory(false);
                    entity.setFile(file);
                    fields.add(entity);
                }
            }
        });
    }

    /**
     * Creates the server once, registers it through setCopyRight and returns the same object for
     * later saves.
     */
    private iAppRevisionServer getiAppRevisionServer() {
        if (TextUtils.isEmpty("SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3W8onCO1AgMAD2SkxfJXM/mX1uF23u5oNhx5kpmkBkb3x6aD2yiupr6ji7hzsE6/Qng3l3AbK2vtwyJLdcl2md6r5JJO51PJS2vAlVxcmvGGVWEbHWAH22+t7LdPt+jENOIq5GN/n4KME0L/SFgUD1b8zb/8DFI+sDLA8bVOqHBiSgCNRP4FpYjl8hG/IVrYXOzDNrpoUGsPwMMlLKBA40uW8fXpxdRHfEuWC1PB9ruQ="))
            return null;

        if (apprevisonsServer == null) {
            apprevisonsServer = new iAppRevisionServer(getContext());
            apprevisonsServer.setCopyRight(getActivity(), "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3W8onCO1AgMAD2SkxfJXM/mX1uF23u5oNhx5kpmkBkb3x6aD2yiupr6ji7hzsE6/Qng3l3AbK2vtwyJLdcl2md6r5JJO51PJS2vAlVxcmvGGVWEbHWAH22+t7LdPt+jENOIq5GN/n4KME0L/SFgUD1b8zb/8DFI+sDLA8bVOqHBiSgCNRP4FpYjl8hG/IVrYXOzDNrpoUGsPwMMlLKBA40uW8fXpxdRHfEuWC1PB9ruQ=", "");
        }

        return apprevisonsServer;
    }

    /**
     * Uploads the queued signatures. It is refused when there is no server or while a signature is
     * still being built. The covering entity is appended after all the others, so it is sent last,
     * and with nothing queued it goes straight to prepareNextStep.
     */
    protected void saveDocument() {
        if (getiAppRevisionServer() == null) {
            CommonUtil.showToast(context, "iAppRevision没有初始化，无法保存");
            return;
        }

        if (isBuildData) {
            CommonUtil.showToast(context, "正在生成需要上传的数据，请稍后重试");
            return;
        }

        if (toSaveRevisionEntity != null) {
            fields.add(toSaveRevisionEntity);
            toSaveRevisionEntity = null;
        }

        if (fields != null && fields.size() > 0) {
            final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("正在保存文档签批，请稍候");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            getiAppRevisionServer().saveRevision(url, recordId, userName, fields,
                    new iAppRevisionServer.iAppSaveCallBack() {

                @Override
                public void onSaveRevisionState(String state) {
                    mProgressDialog.setMessage(state);
                }

                @Override
                public void onSaveRevisionFinish(List<SavingRevisionEntity> result) {
                    // For each saved field, the show-path image is overlaid onto the history file,
                    // replacing any existing file, and the task's callback drops the entity from
                    // fields. A failed field stays queued and is reported by a toast.
                    Log.d("GOA", "result -> " + result.size());
                    for (SavingRevisionEntity entity : result) {
                        if (entity.isSaveIsSuc()) {
                            File showFile = new File(getCacheShowPath(entity.getFieldName()));
                            Bitmap bitmap = iAppRevisionUtil.getBitmapFromFile(showFile);

                            new OverlapBitmapTask(context, getCacheHistoryPath(entity.getFieldName()),
                                    bitmap,false,
                                    (bmp) -> {
                                        removeSaveRevisionEntity(entity);
                                    }
                            ).showMessage(false).setDeleteExistFile(true).execute();
                        } else {
                            CommonUtil.showToast(context, entity.getFieldName() + "区域签批保存失败");
                        }

                        mProgressDialog.setMessage("全部保存完成！");
                        Log.d("GOA", "全部保存完成 -> " + result.size());
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        prepareNextStep();

                    }
                }
            });

        } else {
            Log.d("iApp", "没有需要保存的手写签批数据");

            prepareNextStep();
        }
    }

    /**
     * Does nothing here; as a package-private, non-final method, a subclass in this package may
     * override it to continue after saving.
     */
    void prepareNextStep() {
    }

    /**
     * Deletes the entity's temporary file and removes it from the queue. getFile must be non-null;
     * both dialogs set it in getUploadData.
     */
    private void removeSaveRevisionEntity(SavingRevisionEntity entity) {
        File file = entity.getFile();
        if (file.exists()) {
            file.delete();
        }
        fields.remove(entity);
    }

    /**
     * Pad path, refused while isBuildData is set. isAllwDate is true only on a pad with mode_type
     * "1" and goes to the dialog constructor, and the word_name_kg drawable is used as the stamp.
     */
    private void showRevisionDialog(final SVGRevisionNormalDialog.Mode mode, final String fieldName, final int fieldWidth) {
        if (isBuildData) {
            Toast.makeText(context, "正在构建数据，暂时无法进行签批，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isAllwDate = isPad && mode_type.equals("1");

        SVGRevisionNormalDialog mDialog = new SVGRevisionNormalDialog(getActivity(), "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3W8onCO1AgMAD2SkxfJXM/mX1uF23u5oNhx5kpmkBkb3x6aD2yiupr6ji7hzsE6/Qng3l3AbK2vtwyJLdcl2md6r5JJO51PJS2vAlVxcmvGGVWEbHWAH22+t7LdPt+jENOIq5GN/n4KME0L/SFgUD1b8zb/8DFI+sDLA8bVOqHBiSgCNRP4FpYjl8hG/IVrYXOzDNrpoUGsPwMMlLKBA40uW8fXpxdRHfEuWC1PB9ruQ=", userName, fieldName, isAllwDate);

        mDialog.setStampBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.word_name_kg));

        // 设置默认字体为 仿宋，颜色为黑色
        mDialog.setContentFontInfo(Color.BLACK, 0f, getTypeface());

        mDialog.setStampAlign(getStampAlign());

        mDialog.setLoadBitmapSize(fieldWidth);

        /**
         * 自动添加签章
         */
        mDialog.setAddStamp(true);
        if (fieldName.equals("OBJ2") || fieldName.equals("SendOut")) {
            mDialog.setBuildHistoryData(false);
        } else {
            mDialog.setBuildHistoryData(false);
        }

        // The mode passed here also decides the stamp mode of every field other than SendOut and
        // Consult.
        mDialog.showRevisionWindow(mode, isDebug, getStampMode(fieldName, mode), false);

        final File file = new File(getCacheCurrentPath(fieldName));
        mDialog.setOnFinishListener(new OnFinishSVGListener() {

            @Override
            public void setOnFinish(View backView, Bitmap bitmap, String signName) {

                // Unlike the grid dialog, a drawn bitmap leaves isBuildData true. getUploadData
                // clears it, so saves and new dialogs are refused until the upload entity arrives.
                if (bitmap != null) {
                    isBuildData = true;
                    if (bitmap.getWidth() > fieldWidth) {
                        bitmap = iAppRevisionUtil.scaleBitmap(bitmap, (fieldWidth * 1f / bitmap.getWidth()));
                    }

                    updateElement(fieldName, bitmap);
                } else {
                    isBuildData = false;
                    Toast.makeText(getActivity(), "没有获取到签批数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getUploadData(SavingRevisionEntity bean) {
                isBuildData = false;
                // The covering test here uses the dialog's field name, while the grid dialog tests
                // the entity's own name. A null entity is reported by a toast and nothing is
                // queued.
                if (bean != null) {
                    if (mode_type.equals("1") && fieldName.equals("OBJ2") || mode_type.equals("2") && fieldName.equals("SendOut") ) {
                        bean.setCoverHistory(true);
                        bean.setFile(file);
                        toSaveRevisionEntity = bean;
                    } else {
                        bean.setCoverHistory(false);
                        bean.setFile(file);
                        fields.add(bean);
                    }
                } else {
                    CommonUtil.showToast(context, "构建数据出现异常，请联系金格科技");
                }
            }
        });
    }

    /**
     * Adds a field whose saved signature loadFieldsData should fetch, sized by getShowBitmapSize.
     * Nothing here skips a repeated name or clears the list, so adding the same name again makes
     * it appear twice.
     */
    public void addFieldName(String fieldName) {
        fieldNames.add(new FieldEntity(fieldName, false, getShowBitmapSize(fieldName)));
    }

}
