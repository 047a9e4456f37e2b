package cn.brilelix.goa.filedp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 发送文件: title, text, receivers from the person selector and uploaded attachments. Start
 * SendFileActivity_, which binds the views and clicks.
 */
@EActivity(R.layout.activity_send_file)
public class SendFileActivity extends BaseActivity {
    /**
     * Request code for the file chooser; onActivityResult only acts on this code.
     */
    public static final int REQUEST_CODE = 5734;
    /**
     * Also the request tag that parseJson compares against, fixed for the life of the screen.
     */
    String UPLOAD_FILE_REQUEST_URL = Global.HOST + "/uploadAttachment?etc=" + Util.getTimestamp();
    String HOST_SEND = Global.HOST + "?etc=" + Util.getTimestamp();

    /**
     * Every attachment uploaded on this screen; all of them go out with the file.
     */
    List<DocumentAttachItem.DataEntity> attachments = new ArrayList<>();

    @ViewById
    TextView fileTitle;
    @ViewById
    TextView detailInfo;
    @ViewById
    TextView chooseFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.action_sendfile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receivers and attachments go out as JSON arrays built by hand, as forwardFile and the
     * meeting issue do; an empty attachment list gives "[]".
     */
    @Click(R.id.send)
    void sendFile() {
        String title = fileTitle.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (SelectorPersonListFragment.sChoosedUserMap == null || SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
            ToastUtils.showShort("请选择接收人");
            return;
        }
        Global.hideSoftInput(this);
        StringBuilder receivers = new StringBuilder("[");
        int count = 0;
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            receivers.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key).toDocumentUser()));
            count++;
            if (count < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                receivers.append(",");
            }
        }
        receivers.append("]");

        StringBuilder attachs = new StringBuilder("[");
        count = 0;
        for (DocumentAttachItem.DataEntity entity : attachments) {
            attachs.append(gson.toJson(entity));
            count++;
            if (count < attachments.size()) {
                attachs.append(",");
            }
        }
        attachs.append("]");

        RequestParams params = new RequestParams();
        params.put("action", "send_filedp");
        params.put("fileTitle", title);
        params.put("detailInfo", detailInfo.getText().toString());
        params.put("receivers", receivers.toString());
        params.put("attachs", attachs.toString());
        showProgressBar(true);
        postRequest(HOST_SEND, params, HOST_SEND);
    }

    @Click(R.id.selectReceiver)
    void selectReceiver() {
        // The selector writes the chosen names into this view through the static field.
        SelectorPersonListFragment.chooseUser = (TextView) findViewById(R.id.selectReceiver);
        SelectorFragment f = new SelectorFragment();
        f.setCrossDept(true);
        f.setIsMulti(true);
        f.show(getSupportFragmentManager(), "selectors");
        SelectorPersonListFragment.chooseUser.setText("");
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
        }
    }

    @Click(R.id.chooseFile)
    void selectFile() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(target, "选择文件"), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * One multipart file part keyed by the hash of the uri, read through the content resolver so
     * both file and content uris upload.
     */
    void uploadFile(Uri uri) {
        CloudOALog.d("Uri = " + uri);
        try {
            String name = uri.getLastPathSegment();
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) name = cursor.getString(0);
                cursor.close();
            }
            RequestParams params = new RequestParams();
            params.put("" + uri.hashCode(), getContentResolver().openInputStream(uri), name);
            params.setUseJsonStreamer(false);
            showProgressBar(true);
            postRequest(UPLOAD_FILE_REQUEST_URL, params, UPLOAD_FILE_REQUEST_URL);
        } catch (Exception e) {
            CloudOALog.e("File select error", e);
        }
    }

    @Override
    public void parseJson(int status, JSONObject content, String tag) {
        showProgressBar(false);
        if (content.optInt("status") != 1) {
            return;
        }
        if (UPLOAD_FILE_REQUEST_URL.equals(tag)) {
            showMiddleToast("上传成功");
            DocumentAttachItem item = gson.fromJson("" + content, DocumentAttachItem.class);
            attachments.addAll(item.getData());
            for (DocumentAttachItem.DataEntity entity : item.getData()) {
                chooseFile.append(entity.getFileName() + "\n");
            }
        } else if (HOST_SEND.equals(tag)) {
            showMiddleToast("发送成功");
            setResult(1);
            finish();
        }
    }
}
