/*
 * A TextView that turns markers of the form [img src=name/] into images. Every setText passes
 * through getTextWithImages, and addImages finds markers with PATTERN. It looks each name up in
 * the shared static map DocumentBaseDetailFragment.sFieldEntityMap and lays an ImageSpan built
 * from CommonUtil.getShowBitmap over the marker. updateImages removes markers whose names are not
 * in the map, stores the width, then sets the text again so the remaining markers are drawn at
 * that width.
 */
package cn.brilelix.goa.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import cn.brilelix.goa.document.CommonUtil;
import cn.brilelix.goa.document.DocumentBaseDetailFragment;
import cn.brilelix.goa.utils.CloudOALog;

import com.almetix.iapprevision_iwebrevision.FieldEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 支持显示文本和图片混排的TextView，解析图片语法[img src=fieldName/]，fieldName为DocumentBaseDetailFragment.sFieldEntityMap中的键
 */
public class TextViewWithImages extends AppCompatTextView {
    /**
     * \Q and \E make the brackets literal. Group 1 takes a name of letters, digits, underscore or
     * hyphen, so "[img src=sign_1/]" yields "sign_1", while a name with a space does not match.
     */
    public final String PATTERN = "\\Q[img src=\\E([a-zA-Z0-9_\\-]+?)\\Q/]\\E";

    private final String DRAWABLE = "drawable";

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a plain String, so any spans already in the text are dropped here and rebuilt by the
     * following setText.
     */
    private CharSequence filterNoImages(CharSequence text) {
        Pattern p = Pattern.compile(PATTERN);
        Spannable spannableString = Spannable.Factory.getInstance().newSpannable(text);
        Matcher matcher = p.matcher(spannableString);

        List<String> noImageList = new ArrayList<>();
        while (matcher.find()) {
            CharSequence token_id = spannableString.subSequence(matcher.start(1),
                    matcher.end(1));
            String tokenStr = token_id.toString().trim();
            // With no map, every marker's name is collected, so all markers are stripped.
            if(DocumentBaseDetailFragment.sFieldEntityMap == null || DocumentBaseDetailFragment.sFieldEntityMap.isEmpty()) {
                noImageList.add(tokenStr);
                continue;
            }
            FieldEntity fieldEntity = DocumentBaseDetailFragment.sFieldEntityMap.get(tokenStr);
            if(fieldEntity == null) {
                noImageList.add(tokenStr);
            }
        }

        String resutString = text.toString();
        Log.d("OLD text -> ", resutString);
        for (String id : noImageList) {
            Log.d("id -> ", id);
            // Removes every occurrence of that exact marker. A name listed twice only repeats a
            // replace that then finds nothing.
            resutString = resutString.replace("[img src="+id+"/]", "");
        }
        Log.d("text -> ", resutString);
        return resutString;
    }

    /**
     * The result is the same Spannable whether or not addImages changed anything.
     */
    private Spannable getTextWithImages(Context context, CharSequence text) {
        Spannable spannableString = Spannable.Factory.getInstance()
                .newSpannable(text);
        if (addImages(context, spannableString)) {
            return spannableString;
        }
        return spannableString;
    }

    private boolean addImages(Context context, Spannable spannableString) {
        Pattern p = Pattern.compile(PATTERN);
        Matcher matcher = p.matcher(spannableString);
        boolean hasChanges = false;

        while (matcher.find()) {
            boolean set = true;
            // Checks image spans already over this marker. If one reaches outside the marker, the
            // marker is left alone; spans lying wholly inside are removed so the new span does not
            // stack on them.
            ImageSpan[] spans = spannableString.getSpans(
                    matcher.start(),
                    matcher.end(), ImageSpan.class);

            for (ImageSpan span : spans) {
                if (spannableString.getSpanStart(span) < matcher.start() || spannableString.getSpanEnd(span) > matcher.end()) {
                    set = false;
                    break;
                } else {
                    spannableString.removeSpan(span);
                }
            }

            CharSequence token_id = spannableString.subSequence(matcher.start(1),
                    matcher.end(1));

            if (set) {
                hasChanges = true;
                // hasChanges is already true here even if no image is added because the map is
                // empty.
                if(DocumentBaseDetailFragment.sFieldEntityMap == null || DocumentBaseDetailFragment.sFieldEntityMap.isEmpty()) continue;
                String tokenStr = token_id.toString().trim();
                CloudOALog.d("fieldName = " + tokenStr);
                FieldEntity fieldEntity = DocumentBaseDetailFragment.sFieldEntityMap.get(tokenStr);
                // an unknown field is left as it is, and later markers are still replaced
                if(fieldEntity == null) continue;
                // fieldWidth is 0 until updateImages sets it. A null bitmap leaves the marker text
                // visible.
                Bitmap showBitmap = CommonUtil.getShowBitmap(fieldEntity.getFieldName(), fieldEntity.getRevisionList(), fieldWidth);
                if(showBitmap == null) continue;
                // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the marker does not join
                // the image span.
                spannableString.setSpan(makeImageSpan(context, showBitmap), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return hasChanges;
    }

    private ImageSpan makeImageSpan(Context context, int resourceId) {
        Drawable d = context.getResources().getDrawable(resourceId);
        return new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
    }

    private ImageSpan makeImageSpan(Context context, Bitmap bitmap) {
        return new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Always forces SPANNABLE, whatever type was asked for, so the image spans are kept.
        super.setText(getTextWithImages(getContext(), text),
                BufferType.SPANNABLE);
    }

    int fieldWidth = 0;
    public void updateImages(int fieldWidth) {
        CharSequence filterText = filterNoImages(getText());
        // The width must be set before setText, because addImages reads fieldWidth during it.
        this.fieldWidth = fieldWidth;
        setText(filterText);
    }
}
