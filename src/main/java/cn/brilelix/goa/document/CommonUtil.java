/*
 * Holds static UI helpers and signature-image helpers. showMyDialog builds a spinner progress
 * dialog and returns it without showing it. showToast reuses one shared Toast. getOrgFieldBitmap
 * and getShowBitmap delete the PNG file named after the field id on external storage. They pass
 * each entity's cut signature image to overlapBitmapToFile with that path, then read the file back
 * if it exists. getShowBitmap also scales down any image wider than the given width first.
 */
package cn.brilelix.goa.document;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.File;
import java.util.List;

public class CommonUtil {

    /**
     * This is shared by all calls. It is created with the first caller's context; later calls only
     * change its text and show it again.
     */
    private static Toast toast;
    /**
     * The dialog is not shown here, so the caller must call show(). Since it is not cancelable,
     * the back key does not close it and the caller must dismiss it.
     */
    public static ProgressDialog showMyDialog(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * An empty or null list returns null and leaves any existing file alone. Otherwise the old
     * file is deleted first, so the loop starts with no file at that path.
     */
    public static Bitmap getOrgFieldBitmap(String filed_id,List<RevisionEntity> list) {
        String save_path = Environment.getExternalStorageDirectory() + "/revision_"
                +filed_id+".png";
        Bitmap all_user_bitmap = null;
        if (list != null && list.size() > 0) {
            File file = new File(save_path);
            if(file.exists()){
                file.delete();
            }
            // Each entity's signature goes through cutImage with true, and each non-null result is
            // passed to overlapBitmapToFile with the same path. A null getSign_bitmap would throw
            // in the log call before cutImage.
            for (RevisionEntity entity : list) {
                Log.d("tbz","revision bitmap = "+entity.getSign_bitmap().getHeight());
                all_user_bitmap = iAppRevisionUtil.cutImage(entity.getSign_bitmap(), true);
                if (all_user_bitmap != null) {
                    Log.d("tbz","all_user_bitmap = "+all_user_bitmap.getHeight());
                    iAppRevisionUtil.overlapBitmapToFile(save_path, all_user_bitmap);
                }
            }
            // If the file exists, its contents are returned. If not, the last cut image from the
            // loop is returned, which may be null.
            if(file.exists()){
                all_user_bitmap = iAppRevisionUtil.getBitmapFromFile(file);
            }

        }
        return all_user_bitmap;
    }

    /**
     * Works like getOrgFieldBitmap, but each cut image wider than width is scaled first.
     */
    public static Bitmap getShowBitmap(String filed_id,List<RevisionEntity> list,int width) {
        String save_path = Environment.getExternalStorageDirectory() + "/revision_"
                +filed_id+".png";
        Bitmap all_user_bitmap = null;
        if (list != null && list.size() > 0) {
            File file = new File(save_path);
            if(file.exists()){
                file.delete();
            }
            for (RevisionEntity entity : list) {
                Log.d("tbz","revision bitmap = "+entity.getSign_bitmap().getHeight());
                all_user_bitmap = iAppRevisionUtil.cutImage(entity.getSign_bitmap(), true);
                if (all_user_bitmap != null) {
                    Log.d("tbz","all_user_bitmap = "+all_user_bitmap.getHeight());
                    // The scale factor is width over the image width, e.g. width 300 and an image
                    // 600 wide gives 0.5. Images at or under width are passed on unscaled.
                    if (all_user_bitmap.getWidth()>width) {
                        all_user_bitmap = iAppRevisionUtil.scaleBitmap(
                                all_user_bitmap,(float)width/all_user_bitmap.getWidth());
                    }
                    Log.d("tbz","all_user_bitmap11 = "+all_user_bitmap.getHeight());
                    iAppRevisionUtil.overlapBitmapToFile(save_path, all_user_bitmap);
                }
            }
            if(file.exists()){
                all_user_bitmap = iAppRevisionUtil.getBitmapFromFile(file);
            }

        }
        return all_user_bitmap;
    }


}
