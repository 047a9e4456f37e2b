/*
 * Lets the user write a meeting issue, pick receivers and attach files, then posts it to the
 * server either as a plain save or as save-and-report. Receivers come from the static map in
 * SelectorPersonListFragment, which the selector dialog fills. Attachments come from the system
 * file chooser and are uploaded one at a time, and the entries the server returns are kept in
 * attachments. sendIssue turns both lists into JSON array strings and posts them with the form
 * text. parseJson tells upload replies from save replies by the tag, which is the request URL, and
 * a successful save sets result 1 and closes the screen.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.FileUploadReponse;
import cn.brilelix.goa.model.SelectorPersonItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_edit_meeting_issue)
public class EditMeetingIssueActivity extends MeetingBaseActivity {
    /**
     * Request code for the file chooser; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 5733;
    /**
     * Used both as the save endpoint and as the request tag that parseJson compares against.
     */
    String saveIssueUrl = Global.HOST_DESKTOP + "mobile/meetingIssueMsg?action=saveMeetingIssue";

    /**
     * Server-side descriptions of uploaded files; each successful upload reply appends to it, and
     * sendIssue serialises it into fileEditVOs.
     */
    List<FileUploadReponse.DataEntity> attachments = new ArrayList<>();

    /**
     * 0 means save only and 1 means save and report. A click handler sets it just before sendIssue,
     * and it goes out as "saveOrReport".
     */
    int saveOrReport = 0;
    /**
     * The timestamp is taken once, when the activity object is created, so the URL stays fixed for
     * its lifetime; that same string is the tag parseJson matches, so it must not change between
     * postRequest and the reply.
     */
    String UPLOAD_FILE_REQUEST_URL = Global.HOST
            + "/uploadAttachment?etc="
            + Util.getTimestamp();
    @ViewById
    TextView content;
    @ViewById
    TextView mobile;
    @ViewById
    TextView chooseFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Click(R.id.send)
    void sendIssueAlone(){
        saveOrReport = 0;
        sendIssue();
    }

    @Click(R.id.sendAndReport)
    void sendIssueAndReport(){
        // Reporting needs at least one receiver; a null or empty map shows a toast asking for a
        // receiver and sends nothing.
        if(SelectorPersonListFragment.sChoosedUserMap ==null || SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
            ToastUtils.showShort("请选择接收人");
            return;
        }
        saveOrReport = 1;
        sendIssue();
    }

    void sendIssue() {
        Global.hideSoftInput(this);
        showProgressBar(true);
        // Null text becomes an empty string; the content view feeds remarks and the mobile view
        // feeds name.
        String remarks = content.getText()!=null? content.getText().toString() : "";
        String name = mobile.getText() !=null ? mobile.getText().toString() : "";

        // Builds a JSON array by hand: each receiver becomes a gson object and a comma follows all
        // but the last, so two receivers give [{..},{..}] and none gives [].
        StringBuilder userNamesJson = new StringBuilder("[");
        HashMap<String, SelectorPersonItem.DataEntity> choosedUserMap = SelectorPersonListFragment.sChoosedUserMap;
        if(choosedUserMap !=null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()){
            int count = 0;
            for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                userNamesJson.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key).toDocumentUser()));
                count ++;
                if(count < SelectorPersonListFragment.sChoosedUserMap.keySet().size()){
                    userNamesJson.append(",");
                }
            }
        }
        userNamesJson.append("]");

        // Joined the same way as the receivers, so one uploaded file gives [{..}] with no trailing
        // comma.
        StringBuilder attachmentJson = new StringBuilder("[");
        if(!attachments.isEmpty()) {
            int count = 0;
            for (FileUploadReponse.DataEntity entity : attachments) {
                attachmentJson.append(gson.toJson(entity));
                count++;
                if (count < attachments.size()) {
                    attachmentJson.append(",");
                }
            }
        }
        attachmentJson.append("]");

        RequestParams params = new RequestParams();

        params.put("name", name);
        params.put("remarks", remarks);
        params.put("saveOrReport", saveOrReport);
        params.put("userNames", userNamesJson.toString());
        params.put("fileEditVOs", attachmentJson.toString());
        // The URL doubles as the tag, which routes the reply to the save branch of parseJson.
        postRequest(saveIssueUrl, params, saveIssueUrl);
    }

    @Override
    public void parseJson(int status, JSONObject content, String tag) {
        try {
            // The progress bar is hidden first for every reply, upload or save.
            showProgressBar(false);
            // Upload replies are handled here and return early, so they never reach the save
            // branch below.
            if (UPLOAD_FILE_REQUEST_URL.equals(tag)) { // 上传附件
                if (content.optInt("status") == 1) {
                    showMiddleToast("上传成功");
                    FileUploadReponse fur = gson.fromJson("" + content,
                            FileUploadReponse.class);
                    // Every returned entry is stored for the next send, and its file name is
                    // appended on its own line to the chooseFile view.
                    attachments.addAll(fur.getData());
                    for(FileUploadReponse.DataEntity dataEntity : fur.getData()){
                        chooseFile.append(dataEntity.getFileName()+"\n");
                    }
                } else {
                    String message = content.optString("desc");
                    // Shows the server's desc when present, otherwise a generic failure toast.
                    showMiddleToast(TextUtils.isEmpty(message) ? "上传失败" : message);
                }
                return;
            }
            if (content.optInt("status") == 1) {
                if (saveIssueUrl.equals(tag)) {
                    showMiddleToast("发送成功");
                    // Result code 1 tells the caller the save went through before the screen
                    // closes.
                    setResult(1);
                    finish();
                }
            } else {
                String message = content.optString("desc");
                showMiddleToast(TextUtils.isEmpty(message) ? "上传失败" : message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click(R.id.selectReceiver)
    void selectReceiver(){
        // Hands the receiver view to the selector through a static field so the selector side can
        // write names into it.
        SelectorPersonListFragment.chooseUser = (TextView) findViewById(R.id.selectReceiver);
        showSelectorFragment();
        // Refills the view from the shared map, each name followed by a comma and a space, so
        // receivers A and B give "A, B, ".
        if(SelectorPersonListFragment.chooseUser!=null){
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key :SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }
    }

    private void showSelectorFragment() {
        // Opens the selector as a dialog fragment that can reach across departments, in
        // single-select mode.
        SelectorFragment f = new SelectorFragment();
        f.setCrossDept(true);
        f.setIsMulti(false);
        f.show(getSupportFragmentManager(), "selectors");
    }

    @Click(R.id.chooseFile)
    void selectFile() {
        Intent target = FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            // If no app can handle the chooser, the exception is caught and the click has no
            // effect.
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    void uploadFiles(List<String> paths) {
        try {
            showProgressBar(true);
            RequestParams params = new RequestParams();
            for (String path : paths) {
                // Each file is a multipart part named after the decimal hash of its path, so
                // identical paths map to the same part name.
                params.put("" + path.hashCode(), new File(path));
            }
            params.setHttpEntityIsRepeatable(true);
            params.setUseJsonStreamer(false);
            postRequest(UPLOAD_FILE_REQUEST_URL, params, UPLOAD_FILE_REQUEST_URL);
        } catch (Exception e) {
            // Building a part throws when the path cannot be opened as a file; since no reply will
            // then arrive, the progress bar is hidden here and a failure toast shown.
            e.printStackTrace();
            showProgressBar(false);
            showMiddleToast("上传失败");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // If the file selection was successful
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Get the URI of the selected file
                        final Uri uri = data.getData();
                        CloudOALog.d("Uri = " + uri.toString());
                        try {
                            // Get the file path from the URI
                            final String path = FileUtils.getPath(this, uri);
                            CloudOALog.d("path " + path);
                            List<String> paths = new ArrayList<>();
                            paths.add(path);
                            uploadFiles(paths);
                        } catch (Exception e) {
                            CloudOALog.e("File select error", e);
                        }
                    }
                }
                break;

        }
    }

}
