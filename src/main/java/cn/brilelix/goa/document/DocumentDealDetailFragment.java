/*
 * Drives the handling actions for one document task. Menu items post read, claim, finish,
 * complete, fall-back and next-step requests, and parseJson routes each server reply by comparing
 * its tag with the URL field that sent it. Form values are read per field index from the adapter's
 * view holders, and the hidden list in data adds keys such as taskId, procInstId and activityId.
 * The next-step path is a chain: validation, an optional auto-to-owner check, a default-handler
 * lookup and, when no default receiver and activity come back, a dialog of next activities. That
 * dialog's picks live in shared fields and in SelectorPersonListFragment.sChoosedUserMap until
 * postRun submits them. The fall-back path fetches options, then shows a reason dialog, with a
 * list of earlier steps for one kind of reply, before posting.
 */
package cn.brilelix.goa.document;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.DocumentDealNextActivities;
import cn.brilelix.goa.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.model.DocumentUser;
import cn.brilelix.goa.model.SelectorPersonItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.ToastUtils;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment
public class DocumentDealDetailFragment extends DocumentBaseDetailFragment {
    /**
     * Menu item ids compared in onOptionsItemSelected. Whatever adds these items to the menu must
     * use the same values, or the taps fall through to the superclass.
     */
    private final int FINISH = -1274442605;
    private final int COMPLETE = -599445191;
    private final int HAS_READ = 140775451;
    private final int CLAIM = 94742588;
    private final int FALL_BACK = 2120964907;
    private static final int STEP_NEXT = 1344838790;

    /**
     * Each API path has a matching HOST URL. Just before each post the URL is rebuilt with a fresh
     * Util.getTimestamp value and also passed as the request tag. parseJson compares the tag with
     * the field's current value, so the field must not be reassigned between a request and its
     * reply.
     */
    String API_DOCUMENT_READ = "/document/process/updateReadTask";
    String HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();
    /**
     * Filled from the hidden list by postRead and prepareNextStep. getDefaultHandler4NextActivity
     * and getNextActivities send it, so it only holds this task's id once prepareNextStep has run.
     */
    String taskId = "";

    String API_DOCUMENT_CLAIM = "/document/process/claimTask";
    String HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_COMPLETE = "/document/process/processComplete";
    String HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_FINISH = "/document/process/taskFinish";
    String HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_NEXT = "/document/process/processRun";
    String HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();
    /**
     * prepareNextStep sets this to the task's activityId from the hidden list. It is then replaced
     * by the element id of whichever next activity the user checks in the dialog. postRun,
     * postComplete and processAutoToOwner send it, and the dialog pre-checks the option whose id
     * equals it.
     */
    String elementId = "";
    /**
     * Only the exact string "1" sends prepareNextStep straight to the default-handler lookup,
     * skipping the getActivity check.
     */
    String autoToOwnerTask = "";

    String API_GET_ACTIVITY = "/document/process/getActivity";
    String HOST_GET_ACTIVITY = Global.HOST + API_GET_ACTIVITY + "?etc=" + Util.getTimestamp();

    String API_PROCESS_AUTOTOOWNER = "/document/process/processAutoToOwner";
    String HOST_PROCESSAUTOTOOWNER = Global.HOST + API_PROCESS_AUTOTOOWNER + "?etc=" + Util.getTimestamp();

    String API_GET_DEFAULTHANDLER = "/document/process/getDefaultHandler4NextActivity";
    String HOST_GET_DEFAULTHANDLER = Global.HOST + API_GET_DEFAULTHANDLER + "?etc=" + Util.getTimestamp();

    String API_NEXT_STEPS = "/document/process/getNextActivities";
    String HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();

    String API_GETFALLBACKOPTIONS = "/document/process/getFallbackOptions";
    String HOST_DOCUMENT_GETFALLBACKOPTIONS = Global.HOST + API_GETFALLBACKOPTIONS + "?etc=" + Util.getTimestamp();
    /**
     * Last fallbackSet value from the options reply. notAllow (any letter case), beforeStep and
     * allHistoryStep each lead somewhere different; any other value shows nothing.
     */
    String fallbackSet = "";
    JSONArray fallbackOptions;// 已经执行过的步骤
    /**
     * Set when a history step is checked. postFallback sends it as actinstId only when it is
     * non-empty, so on the beforeStep path it is sent only if an earlier allHistoryStep dialog on
     * this screen left a value.
     */
    String activityInstId = "";

    String API_DOCUMENT_PROCESSFALLBACK = "/document/process/fallBack";
    String HOST_DOCUMENT_PROCESSFALLBACK = Global.HOST + API_DOCUMENT_PROCESSFALLBACK + "?etc=" + Util.getTimestamp();

    /**
     * Holds the last default-handler reply. postRun treats a receiver with a next activity here as
     * the chosen route.
     */
    private JSONObject defaultNextActivity;

    /**
     * While isLoading is set, every item is consumed and does nothing, so a tap during a load is
     * dropped rather than queued. Known ids start their request chain, and any other id goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(isLoading){
            return true;
        }
        switch (item.getItemId()) {
            case STEP_NEXT:
                // The next step goes through the inherited saveDocument rather than calling
                // prepareNextStep directly.
                saveDocument();
                return true;
            case FALL_BACK:
                getFallbackOptions();
                return true;
            case FINISH:
                postFinish();
                return true;
            case COMPLETE:
                postComplete();
                return true;
            case HAS_READ:
                postRead();
                return true;
            case CLAIM:
                postClaim();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Picks taskId, moduleCode and recordId out of the hidden list by id. A missing entry leaves
     * its value as an empty string, and a duplicate id keeps the last match. taskId is written to
     * the shared field, not a local.
     */
    private void postRead() {
        String moduleCode = "";
        String recordId = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("taskId")) {
                taskId = entity.getData();
            } else if (entity.getId().equals("moduleCode")) {
                moduleCode = entity.getData();
            } else if (entity.getId().equals("recordId")) {
                recordId = entity.getData();
            }
        }
        RequestParams params = new RequestParams();

        params.put("taskId", taskId);
        params.put("moduleCode", moduleCode);
        params.put("recordId", recordId);

        // Reassigning the URL here makes the tag match HOST_DOCUMENT_READ in parseJson; a status
        // of 1 there toasts and finishes the activity.
        HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_READ, params, HOST_DOCUMENT_READ);
    }

    /**
     * Sends only the task id taken from the hidden list. When the reply has status 1, parseJson
     * toasts and reloads through onRefresh instead of closing the screen.
     */
    private void postClaim() {
        CloudOALog.v("");
        String taskID = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("taskId")) {
                taskID = entity.getData();
            }
        }

        RequestParams params = new RequestParams();

        params.put("taskId", taskID);

        HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_CLAIM, params, HOST_DOCUMENT_CLAIM);
    }

    /**
     * Collects each field's hidden elements and the text of every tagged TextView in that field's
     * editor row, keyed by the view's tag. Unlike prepareData, it reads no radio groups, spinners
     * or hidden list.
     */
    private void prepareSimpleData(RequestParams params) {
        for (int i = 0; i < data.getFieldList().size(); i++) {
            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity fieldListEntity = data.getFieldList().get(i);
            if (fieldListEntity.getHiddenElements() != null) {
                for (DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity hiddenElementEntity : fieldListEntity.getHiddenElements()) {
                    params.put(hiddenElementEntity.getName(), hiddenElementEntity.getData());
                }
            }

            /** 动态添加控件 */
            if (documentDetailAdapter != null && documentDetailAdapter.getViewHolders() != null && documentDetailAdapter.getViewHolders().size() > 0) {
                SparseArray<DocumentDealDetailAdapter.ViewHolder> viewHolders = documentDetailAdapter.getViewHolders();

                // 编辑的控件
                if (fieldListEntity.getEditElement() != null) {
                    // Holders are keyed by field index, so position i in the field list and key i
                    // in the SparseArray must describe the same field. Fields whose row has no
                    // holder are skipped.
                    if (viewHolders.indexOfKey(i) >= 0) {
                        for (int k = 0; k < viewHolders.get(i).multiedit.getChildCount(); k++) {
                            View child = viewHolders.get(i).multiedit.getChildAt(k);
                            Object tag = child.getTag();
                            CloudOALog.v("tag = " + child.getTag());
                            String value = "";


                            // EditText is a TextView, so typed text is read here. Other children
                            // still send an empty string under their tag.
                            if (child instanceof TextView) {
                                TextView childView = (TextView) child;
                                value += childView.getText();
                            }

                            if (tag != null) {
                                params.put(tag.toString(), value);
                            }
                        }


                    }
                }
            }


        }
    }

    /**
     * Sends the full form plus elementId. It is reached from the COMPLETE menu item and from the
     * next-step dialog when the checked activity is an end activity; in the dialog case elementId
     * is that activity's id.
     */
    private void postComplete() {
        CloudOALog.v("");

        RequestParams params = new RequestParams();
        prepareData(params);

        params.put("elementId", elementId);

        HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_COMPLETE, params, HOST_DOCUMENT_COMPLETE);
    }

    /**
     * Sends the full form without an element id. When the reply has status 1, parseJson toasts and
     * closes the screen.
     */
    private void postFinish() {
        CloudOALog.v("");

        RequestParams params = new RequestParams();
        prepareData(params);

        HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_FINISH, params, HOST_DOCUMENT_FINISH);
    }

    /**
     * Builds the form body in this order. For each field, every tagged editor child is put under
     * its tag with a value chosen by widget type, followed by that field's hidden elements. Then
     * every hidden-list entry is added. Send and receive document numbers are assembled along the
     * way from the displayed labels.
     */
    private void prepareData(RequestParams params) {
        /** 动态添加控件 */
        if (documentDetailAdapter != null && documentDetailAdapter.getViewHolders() != null && documentDetailAdapter.getViewHolders().size() > 0) {
            SparseArray<DocumentDealDetailAdapter.ViewHolder> viewHolders = documentDetailAdapter.getViewHolders();
            String recvDocNum = "";// 收文字号
            String sendDocNum = "";// 发文字号

            for (int i = 0; i < data.getFieldList().size(); i++) {
                DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity fieldListEntity = data.getFieldList().get(i);

                // 编辑的控件
                if (fieldListEntity.getEditElement() != null) {
                    if (viewHolders.indexOfKey(i) >= 0) {
                        for (int k = 0; k < viewHolders.get(i).multiedit.getChildCount(); k++) {
                            View child = viewHolders.get(i).multiedit.getChildAt(k);
                            Object tag = child.getTag();
                            CloudOALog.v("tag = " + child.getTag());
                            String value = "";
                            String valueKey = "";

                            // TextView is tested first, so EditText and other TextView subclasses
                            // send their text. For a radio group or spinner, the visible label
                            // becomes valueKey and the sent value is looked up in the map under
                            // R.id.VALUEMAP. With no map the value stays empty; a label missing
                            // from the map gives null.
                            if (child instanceof TextView) {
                                TextView childView = (TextView) child;
                                value = childView.getText() + "";
                                valueKey = value;
                            } else if (child instanceof RadioGroup) {
                                RadioGroup childView = (RadioGroup) child;
                                // getCheckedRadioButtonId returns -1 when nothing is checked.
                                // findViewById then finds no view, so valueKey falls back to an
                                // empty string.
                                RadioButton checked = (RadioButton) childView.findViewById(childView.getCheckedRadioButtonId());
                                valueKey = checked != null ? checked.getText() + "" : "";
                                // The label-to-value map sits under a keyed tag, separate from the
                                // plain tag that names the request parameter.
                                HashMap<String, String> valueMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                                CloudOALog.v("valueMap = " + valueMap);
                                if (valueMap != null) {
                                    value = valueMap.get(valueKey);
                                }
                            } else if (child instanceof Spinner) {
                                Spinner childView = (Spinner) child;
                                valueKey = childView.getSelectedItem() != null ? childView.getSelectedItem().toString() : "";
                                HashMap<String, String> valueMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                                CloudOALog.v("valueMap = " + valueMap);
                                if (valueMap != null) {
                                    value = valueMap.get(valueKey);
                                }
                            }

                            CloudOALog.v("key = " + tag + ", valueKey = " + valueKey + ", value = " + value);
                            if (tag != null) {
                                params.put(tag.toString(), value);

                                // The number strings use labels, not mapped values, and follow the
                                // order of the children. Example: organGenerationWordId label A,
                                // docYear label N and docNum label 7 give A〔N〕7号. The receive
                                // parts docTypeId, recYear and docNo build recvDocNum the same
                                // way.
                                if ("organGenerationWordId".equals(tag)) {
                                    sendDocNum += valueKey;
                                } else if ("docYear".equals(tag)) {
                                    sendDocNum += "〔" + valueKey + "〕";
                                } else if ("docNum".equals(tag)) {
                                    sendDocNum += valueKey + "号";
                                } else if ("docTypeId".equals(tag)) {
                                    recvDocNum += valueKey + "";
                                } else if ("recYear".equals(tag)) {
                                    recvDocNum += "〔" + valueKey + "〕";
                                } else if ("docNo".equals(tag)) {
                                    recvDocNum += valueKey + "号";
                                }
                            }

                        }
                    }


                }
                CloudOALog.v("recvDocNum = " + recvDocNum);
                CloudOALog.v("sendDocNum = " + sendDocNum);
                // This check runs after every field, not once at the end. sendDocNum is put again
                // on each pass with the text built so far, but only while no receive-number part
                // has been seen.
                if (recvDocNum.isEmpty() && !sendDocNum.isEmpty()) {
                    params.put("sendDocNum", sendDocNum);
                }

                /** hiddenElements */
                if (fieldListEntity.getHiddenElements() != null) {
                    for (DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity hiddenElementEntity : fieldListEntity.getHiddenElements()) {
                        params.put(hiddenElementEntity.getName(), hiddenElementEntity.getData());
                    }
                }
            }

        }

        /** 隐藏域 */
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            // This runs even when the adapter has no holders, so the hidden list is sent in every
            // case.
            params.put(hiddenListEntity.getId(), hiddenListEntity.getData());
        }
    }

    /**
     * Submits the task to the next activity. Field data comes from prepareData. The route comes
     * either from defaultNextActivity or from the dialog state: elementId, the nextActivities
     * entry with that id, smsRemind, dateLimit, canAgent and sChoosedUserMap.
     */
    private void postRun() {
        CloudOALog.v("");

        RequestParams params = new RequestParams();
        prepareData(params);

        String participation = "";
        CloudOALog.d("defualtNextActivity = " + defaultNextActivity);
        // A default with both a receiver and a next activity means the submit follows that
        // default. Otherwise it uses the step, people and options chosen in the next-step dialog.
        if (defaultNextActivity != null && !defaultNextActivity.isNull("receiver") && !defaultNextActivity.isNull("nextActivity")) {
            // Only the notice is guarded. An empty receiver list skips the toast but not the
            // submit.
            try {
                // Example: a first receiver with personName X and a nextActivity named Y give the
                // toast 提交给 X 进行 Y.
                ToastUtils.showLong("提交给 " + defaultNextActivity.optJSONArray("receiver").optJSONObject(0).optString("personName") + " 进行 " + defaultNextActivity.optJSONObject("nextActivity").optString("name"));
            } catch (Exception e) {
            }

            // These values come from top-level keys of the default reply, not from its
            // nextActivity object. receivers is the JSON text of the receiver array, and
            // transactType is fixed to single.
            params.put("elementId", defaultNextActivity.optString("elementId"));
            params.put("participation", defaultNextActivity.optString("participation"));
            params.put("nextActivityName", defaultNextActivity.optString("nextActivityName"));
            params.put("canPeriodicAgent", defaultNextActivity.optString("canPeriodicAgent"));
            params.put("receivers", defaultNextActivity.optString("receiver"));
            params.put("transactType", "single");
        } else {
            // Matches on elementId, which holds the id of the option last checked in the dialog.
            // If no entry matches, no route keys are put and participation stays empty, so the
            // people go out as receivers below.
            for (DocumentDealNextActivities.DataEntity dataEntity : nextActivities) {
                if (dataEntity.getElementId().equals(elementId)) {
                    params.put("elementId", dataEntity.getElementId());
                    params.put("participation", dataEntity.getParticipation());
                    participation = dataEntity.getParticipation();
                    params.put("nextActivityName", dataEntity.getName());
                    params.put("transactType", dataEntity.getDefaultTransact());
                    params.put("canPeriodicAgent", dataEntity.isCanPeriodicAgent());

                    // dateLimit holds text written by DatePickerFragment, in year-month-day form
                    // without zero padding.
                    if (dataEntity.isIsLimit()) {
                        params.put("date", dateLimit.getText());
                    }

                    if (dataEntity.isCanAgent()) {
                        params.put("isAgency", canAgent.isChecked());
                    }
                }
            }
            // Sent as 1 or 0 whether or not an activity matched. The dialog unchecks it each time
            // a non-end activity is checked.
            params.put("smsRemind", smsRemind.isChecked() ? 1 : 0);

            // 用户
            StringBuilder builder = new StringBuilder("");
            CloudOALog.v(", sChoosedUserMap = " + SelectorPersonListFragment.sChoosedUserMap);
            CloudOALog.v(", sChoosedUserMap isEmpty = " + SelectorPersonListFragment.sChoosedUserMap.isEmpty());
            // Joins the DocumentUser text of each chosen entry into a bracketed, comma-separated
            // list: two entries give [a,b]. An empty map leaves the builder empty, so an empty
            // string is sent rather than [].
            if (SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
                int i = 0;
                builder.append("[");
                for (String instanceId : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                    SelectorPersonItem.DataEntity instance = SelectorPersonListFragment.sChoosedUserMap.get(instanceId);
                    CloudOALog.v("instance  : " + instance);
                    CloudOALog.v(instanceId + " : " + gson.toJson(instance));

                    DocumentUser documentUser = instance.toDocumentUser();
                    CloudOALog.v("instance  : " + documentUser);
                    CloudOALog.v(instanceId + " : " + documentUser.toString());
                    builder.append(documentUser.toString());

                    // The pre-increment compares the number of entries written so far with the map
                    // size, so no comma follows the last entry. With 3 entries, commas follow the
                    // first and second only.
                    if (++i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                        builder.append(",");
                    }
                }

                builder.append("]");
            }
            CloudOALog.v("builder = " + builder.toString());
            CloudOALog.v("participation = " + participation);
            // The matched activity's participation picks the parameter name. role sends recRoles,
            // dept sends recOrgans, and any other value, including inDepUser, crossDepUser and an
            // empty string, sends receivers.
            if (participation.equals("role")) {
                params.put("recRoles", builder.toString());
            } else if (participation.equals("dept")) {
                params.put("recOrgans", builder.toString());
            } else {
                params.put("receivers", builder.toString());
            }
        }


        HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_NEXT, params, HOST_DOCUMENT_NEXT);
    }

    /**
     * First stage of the next-step chain. It returns after a toast if validation fails. Otherwise
     * it loads activityId into elementId, plus taskId and autoToOwner, from the hidden list. It
     * then either asks for the default handler directly or first asks the server via getActivity
     * whether the task can go to its owner automatically.
     */
    @Override
    void prepareNextStep() {
        if (!validateFormData()) {
            return;
        }

        // A duplicate id in the hidden list keeps the last match, and a missing one leaves the
        // previous field value.
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("activityId")) {
                elementId = entity.getData();
            } else if (entity.getId().equals("taskId")) {
                taskId = entity.getData();
            } else if (entity.getId().equals("autoToOwner")) {
                autoToOwnerTask = entity.getData();
            }
        }
        CloudOALog.d("autoToOwnerTask = " + autoToOwnerTask);

        if (autoToOwnerTask != null && "1".equals(autoToOwnerTask)) {
            getDefaultHandler4NextActivity();
        } else {
            canAutoToOwner();
        }
    }

    /**
     * Resolves each tagged editor child the same way prepareData does and fails on the first one
     * whose value is empty or null, showing the field label followed by 不合法. An unchecked radio
     * group, a label missing from its value map or an empty text box therefore all stop the next
     * step. Untagged children are never checked.
     */
    private boolean validateFormData() {
        /** 动态添加控件 */
        if (documentDetailAdapter != null && documentDetailAdapter.getViewHolders() != null && documentDetailAdapter.getViewHolders().size() > 0) {
            SparseArray<DocumentDealDetailAdapter.ViewHolder> viewHolders = documentDetailAdapter.getViewHolders();

            for (int i = 0; i < data.getFieldList().size(); i++) {
                DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity fieldListEntity = data.getFieldList().get(i);

                // 编辑的控件
                if (fieldListEntity.getEditElement() != null) {
                    if (viewHolders.indexOfKey(i) >= 0) {
                        for (int k = 0; k < viewHolders.get(i).multiedit.getChildCount(); k++) {
                            View child = viewHolders.get(i).multiedit.getChildAt(k);
                            Object tag = child.getTag();
                            CloudOALog.v("tag = " + child.getTag());
                            String value = "";
                            String valueKey = "";

                            if (child instanceof TextView) {
                                TextView childView = (TextView) child;
                                value = childView.getText() + "";
                                valueKey = value;
                            } else if (child instanceof RadioGroup) {
                                RadioGroup childView = (RadioGroup) child;
                                RadioButton checked = (RadioButton) childView.findViewById(childView.getCheckedRadioButtonId());
                                valueKey = checked != null ? checked.getText() + "" : "";
                                HashMap<String, String> valueMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                                CloudOALog.v("valueMap = " + valueMap);
                                if (valueMap != null) {
                                    value = valueMap.get(valueKey);
                                }
                            } else if (child instanceof Spinner) {
                                Spinner childView = (Spinner) child;
                                valueKey = childView.getSelectedItem() != null ? childView.getSelectedItem().toString() : "";
                                HashMap<String, String> valueMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                                CloudOALog.v("valueMap = " + valueMap);
                                if (valueMap != null) {
                                    value = valueMap.get(valueKey);
                                }
                            }

                            CloudOALog.v("key = " + tag + ", valueKey = " + valueKey + ", value = " + value);
                            if (tag != null) {
                                if (TextUtils.isEmpty(value)) {
                                    ToastUtils.showShort(fieldListEntity.getLabel() + "不合法");
                                    return false;
                                }

                            }

                        }
                    }


                }
            }

        }
        return true;
    }

    /**
     * Asks getActivity about the current activity. parseJson then calls processAutoToOwner when
     * data.canAutoToOwner is 1, and the default-handler lookup otherwise.
     */
    private void canAutoToOwner() {
        RequestParams params = new RequestParams();
        params.put("activityId", elementId);

        HOST_GET_ACTIVITY = Global.HOST + API_GET_ACTIVITY + "?etc=" + Util.getTimestamp();
        postRequest(HOST_GET_ACTIVITY, params, HOST_GET_ACTIVITY);
    }

    /**
     * Submits the full form with the current elementId. If the reply has status 1 the screen
     * closes; otherwise the server's desc is shown.
     */
    private void processAutoToOwner() {
        RequestParams params = new RequestParams();
        prepareData(params);

        params.put("elementId", elementId);

        HOST_PROCESSAUTOTOOWNER = Global.HOST + API_PROCESS_AUTOTOOWNER + "?etc=" + Util.getTimestamp();
        postRequest(HOST_PROCESSAUTOTOOWNER, params, HOST_PROCESSAUTOTOOWNER);
    }

    /**
     * Looks up procInstId and sends it with the current elementId and taskId, so prepareNextStep
     * must have set both. The reply is stored in defaultNextActivity and decides between postRun
     * and getNextActivities.
     */
    private void getDefaultHandler4NextActivity() {
        String procInstId = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("procInstId")) {
                procInstId = entity.getData();
            }
        }

        RequestParams params = new RequestParams();

        params.put("activityId", elementId);
        params.put("procInstId", procInstId);
        params.put("taskId", taskId);

        HOST_GET_DEFAULTHANDLER = Global.HOST + API_GET_DEFAULTHANDLER + "?etc=" + Util.getTimestamp();
        postRequest(HOST_GET_DEFAULTHANDLER, params, HOST_GET_DEFAULTHANDLER);
    }

    /**
     * Sends the same three identifiers, with the activity under the key elementId. The reply
     * builds and shows the next-step dialog in parseJson.
     */
    private void getNextActivities() {
        String procInstId = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("procInstId")) {
                procInstId = entity.getData();
            }
        }

        RequestParams params = new RequestParams();

        params.put("elementId", elementId);
        params.put("procInstId", procInstId);
        params.put("taskId", taskId);

        HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NEXT_STEPS, params, HOST_NEXT_STEPS);
    }

    /**
     * Reads taskId into a local from the hidden list instead of using the field, so it does not
     * depend on prepareNextStep having run.
     */
    private void getFallbackOptions() {
        String taskIdValue = "";
        String procInstId = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("taskId")) {
                taskIdValue = entity.getData();
            } else if (entity.getId().equals("procInstId")) {
                procInstId = entity.getData();
            }
        }

        RequestParams params = new RequestParams();

        params.put("taskId", taskIdValue);
        params.put("procInstId", procInstId);

        HOST_DOCUMENT_GETFALLBACKOPTIONS = Global.HOST + API_GETFALLBACKOPTIONS + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_GETFALLBACKOPTIONS, params, HOST_DOCUMENT_GETFALLBACKOPTIONS);
    }

    /**
     * isLoading guards against overlapping loads and is set before posting. id1, id2 and id3 are
     * sent as recordId, typeId and taskId, together with showType deal, nextPage and a page size
     * of 10.
     */
    @Override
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
        params.put("pageIndex", nextPage);
        params.put("recordId", id1);// 公文Id
        params.put("showType", "deal");
        params.put("taskId", id3);

        // Unlike the other requests, this one posts to Global.HOST itself, with the action carried
        // in the body.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * The superclass handles each reply first, then the tag picks a branch. Status 1 is the
     * success test in every branch. Any exception, such as a null data object, is caught and
     * printed, so a malformed reply leaves the screen as it was.
     */
    @Override
    public void parseJson(int requestCode, JSONObject jsonObject, String tag) {
        super.parseJson(requestCode, jsonObject, tag);
        try {
            if (HOST_GET_ACTIVITY.equals(tag)) {
                CloudOALog.v("HOST_GET_ACTIVITY");
                if (jsonObject.optInt("status") == 1) {

                    JSONObject data = jsonObject.optJSONObject("data");
                    CloudOALog.d("canAutoToOwner = " + data.optInt("canAutoToOwner"));
                    // Only an integer 1 takes the auto-to-owner path. A missing key reads as 0 and
                    // goes to the default-handler lookup.
                    if (data.optInt("canAutoToOwner") == 1) {
                        processAutoToOwner();
                    } else {
                        getDefaultHandler4NextActivity();
                    }
                } else {
                    ToastUtils.showLong(jsonObject.optString("desc"));
                }
            } else if (HOST_PROCESSAUTOTOOWNER.equals(tag)) {
                CloudOALog.v("HOST_PROCESSAUTOTOOWNER");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    getActivity().finish();
                } else {
                    ToastUtils.showLong(jsonObject.optString("desc"));
                }
            } else if (HOST_GET_DEFAULTHANDLER.equals(tag)) {
                CloudOALog.v("HOST_GET_DEFAULTHANDLER");
                if (jsonObject.optInt("status") == 1) {
                    // Stored before the check so that postRun can read it. A reply missing either
                    // receiver or nextActivity falls back to the next-activities dialog.
                    defaultNextActivity = jsonObject.optJSONObject("data");

                    if (defaultNextActivity.isNull("receiver") || defaultNextActivity.isNull("nextActivity")) {
                        getNextActivities();
                    } else {
                        postRun();
                    }

                } else {
                    ToastUtils.showLong(jsonObject.optString("desc"));
                }
            } else if (HOST_DOCUMENT_CLAIM.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_CLAIM");
                // Claim and next-step replies without status 1 show nothing, while the
                // auto-to-owner, default-handler and fall-back branches toast the server's desc.
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    onRefresh();
                }
            } else if (HOST_DOCUMENT_NEXT.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_NEXT");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_GETFALLBACKOPTIONS.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_GETFALLBACKOPTIONS");
                if (jsonObject.optInt("status") == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");

                    // Checking both has and isNull gives a missing key and an explicit JSON null
                    // the same message.
                    if (!data.has("fallbackSet") || data.isNull("fallbackSet")) {
                        ToastUtils.showLong("当前活动未设置回退类型");
                    } else {
                        fallbackSet = data.optString("fallbackSet");
                        // notAllow is matched in any letter case. beforeStep and allHistoryStep
                        // must match exactly.
                        if (fallbackSet.equalsIgnoreCase("notAllow")) {
                            ToastUtils.showLong("当前活动不允许退回");
                        } else if (fallbackSet.equals("beforeStep")) {
                            showHistorySteps(true);
                        } else if (fallbackSet.equals("allHistoryStep")) {
                            // fallbackOptions is set only here, just before showHistorySteps reads
                            // it to build its list.
                            fallbackOptions = data.optJSONArray("fallbackOptions");
                            showHistorySteps(false);
                        }
                    }
                }
            } else if (HOST_DOCUMENT_PROCESSFALLBACK.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_PROCESSFALLBACK");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    getActivity().finish();
                } else {
                    ToastUtils.showLong(jsonObject.optString("desc"));
                }
            } else if (HOST_DOCUMENT_FINISH.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_FINISH");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办理完毕");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_COMPLETE.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_COMPLETE");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("办结成功");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_READ.equals(tag)) {
                CloudOALog.v("HOST_DOCUMENT_READ");
                if (jsonObject.optInt("status") == 1) {
                    ToastUtils.showLong("阅件成功");
                    getActivity().finish();
                }
            } else if (HOST_NEXT_STEPS.equals(tag)) {
                CloudOALog.v("HOST_NEXT_STEP");
                // The dialog is rebuilt for every reply, so options from an earlier reply are
                // dropped and every view field points at the new layout.
                setupNextStepDialog();
                // The raw reply is turned back into text and parsed with gson. An empty or missing
                // data list leaves the dialog built but not shown.
                DocumentDealNextActivities documentDeals = gson.fromJson(jsonObject + "", DocumentDealNextActivities.class);
                if (documentDeals != null && documentDeals.getData() != null && !documentDeals.getData().isEmpty()) {
                    nextActivities = documentDeals.getData();
                    boolean isCheck = false;// 是否有默认选中的
                    // Each next activity gets a radio button, and each button's listener captures
                    // that loop's dataEntity, so checking it configures the shared controls for
                    // that activity.
                    for (DocumentDealNextActivities.DataEntity dataEntity : nextActivities) {

                        final RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setText(dataEntity.getName());
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        nextSteps.addView(radioButton, linearParams);


                        CloudOALog.v(" default elementId = " + elementId + ", current elementId = " + dataEntity.getElementId());
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            CloudOALog.v("buttonView =  " + buttonView + ", isChecked = " + isChecked);
                            // Checking a non-end activity sets up the full form. Checking an end
                            // activity only records the choice and hides every group. Unchecking
                            // does nothing, because the newly checked button's own listener resets
                            // the shared controls.
                            if (isChecked & !dataEntity.isIsEndActivity()) {
                                nextActivity = dataEntity;
                                elementId = dataEntity.getElementId();
                                SelectorFragment.clearAllStatic();

                                if (dataEntity.isHasTransact() && !dataEntity.isIsEndActivity()) {
                                    group1ApproveOptions.setVisibility(View.VISIBLE);

                                    // transactScope is matched by substring, so a scope text
                                    // containing single, serial or parallel shows that button.
                                    // Each visible button's listener writes its mode into
                                    // defaultTransact, which postRun later sends as transactType.
                                    if (!dataEntity.getTransactScope().contains("single")) {
                                        singleApprove.setVisibility(View.GONE);
                                    } else {
                                        singleApprove.setVisibility(View.VISIBLE);
                                        singleApprove.setOnCheckedChangeListener((buttonView1, isChecked1) -> {
                                            if (isChecked1) {
                                                dataEntity.setDefaultTransact("single");
                                            }
                                        });
                                    }

                                    if (!dataEntity.getTransactScope().contains("serial")) {
                                        serialApprove.setVisibility(View.GONE);
                                    } else {
                                        serialApprove.setVisibility(View.VISIBLE);
                                        serialApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    dataEntity.setDefaultTransact("serial");
                                                }
                                            }
                                        });
                                    }

                                    if (!dataEntity.getTransactScope().contains("parallel")) {
                                        parallelApprove.setVisibility(View.GONE);
                                    } else {
                                        parallelApprove.setVisibility(View.VISIBLE);
                                        parallelApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    dataEntity.setDefaultTransact("parallel");
                                                }
                                            }
                                        });
                                    }

                                    // Pre-checks the button that matches the activity's current
                                    // defaultTransact. Any other value leaves all three buttons as
                                    // they were.
                                    switch (dataEntity.getDefaultTransact()) {
                                        case "single":
                                            singleApprove.setChecked(true);
                                            break;
                                        case "serial":
                                            serialApprove.setChecked(true);
                                            break;
                                        case "parallel":
                                            parallelApprove.setChecked(true);
                                            break;
                                    }
                                } else {
                                    group1ApproveOptions.setVisibility(View.GONE);
                                }

                                // 具体的人
                                if (dataEntity.getHandlePersons() != null && !dataEntity.getHandlePersons().isEmpty()) {
                                    usersGroup.removeAllViews();
                                    if (dataEntity.getDefaultTransact().equals("single")) {
                                        for (DocumentDealNextActivities.DataEntity.PersonsEntity personsEntity : dataEntity.getHandlePersons()) {
                                            RadioButton personButton = new RadioButton(getActivity());
                                            personButton.setText(personsEntity.getPersonName());
                                            personButton.setOnCheckedChangeListener((buttonView1, checked) -> {
                                                if (checked) {
                                                    SelectorPersonListFragment.sChoosedUserMap.clear();
                                                    SelectorPersonListFragment.sChoosedUserMap.put(personsEntity.getOrganId() + personsEntity.getUnitId(), personsEntity.toSelectorPerson());
                                                } else {
                                                    SelectorPersonListFragment.sChoosedUserMap.remove(personsEntity.getUserId());
                                                }
                                            });
                                            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            usersGroup.addView(personButton, linearParams1);
                                        }
                                    } else {
                                        for (DocumentDealNextActivities.DataEntity.PersonsEntity personsEntity : dataEntity.getHandlePersons()) {
                                            CheckBox personBox = new CheckBox(getActivity());
                                            personBox.setText(personsEntity.getPersonName());
                                            personBox.setOnCheckedChangeListener((buttonView1, checked) -> {
                                                CloudOALog.v("isChecked = " + checked);
                                                personsEntity.setIsChecked(checked);
                                                if (checked) {
                                                    SelectorPersonListFragment.sChoosedUserMap.put(personsEntity.getOrganId() + personsEntity.getUnitId(), personsEntity.toSelectorPerson());
                                                } else {
                                                    SelectorPersonListFragment.sChoosedUserMap.remove(personsEntity.getOrganId() + personsEntity.getUnitId());
                                                }
                                            });
                                            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            usersGroup.addView(personBox, linearParams1);
                                        }
                                    }

                                    group2HandlePersons.setVisibility(View.VISIBLE);
                                    usersSelected.setVisibility(View.GONE);
                                    usersGroup.setVisibility(View.VISIBLE);
                                } else {
                                    // With no fixed handlers, a non-end activity shows the
                                    // usersSelected box instead, and tapping it opens the person
                                    // selector.
                                    if (dataEntity.isIsEndActivity()) {
                                        group2HandlePersons.setVisibility(View.GONE);
                                    } else {
                                        group2HandlePersons.setVisibility(View.VISIBLE);
                                        usersGroup.setVisibility(View.GONE);
                                        usersSelected.setVisibility(View.VISIBLE);
                                    }
                                }


                                // Reset on every activity change. postRun reads it only when the
                                // matched activity allows agents.
                                canAgent.setChecked(false);
                                // 是否可以代理
                                if (dataEntity.isIsEndActivity() || !dataEntity.isCanAgent()) {
                                    canAgent.setVisibility(View.GONE);
                                } else {
                                    canAgent.setVisibility(View.VISIBLE);
                                }

                                // 短信提醒
                                if (dataEntity.isIsEndActivity()) {
                                    smsRemind.setVisibility(View.GONE);
                                } else {
                                    smsRemind.setVisibility(View.VISIBLE);
                                    smsRemind.setChecked(false);
                                }

                                // 是否可以限时
                                if (dataEntity.isIsEndActivity() || !dataEntity.isIsLimit()) {
                                    group3LimitDate.setVisibility(View.GONE);
                                } else {
                                    group3LimitDate.setVisibility(View.VISIBLE);
                                }
                            } else if (isChecked & dataEntity.isIsEndActivity()) {
                                // An end activity still updates nextActivity and elementId, so
                                // prepareNext routes to postComplete with that id.
                                nextActivity = dataEntity;
                                elementId = dataEntity.getElementId();

                                group1ApproveOptions.setVisibility(View.GONE);
                                group2HandlePersons.setVisibility(View.GONE);
                                group3LimitDate.setVisibility(View.GONE);
                                smsRemind.setVisibility(View.GONE);
                                canAgent.setVisibility(View.GONE);
                            }
                        });

                        // This runs after the listener is attached, so checking here fires it and
                        // sets up the controls for the activity whose id equals the current
                        // elementId.
                        if (elementId.equals(dataEntity.getElementId())) {
                            CloudOALog.v("dataEntity.name " + dataEntity.getName());
                            radioButton.setChecked(true);
                            isCheck = true;
                        }
                    }

                    // With no match, the first option is checked through the group, which also
                    // fires that button's listener. The data list is non-empty here, so child 0
                    // exists.
                    if (!isCheck) {
                        nextSteps.check(nextSteps.getChildAt(0).getId());
                    }

                    showNextStepDialog();
                }
            } else if (documentDetailAdapter.HOST_SEND_MAXDOCNUM.equals(tag)) {// 发文编号
                if (jsonObject != null) {
                    for (int k = 0; k < documentDetailAdapter.sendDocNumHolder.multiedit.getChildCount(); k++) {
                        View child = documentDetailAdapter.sendDocNumHolder.multiedit.getChildAt(k);
                        Object childTag = child.getTag();
                        CloudOALog.v("tag = " + child.getTag());

                        if (child instanceof TextView) {
                            TextView childView = (TextView) child;
                            if (childTag != null && childTag.equals("docNum")) {
                                childView.setText(jsonObject.optInt("data", 1) + "");
                            }
                        }
                    }
                }
            } else if (documentDetailAdapter.HOST_RECV_MAXDOCNUM.equals(tag)) {// 收文编号
                if (jsonObject != null) {
                    for (int k = 0; k < documentDetailAdapter.recvDocNumHolder.multiedit.getChildCount(); k++) {
                        View child = documentDetailAdapter.recvDocNumHolder.multiedit.getChildAt(k);
                        Object childTag = child.getTag();
                        CloudOALog.v("tag = " + child.getTag());

                        if (child instanceof TextView) {
                            TextView childView = (TextView) child;
                            if (childTag != null && childTag.equals("docNo")) {
                                childView.setText(jsonObject.optInt("data", 1) + "");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a reason box. For allHistoryStep it also shows a radio list built from
     * fallbackOptions, with each button tagged with its activityInstId. Checking the first option
     * at once means activityInstId holds a value even if the user picks nothing.
     */
    private void showHistorySteps(boolean isBeforeStep) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fallback, null);
        EditText reason = (EditText) view.findViewById(R.id.reason);
        RadioGroup historySteps = (RadioGroup) view.findViewById(R.id.historySteps);
        if (!isBeforeStep) {
            historySteps.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < fallbackOptions.length(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setTag(fallbackOptions.optJSONObject(i).optString("activityInstId"));
                radioButton.setText(fallbackOptions.optJSONObject(i).optString("activityName"));
                historySteps.addView(radioButton, linearParams);
            }

            historySteps.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                activityInstId = (String) radioButton.getTag();
            });
            historySteps.check(historySteps.getChildAt(0).getId());
        }
        else {
            historySteps.setVisibility(View.GONE);
        }

        // The positive button gets a null listener here and its real one after show. AlertDialog
        // dismisses after any button listener it was given, but replacing the button's click
        // listener keeps the dialog open when the reason is rejected.
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            CloudOALog.v("确定");
            // Length is counted on the trimmed text: 100 characters pass and 101 are rejected. The
            // untrimmed text is what gets sent.
            if (reason.getText() == null || reason.getText().toString().trim().length() == 0) {
                ToastUtils.showLong("退回原因不能为空");
            } else if (reason.getText().toString().trim().length() > 100) {
                ToastUtils.showLong("退回原因不能超过100字");
            } else {
                postFallback(reason.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the reason with taskId, moduleCode and recordId from the hidden list. If the reply has
     * status 1 the screen closes; otherwise the server's desc is shown.
     */
    private void postFallback(String reason) {
        CloudOALog.v("");
        String taskIdValue = "";
        String moduleCode = "";
        String recordId = "";
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity entity : data.getHiddenList()) {
            if (entity.getId().equals("taskId")) {
                taskIdValue = entity.getData();
            } else if (entity.getId().equals("moduleCode")) {
                moduleCode = entity.getData();
            } else if (entity.getId().equals("recordId")) {
                recordId = entity.getData();
            }
        }

        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(activityInstId)) {
            params.put("actinstId", activityInstId);
        }
        params.put("moduleCode", moduleCode);
        params.put("taskId", taskIdValue);
        params.put("recordId", recordId);
        params.put("backReason", reason);

        HOST_DOCUMENT_PROCESSFALLBACK = Global.HOST + API_DOCUMENT_PROCESSFALLBACK + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_PROCESSFALLBACK, params, HOST_DOCUMENT_PROCESSFALLBACK);
    }

    /**
     * Views of the next-step dialog. setupNextStepDialog reassigns all of them each time it
     * inflates the layout, and the option listeners built in parseJson read and change them.
     */
    AlertDialog dialog;
    RadioGroup nextSteps;
    LinearLayout group1ApproveOptions;
    RadioButton singleApprove;
    RadioButton serialApprove;
    RadioButton parallelApprove;
    LinearLayout group2HandlePersons;
    LinearLayout group3LimitDate;
    RadioGroup usersGroup;
    EditText usersSelected;
    CheckBox smsRemind;
    CheckBox canAgent;
    EditText dateLimit;

    /**
     * The list from the last next-activities reply; postRun searches it for the entry whose id
     * equals elementId.
     */
    private List<DocumentDealNextActivities.DataEntity> nextActivities;
    /**
     * The activity last checked in the dialog. prepareNext and the selector's click handler read
     * it, and prepareNext needs it to be non-null.
     */
    DocumentDealNextActivities.DataEntity nextActivity;

    /**
     * The picker writes straight into the given view once a date is set.
     */
    public void showDatePickerDialog(TextView dateView) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDateView(dateView);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Inflates the dialog layout, binds every view field and builds the dialog without showing it.
     * The OK button calls prepareNext, and Cancel only logs.
     */
    private void setupNextStepDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View nextStepView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_next_step, null);
        nextSteps = (RadioGroup) nextStepView.findViewById(R.id.next_steps_radio_group);

        group2HandlePersons = (LinearLayout) nextStepView.findViewById(R.id.group2_handle_persons);
        usersGroup = (RadioGroup) nextStepView.findViewById(R.id.users_radio_group);
        usersSelected = (EditText) nextStepView.findViewById(R.id.users_area);
        // Tapping the box opens SelectorFragment, set up from the checked activity. Single
        // transact calls setIsMulti(false). inDepUser uses scope 0 without organs, dept uses scope
        // 1 with organs, and crossDepUser uses scope 0 with setCrossDept(true). Any other
        // participation keeps the fragment's own settings.
        usersSelected.setOnClickListener(v -> {
            SelectorPersonListFragment.chooseUser = usersSelected;
            SelectorFragment selectorFragment = new SelectorFragment();

            if (nextActivity != null) {
                if (nextActivity.getDefaultTransact().equals("single")) {
                    selectorFragment.setIsMulti(false);
                }

                selectorFragment.setIsContainsExternal(false);
                if (nextActivity.getParticipation().equals("inDepUser")) {// 本部门人员选择
                    selectorFragment.setIsOrgan(false);
                    selectorFragment.setScope(0);
                } else if (nextActivity.getParticipation().equals("dept")) {// 部门选择
                    selectorFragment.setIsOrgan(true);
                    selectorFragment.setScope(1);
                } else if (nextActivity.getParticipation().equals("crossDepUser")) {// 跨部门人员选择
                    selectorFragment.setIsOrgan(false);
                    selectorFragment.setScope(0);
                    selectorFragment.setCrossDept(true);
                }
            }

            // getChildFragmentManager ties the selector to this fragment rather than to the
            // activity.
            selectorFragment.show(getChildFragmentManager(), "selectors");

            // The box is refilled from sChoosedUserMap straight after show. It therefore lists the
            // picks held when the box was tapped, each followed by a comma and a space.
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        });

        smsRemind = (CheckBox) nextStepView.findViewById(R.id.sendSms);
        canAgent = (CheckBox) nextStepView.findViewById(R.id.canAgent);
        group1ApproveOptions = (LinearLayout) nextStepView.findViewById(R.id.group1_approve_options);
        singleApprove = (RadioButton) nextStepView.findViewById(R.id.single_approve);
        serialApprove = (RadioButton) nextStepView.findViewById(R.id.serial_approve);
        parallelApprove = (RadioButton) nextStepView.findViewById(R.id.parallel_approve);
        group3LimitDate = (LinearLayout) nextStepView.findViewById(R.id.group3_limit_date);
        dateLimit = (EditText) group3LimitDate.findViewById(R.id.date);
        dateLimit.setOnClickListener(v -> showDatePickerDialog(dateLimit));

        builder.setView(nextStepView);
        builder.setPositiveButton("确定", (dialog1, which) -> {
            prepareNext();
        });
        builder.setNegativeButton("取消", (dialog1, which) -> {
            CloudOALog.v("setNegativeButton 取消");
        });

        // The latest build is kept in dialog, and showNextStepDialog reuses it.
        dialog = builder.create();
    }

    /**
     * End activities finish the task through postComplete; any other activity goes through
     * postRun.
     */
    private void prepareNext() {
        if (!nextActivity.isIsEndActivity()) {
            postRun();
        } else {
            postComplete();
        }
    }

    /**
     * Builds the dialog only if none exists. The next-activities reply normally builds it just
     * before this is called.
     */
    private void showNextStepDialog() {
        if (dialog == null) {
            setupNextStepDialog();
        }
        dialog.show();
    }

    /**
     * Clears the shared static selection so that picks made here are not carried into the next
     * screen that uses SelectorPersonListFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SelectorPersonListFragment.sChoosedUserMap != null) {
            SelectorPersonListFragment.sChoosedUserMap.clear();
        }
    }

    /**
     * Shows a DatePickerDialog that starts at today and writes the chosen date into the attached
     * view.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public TextView date;

        public void setDateView(TextView dateView) {
            date = dateView;
        }


        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Passing this as the listener routes the pick to onDateSet below.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so one is added. Month index 2 is shown as 3, and
            // the text has no zero padding.
            month += 1;
            CloudOALog.v(year + "-" + month + "-" + day);

            // date is null if setDateView was never called or the system recreated the fragment
            // without it. In that case the pick is only logged.
            if (date != null) {
                CloudOALog.v("date instance = " + date);
                date.setText(year + "-" + month + "-" + day);
            }
        }
    }

}
