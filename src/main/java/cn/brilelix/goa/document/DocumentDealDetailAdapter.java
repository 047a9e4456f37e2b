/*
 * Turns each form field of a document into one list row: a label plus widgets built from the
 * field's server data, either read-only text, comment lists, or edit controls (text boxes, date
 * fields, spinners, radio groups). All rows are built once, up front, and cached by position in
 * viewHolders, so getView only hands back finished views. Every edit widget is tagged with its
 * field name, and spinners and radio groups also carry a text-to-value map under R.id.VALUEMAP.
 * When certain spinners change, the adapter reads the sibling widgets of that row and posts a
 * request through the fragment for the next document number. Date fields open a DatePickerFragment
 * that writes the picked date back into the field.
 */
package cn.brilelix.goa.document;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.model.Comment;
import cn.brilelix.goa.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.DateUtils;
import cn.brilelix.goa.utils.Util;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use a ViewHolder to improve list view performance.
 */
public class DocumentDealDetailAdapter extends BaseAdapter {

    /**
     * Used to turn the loosely typed edit element into a JSON tree and to map single edit items
     * onto EditElementEntity.
     */
    Gson gson = new Gson();
    private List<DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity> data;
    /**
     * Holders keyed by list position. Because a row's widgets are added to multiedit only when its
     * holder is created, reusing the cached holder keeps rebinding from adding the widgets a
     * second time.
     */
    SparseArray<ViewHolder> viewHolders;
    private Context context;
    DocumentBaseDetailFragment fragment;
    HashMap<String, Integer> urlHash = new HashMap<>();
    String API_DOCUMENT_SEND_MAXDOCNUM = "/document/sendDocument/getMaxDocNum";
    /**
     * The etc query value is fixed when the adapter is built. getMaxSendDocNum rebuilds the URL
     * with a new timestamp before every request.
     */
    public String HOST_SEND_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_SEND_MAXDOCNUM + "?etc=" + Util.getTimestamp();
    /**
     * The row whose spinner started the latest send-number request. It is set just before the
     * request is posted.
     */
    public ViewHolder sendDocNumHolder;
    String API_DOCUMENT_RECV_MAXDOCNO = "/document/receiveDocument/getMaxDocNo";
    public String HOST_RECV_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_RECV_MAXDOCNO + "?etc=" + Util.getTimestamp();
    public ViewHolder recvDocNumHolder;

    public DocumentDealDetailAdapter(Context context, DocumentBaseDetailFragment fragment, List<DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity> data) {
        this.data = data;

        // data has to be assigned first, because getCount reads it to size the array.
        viewHolders = new SparseArray<>(getCount());
        this.context = context;
        this.fragment = fragment;

        setupViewHolders();
    }

    /**
     * Inflates and fills a holder only for positions that have none yet. Calling it again after
     * the list grows builds the new rows and leaves the existing rows and their widgets as they
     * are.
     */
    public void setupViewHolders() {
        for (int i = 0; i < getCount(); i++) {
            CloudOALog.v("position = " + i);
            CloudOALog.v("viewHolders.get(position) = " + viewHolders.get(i));
            if (viewHolders.get(i) == null) {
                View v = LayoutInflater.from(context).inflate(R.layout.list_item_document_detail, null, false);
                ViewHolder holder = createViewHolder(v, i);
                viewHolders.put(i, holder);
            }
        }
    }

    public SparseArray<ViewHolder> getViewHolders() {
        return viewHolders;
    }

    @Override
    public boolean isEmpty() {
        // A null list counts as empty, the same as in getCount.
        return data == null || data.isEmpty();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, which matches how holders are keyed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Clears whatever view holds focus before a row is returned. The cast means context must
        // be an Activity, or this throws ClassCastException.
        View viewFocus = ((Activity) context).getCurrentFocus();
        if (viewFocus != null) {
            viewFocus.clearFocus();
        }
        ViewHolder holder;

        // Rows are normally prebuilt in the constructor, so this branch only builds a holder for a
        // position that has none. When it does, it uses convertView as the root.
        if (viewHolders.get(position) == null) {
            holder = createViewHolder(convertView, position);
        } else {
            holder = viewHolders.get(position);
        }


        // The cached view is returned whatever convertView was passed in.
        return holder.mView;
    }

    /**
     * View holder for document detail list item.
     */
    public static class ViewHolder {
        View mView;
        TextView label;
        EditText swelement;
        RadioGroup radios;
        Spinner spinner;

        LinearLayout multiedit;

        public ViewHolder(View view) {
            mView = view;
            label = (TextView) view.findViewById(R.id.label);
            swelement = (EditText) view.findViewById(R.id.swelement);
            radios = (RadioGroup) view.findViewById(R.id.radios);
            spinner = (Spinner) view.findViewById(R.id.spinner);
            multiedit = (LinearLayout) view.findViewById(R.id.multiedit);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + label.getText();
        }
    }

    /**
     * Builds the holder, registers it in viewHolders, and fills it according to the field's right
     * type. The if-chain picks the first keyword that fieldRightType contains.
     */
    private ViewHolder createViewHolder(View view, final int position) {
        View v = view;
        if (v == null) {
            // Used only when the caller has no view. This is a different layout from the one
            // setupViewHolders inflates.
            v = LayoutInflater.from(context).inflate(R.layout.list_item_document, null, false);
        }
        ViewHolder holder = new ViewHolder(v);
        viewHolders.put(position, holder);

        DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item = data.get(position);
        holder.label.setText(String.valueOf(item.getLabel()));
        String fieldRightType = item.getFieldRightType();

        // contains is case sensitive, so "readSingleWrite" does not match the "singleWrite" test
        // and reaches its own branch. A null right type throws. A type that matches no branch
        // leaves the row showing only its label.
        if (fieldRightType.contains("onlyRead")) {
        /*
         * onlyRead     只读
         */
            parseContent(item, holder);
        } else if (fieldRightType.contains("singleWrite")) {
        /*
         * singleWrite  单文本框
         */
            holder.swelement.setText(item.getEditElement().toString());
            // swelement shows the raw toString of the edit element. parseEdit also adds the parsed
            // widgets below it.
            parseEdit(item, holder);
        } else if (fieldRightType.contains("multiWrite")) {
        /*
         * multiWrite   多文本框数据
         */
            holder.swelement.setText(item.getEditElement().toString());
            parseEdit(item, holder);
        } else if (fieldRightType.contains("readSingleWrite")) {
        /*
         * readSingleWrite  只读+单行可编辑
         */
            holder.swelement.setVisibility(View.GONE);
            parseContent(item, holder);
            parseEdit(item, holder);

            CloudOALog.d("item.getHiddenElements()" + item.getHiddenElements());
            if (item.getHiddenElements() != null && item.getHiddenElements().size() > 0) {
                for (DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity hiddenElementEntity : item.getHiddenElements()) {
                    String id = hiddenElementEntity.getId();
                    CloudOALog.d("hiddenElementEntity.getId()" + id);
                    // Each hidden element whose id contains "webSignFieldId" gets its own signing
                    // button. The keyed tag is overwritten each time, so multiedit keeps the last
                    // matching id.
                    if (id != null && id.contains("webSignFieldId")) {
                    /*
                     * hiddenElements   隐含字段
                     */
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Button button = new Button(context);
                        button.setText("手写签批");
                        // The lambda captures this loop's entity, so each button opens the
                        // revision dialog for its own hidden element.
                        button.setOnClickListener((v2) -> fragment.showRevisionDialog(hiddenElementEntity));
                        holder.multiedit.addView(button, lp);
                        holder.multiedit.setTag(R.id.WEB_SIGN_ID, id);
                    }
                }
            }
        }

        return holder;
    }

    private void parseEdit(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item, ViewHolder holder) {
        // Accepts an edit element that is an array of items or a single item. Any other JSON shape
        // adds nothing.
        Object editElement = item.getEditElement();

        JsonElement json;
        JSONArray editArray;
        JSONObject editItem = null;

        try {
            // Gson serialises whatever object the model holds, and the result is re-parsed into
            // org.json types so parseEditItem can read it with getJSONObject and optString.
            json = gson.toJsonTree(editElement);
            if (json.isJsonArray()) {
                editArray = new JSONArray(json.toString());

                for (int i = 0; i < editArray.length(); i++) {
                    editItem = editArray.getJSONObject(i);
                    CloudOALog.v("editItem -> " + editItem);
                    parseEditItem(editItem, holder);
                }
            } else if (json.isJsonObject()) {
                // Only the single-object case forces multiedit visible. The array case leaves its
                // visibility to the layout.
                holder.multiedit.setVisibility(View.VISIBLE);
                JSONObject editObject = new JSONObject(json.toString());
                parseEditItem(editObject, holder);
            }
        } catch (Exception e) {
            // An array entry that is not an object throws here, which skips it and every entry
            // after it. Widgets added before the failure stay.
            e.printStackTrace();
        }
    }

    /**
     * Adds one widget to the row, chosen by attribute.type and tagged with attribute.name.
     * getMaxSendDocNum and getMaxRecvDocNum later find values by that tag.
     */
    void parseEditItem(JSONObject editItem, ViewHolder holder) {
        try {
            // An item without an "attribute" object throws, and nothing is added for it.
            JSONObject attribute = editItem.getJSONObject("attribute");
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final String name = attribute.optString("name");
            Spinner spinner;
            EditText editText;
            // A type that matches no case adds no widget.
            switch (attribute.optString("type")) {
                case "text":
                    DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity editElementEntity = gson.fromJson(editItem.toString(),
                            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity.class);
                    CloudOALog.v("text editElementEntity.getData() - " + editElementEntity.getData());
                    editText = new EditText(context);
                    editText.setTag(name);
                    holder.multiedit.addView(editText, lp);
                    // A missing data value shows as an empty box instead of the text "null".
                    editText.setText(editElementEntity.getData() != null ? editElementEntity.getData() : "");
                    break;

                case "textarea":
                    editText = new EditText(context);
                    editText.setTag(name);
                    editElementEntity = gson.fromJson(editItem.toString(),
                            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity.class);
                    CloudOALog.v("textarea editElementEntity.getData() - " + editElementEntity.getData());
                    editText.setText(editElementEntity.getData() != null ? editElementEntity.getData() : "");
                    holder.multiedit.addView(editText, lp);
                    break;

                case "select":
                    // A select item must carry a "data" array of options, or the exception handler
                    // skips the whole item.
                    JSONArray jsonArray = editItem.getJSONArray("data");
                    spinner = parseSelect(jsonArray, name, holder);
                    holder.multiedit.addView(spinner, lp);
                    break;

                case "radio":

                    CloudOALog.v("radio editElementEntity.getData() - ");
                    RadioGroup radioGroup = parseRadio(editItem.getJSONArray("data"), name);
                    holder.multiedit.addView(radioGroup, lp);
                    break;

                case "date":

                    editElementEntity = gson.fromJson(editItem.toString(),
                            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity.class);
                    CloudOALog.v("editElementEntity getData = " + editElementEntity.getData());
                    CloudOALog.v("date editElementEntity.getData() - " + editElementEntity.getData());
                    final EditText dateText = new EditText(context);
                    // Tagged like the other edit widgets, so the date is posted and checked.
                    dateText.setTag(name);
                    // Taps then go to the click listener instead of bringing up the keyboard, so
                    // the date can only be changed through the picker.
                    dateText.setFocusableInTouchMode(false);
                    dateText.setText(editElementEntity.getData() != null ? editElementEntity.getData() : "");
                    dateText.setOnClickListener((v2) -> showDatePickerDialog(dateText));
                    holder.multiedit.addView(dateText, lp);
                    break;
            }

        } catch (Exception e) {
            CloudOALog.v("Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a spinner from option objects with text, value and isChecked. It shows the texts and
     * keeps a text-to-value map for turning the shown text back into the value to send.
     */
    private Spinner parseSelect(JSONArray jsonArray, final String name, ViewHolder holder) {
        List<Boolean> checks = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        /*
         * 用于记录 Spinner text 与 value 的对应关系
         */
        Map<String, String> map = new HashMap<>();

        // An entry that fails getJSONObject is skipped entirely, so texts and checks stay
        // index-aligned. Duplicate texts keep the last value in the map.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                texts.add(jsonArray.getJSONObject(i).optString("text"));

                map.put(jsonArray.getJSONObject(i).optString("text"),
                        jsonArray.getJSONObject(i).optString("value").replace(".0", ""));
                checks.add(jsonArray.getJSONObject(i).optBoolean("isChecked"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Spinner spinner = new Spinner(context);
        spinner.setTag(name);
        // The keyed tag sits next to the plain name tag, so both can be read from the same
        // spinner.
        spinner.setTag(R.id.VALUEMAP, map);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, texts);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);

        /*
         * 设置默认选中项
         */
        for (Boolean check : checks) {
            CloudOALog.v("check = " + check + ", index = " + checks.indexOf(check));
            if (check) {
                spinner.setSelection(checks.indexOf(check));
                break;
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A change to the organ word or document year asks for the next send number. A
                // change to the document type or receive year asks for the next receive number.
                // Other spinners trigger nothing.
                if ("organGenerationWordId".equals(name) || "docYear".equals(name)) {
                    getMaxSendDocNum(holder);
                    return;
                }
                if ("docTypeId".equals(name) || "recYear".equals(name)) {
                    getMaxRecvDocNum(holder);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return spinner;
    }

    /**
     * Builds a radio group from the same option format as parseSelect and stores the text-to-value
     * map under R.id.VALUEMAP.
     */
    private RadioGroup parseRadio(JSONArray nameList, final String name) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setTag(name);

        Map<String, String> map = new HashMap<>();
        Map<String, Boolean> checksMap = new HashMap<>();
        for (int i = 0; i < nameList.length(); i++) {
            try {
                map.put(nameList.getJSONObject(i).optString("text"),
                        nameList.getJSONObject(i).optString("value").replace(".0", ""));
                // When two options share a text, the later entry's value and checked flag replace
                // the earlier ones.
                checksMap.put(nameList.getJSONObject(i).optString("text"), nameList.getJSONObject(i).optBoolean("isChecked"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        radioGroup.setTag(R.id.VALUEMAP, map);

        for (int i = 0; i < nameList.length(); i++) {
            try {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(nameList.getJSONObject(i).optString("text"));
                radioGroup.addView(radioButton, lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*
         * 设置默认选中
         */
        int checked = -1;
        // Looks up each button's checked flag by its text. Because the loop does not stop early,
        // the last checked button wins. Its id is the one the RadioGroup gave the child when it
        // was added.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                Boolean check = checksMap.get(((RadioButton) radioGroup.getChildAt(i)).getText());
                if (check) {
                    checked = radioGroup.getChildAt(i).getId();
                }
            }
        }

        // checked stays -1 when no option is flagged, and the group then starts with nothing
        // selected.
        if (checked != -1) {
            radioGroup.check(checked);
        }
        return radioGroup;
    }

    /**
     * Reads the current values of the row's widgets and posts the organ word and year to the
     * send-number endpoint, together with the fragment's document id.
     */
    private void getMaxSendDocNum(ViewHolder holder) {
        this.sendDocNumHolder = holder;
        RequestParams params = new RequestParams();
        for (int i = 0; i < holder.multiedit.getChildCount(); i++) {
            View view = holder.multiedit.getChildAt(i);
            Object tag = view.getTag();
            String value = "";
            // EditText is tested first as a TextView. Spinner and RadioGroup are not TextViews, so
            // they reach their own branches. Signing buttons also match, but they have no plain
            // tag and are ignored.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                value = "" + textView.getText();
            } else if (view instanceof RadioGroup) {
                RadioButton checkedButton = (RadioButton) view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                value = checkedButton != null ? "" + checkedButton.getText() : "";
                Map getMap = (HashMap) view.getTag(R.id.VALUEMAP);
                if (getMap != null) {
                    // The shown text is swapped for its mapped value. A text missing from the map
                    // gives null.
                    value = (String) getMap.get(value);
                }
            } else if (view instanceof Spinner) {
                value = ((Spinner) view).getSelectedItem() != null ? ((Spinner) view).getSelectedItem().toString() : "";
                Map getMap = (HashMap) view.getTag(R.id.VALUEMAP);
                if (getMap != null) {
                    value = (String) getMap.get(value);
                }
            }

            if (tag != null) {
                switch (tag.toString()) {
                    case "organGenerationWordId":
                        // With no usable organ word (null, empty, or the fixed text compared
                        // here), the method returns and no request is sent.
                        if (value == null || value.isEmpty() || value.equals("机关代字")) {
                            return;
                        } else {
                            params.put(tag.toString(), value);
                        }
                        break;

                    case "docYear":
                        params.put(tag.toString(), value);
                        break;
                }
            }
        }

        params.put("sendDocId", this.fragment.id1);
        // Rebuilt so that each request carries a new timestamp. The same string is also passed as
        // postRequest's third argument.
        HOST_SEND_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_SEND_MAXDOCNUM + "?etc=" + Util.getTimestamp();
        fragment.postRequest(HOST_SEND_MAXDOCNUM, params, HOST_SEND_MAXDOCNUM);
    }

    /**
     * The receive-side version of getMaxSendDocNum. It forwards docTypeId and recYear as read,
     * with no early return, plus the fragment's document id.
     */
    private void getMaxRecvDocNum(ViewHolder holder) {
        this.recvDocNumHolder = holder;
        RequestParams params = new RequestParams();
        for (int i = 0; i < holder.multiedit.getChildCount(); i++) {
            View view = holder.multiedit.getChildAt(i);
            Object tag = view.getTag();
            String value = "";
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                value = "" + textView.getText();
            } else if (view instanceof RadioGroup) {
                RadioButton checkedButton = (RadioButton) view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                value = checkedButton != null ? "" + checkedButton.getText() : "";
                Map getMap = (HashMap) view.getTag(R.id.VALUEMAP);
                if (getMap != null) {
                    value = (String) getMap.get(value);
                }
            } else if (view instanceof Spinner) {
                value = ((Spinner) view).getSelectedItem() != null ? ((Spinner) view).getSelectedItem().toString() : "";
                Map getMap = (HashMap) view.getTag(R.id.VALUEMAP);
                if (getMap != null) {
                    value = (String) getMap.get(value);
                }
            }

            if (tag != null) {
                switch (tag.toString()) {
                    case "docTypeId":
                        params.put(tag.toString(), value);
                        break;

                    case "recYear":
                        params.put(tag.toString(), value);
                        break;
                }
            }
        }

        params.put("receiveDocumentId", this.fragment.id1);
        // Rebuilt so that each request carries a new timestamp, as on the send side.
        HOST_RECV_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_RECV_MAXDOCNO + "?etc=" + Util.getTimestamp();
        fragment.postRequest(HOST_RECV_MAXDOCNUM, params, HOST_RECV_MAXDOCNUM);
    }

    /**
     * Date picker dialog that always opens on the current date, whatever the target field already
     * shows, and writes the chosen date into the attached TextView.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Set only through setDateView and not saved in arguments or instance state, so a dialog
         * recreated by the system has no target.
         */
        public TextView date;

        public void setDateView(TextView tv) {
            date = tv;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0. Picking month index 0 and day 5 writes "<year>-1-5",
            // with no zero padding.
            month++;
            CloudOALog.v(year + "-" + month + "-" + day);
            // With no target view, the picked date is only logged.
            if (date != null) {
                CloudOALog.v("date instance = " + date);
                date.setText(year + "-" + month + "-" + day);
            }
        }
    }

    /**
     * context must be an AppCompatActivity, because the dialog is shown through its support
     * fragment manager.
     */
    public void showDatePickerDialog(TextView tv) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateView(tv);
        newFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * 只读内容
     *
     * @param item
     * @param holder
     */
    void parseContent(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item, ViewHolder holder) {
        // Text sizes in sp: the larger one for content lines, the smaller one for the name and
        // date under each comment.
        Float sizeOfLong = 22F;
        Float sizeOfShort = 19.5F;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // When the read element has no data, nothing is added. A null read element throws.
        if (item.getReadElement().getData() != null) {

            String content = "" + item.getReadElement().getData();

            // Numeric text accepted by Util.isFloatPointNumber loses its trailing zeros, e.g. "3.0"
            // becomes "3" and "2.90" becomes "2.9"; the digits are kept as sent.
            if (Util.isFloatPointNumber(content)) {
                try {
                    content = new BigDecimal(content.trim()).stripTrailingZeros().toPlainString();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            CloudOALog.v("item.getReadElement().getDataType() -> " + item.getReadElement().getDataType());
            String dataType = item.getReadElement().getDataType();
            if (dataType.contains("list")) {
                // Reads content in the "[a, b]" form and shows "a" and "b" as separate lines.
                // Brackets inside an item are removed too, and an item that contains ", " is
                // split.
                String[] split = content.replace("[", "").replace("]", "").split(", ");
                for (String aSplit : split) {
                    TextView tv = new TextView(context);
                    tv.setText(aSplit);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfLong);
                    holder.multiedit.addView(tv, lp);
                }
            } else if (dataType.contains("comment")) {
                try {
                    List<Comment> comments;
                    // The content is parsed as a JSON array of Comment objects. A parse failure
                    // skips to the handler, and any views already added stay.
                    comments = com.alibaba.fastjson.JSON.parseObject(content,
                            new TypeReference<List<Comment>>() {
                            });

                    boolean isGetWebSignId = false;

                    for (Comment comment : comments) {
                        // Only the first comment adds the hidden image and decides the field name
                        // that tags multiedit and is registered with the fragment.
                        if (!isGetWebSignId) {
                            ImageView imageView = new ImageView(context);

                            imageView.setImageResource(R.drawable.about);
                            imageView.setVisibility(View.GONE);

                            holder.multiedit.addView(imageView, lp);
                            holder.multiedit.setTag(comment.getField());
                            fragment.addFieldName(comment.getField());
                            isGetWebSignId = true;
                        }

                        TextView tv = new TextView(context);
                        tv.setText(comment.getContent());
                        tv.setPadding(0, 8, 0, 8);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfLong);
                        holder.multiedit.addView(tv, lp);
                        // The name and date line is added only under comments with non-blank text
                        // or a web-sign id. Its date uses yyyy-MM-dd.
                        if ((comment.getContent() != null && comment.getContent().trim().length() > 0)
                                || (comment.getWebSignFieldId() != null && !TextUtils.isEmpty(comment.getWebSignFieldId()))) {
                            String name = String.format(Locale.CHINESE, "%s %s",
                                    comment.getDealPersonName(),
                                    DateUtils.timeStamp2Date(comment.getDealDate(), "yyyy-MM-dd"));
                            TextView tv2 = new TextView(context);
                            tv2.setText(name);
                            tv2.setPadding(0, 0, 48, 0);
                            tv2.setGravity(Gravity.RIGHT);
                            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfShort);
                            tv2.setTextColor(context.getResources().getColor(R.color.md_black));
                            holder.multiedit.addView(tv2, lp);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TextView tv = new TextView(context);
                // Any other data type is shown as HTML, so markup in the content is rendered and
                // not shown as plain text.
                tv.setText(Html.fromHtml(content));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfLong);

                holder.multiedit.addView(tv, lp);
            }
        }
    }
}
