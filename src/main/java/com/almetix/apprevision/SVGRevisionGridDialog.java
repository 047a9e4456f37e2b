/*
 * Shows a modal handwriting dialog in grid mode, where each stroke group the revision view
 * captures comes back through a Handler and is scaled and inserted into a line-based edit view.
 * Setters called before showRevisionWindow fix the background bitmap, stamp, line count, cut type
 * and time-text spacing that the dialog reads later. The buttons edit the inserted content, open a
 * pen-settings dialog or cancel. Save applies the stamp mode and time-text layout, then has the
 * edit view build the grid SVG file and forwards its results to the registered
 * OnFinishSVGListener.
 */
package com.almetix.apprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.brilelix.goa.R;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionEditView;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简单套打和网格编辑手写界面类
 */
public class SVGRevisionGridDialog extends CommonDialog implements android.view.View.OnClickListener {
	/**
	 * Picks which setGridStyle* call initDialogListener makes on the revision view, so it controls
	 * how much of each captured stroke area is kept.
	 */
	public enum CutTypeInGridStype {
		/**
		 * 不保存全部区域
		 */
		VALID,
		/**
		 * 保存上下边界
		 */
		LEFTANDRIGHT,
		/**
		 * 保存全部区域，需要计算边界
		 */
		LEFTANDRIGHT_CALC
	}

	/**
	 * Stored on each showRevisionWindow call; it is not read anywhere in the class.
	 */
	private boolean isDebug;

	private AlertDialog revision_dialog;
	private iAppRevisionView revisionView;
	private iAppRevisionEditView editText;
	private Button save_btn;
	private Button cancel_btn;
	private Button clear_btn;
	private Button enter_btn;
	private Button space_btn;
	private Button setting_btn;
	private Button undo_btn;
	private View dialog_view;
	private String fieldName;
	private DisplayMetrics dm;
	// 用于抠字符边界手写
	private CutTypeInGridStype cutType = CutTypeInGridStype.LEFTANDRIGHT_CALC;
	private Activity activity;
	/**
	 * Passed to createGridSVGFile on save; defaults to 12 unless setLineCount changes it.
	 */
	private int line_count = 12;
	private String userName;
	private String copyRight;
	private float textSize;// 时间签名字体大小
	private int timeTopSpace;
	private int timeBottomSpace;
	private Bitmap stamp_bmp;
	private Bitmap guideViewBgBmp = null;
	private StampMode stampMode;
	private OnFinishSVGListener finishListener;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            上下文实例
	 * @param user
	 *            Appkey
	 * @param uniqueID
	 *            用户ID
	 * @param field
	 *            存放参数序列化
	 */
	public SVGRevisionGridDialog(Activity activity, String user, String uniqueID, String field) {
		this.activity = activity;
		this.copyRight = user;
		this.userName = uniqueID;
		this.dm = activity.getResources().getDisplayMetrics();
		this.fieldName = field;
		// Defaults scale with screen density; at density 2.0 that is 40px text, 4px top gap and
		// 2px bottom gap, and setSpace can replace all three.
		textSize = dm.density * 20;
		timeTopSpace = (int) (2 * dm.density);
		timeBottomSpace = (int) (1 * dm.density);
	}

	/**
	 * 显示编辑对话框
	 * 
	 * @param debug
	 *            是否为调试模式
	 * @param mode
	 *            印章模式
	 */
	public void showRevisionWindow(boolean debug, StampMode mode) {
		// Returning early while the dialog is visible stops a second dialog and a second set of
		// views from being built over the first.
		if ((revision_dialog != null) && (revision_dialog.isShowing())) {
			return;
		}
		this.stampMode = mode;
		this.isDebug = debug;

		// The layout is inflated again on every open, so the view and button fields always point
		// at the newest dialog.
		dialog_view = LayoutInflater.from(activity).inflate(R.layout.intersected_dialog, null);

		// Must run before initDialogListener, which reads revisionView and the button fields this
		// call fills in.
		initDialogView(dialog_view);

		revision_dialog = new AlertDialog.Builder(activity).create();
		revision_dialog.setView(dialog_view);
		revision_dialog.show();
		// Back-press and outside taps cannot close the dialog; only the cancel button or a
		// non-empty save dismisses it.
		revision_dialog.setCancelable(false);

		initDialogListener();

	}

	private void initDialogView(View dialog_view) {
		revisionView = (iAppRevisionView) dialog_view.findViewById(R.id.demo_get_revision);
		editText = (iAppRevisionEditView) dialog_view.findViewById(R.id.revisionEditView);
		// Line height is 100dp, and the Handler uses it as the largest size an inserted stroke
		// bitmap may have.
		editText.setLineHeight((int) (100 * dm.density));
		setting_btn = (Button) dialog_view.findViewById(R.id.set_btn);

		save_btn = (Button) dialog_view.findViewById(R.id.save_btn);
		// Save stays disabled until the Handler gets its first stroke message.
		this.save_btn.setEnabled(false);
		cancel_btn = (Button) dialog_view.findViewById(R.id.cancel_btn);
		clear_btn = (Button) dialog_view.findViewById(R.id.clear_btn);
		undo_btn = (Button) dialog_view.findViewById(R.id.undo_btn);
		space_btn = (Button) dialog_view.findViewById(R.id.space_btn);
		enter_btn = (Button) dialog_view.findViewById(R.id.enter_btn);
	}

	private void initDialogListener() {
		// The offLineUrl overload is used only when a non-empty URL is set.
		if (TextUtils.isEmpty(offLineUrl)) {
			this.revisionView.setCopyRight(activity, copyRight);
		} else {
			this.revisionView.setCopyRight(activity, copyRight, offLineUrl);
		}

		// A new MyHandler is given to each dialog instance; it receives the captured stroke
		// bitmaps.
		this.revisionView.setRevisionHandler(new MyHandler());

		this.revisionView.configSign(Color.BLACK, dm.density * 10, 0);

		// With a background bitmap, an explicit size is applied only when both stored dimensions
		// are positive. Without one, the view is sized to two thirds of screen width, for example
		// 720px on a 1080px screen.
		if (this.guideViewBgBmp != null) {
			if ((this.revision_view_width > 0) && (this.revision_view_height > 0)) {
				this.revisionView.setShowSize(this.revision_view_width, this.revision_view_height);
			}
			this.revisionView.setGridStyle(true, this.guideViewBgBmp);
		} else {
			this.revisionView.setShowSize((int) (dm.widthPixels / 1.5));
			this.revisionView.setGridStyle(true);
		}

		this.revisionView.setGridStyleAutoSaveTime(500L);

		// LEFTANDRIGHT only turns on top-and-bottom saving and does not call
		// setGridStyleSaveAllArea at all.
		if (this.cutType == CutTypeInGridStype.VALID) {
			this.revisionView.setGridStyleSaveAllArea(false);
		} else if (this.cutType == CutTypeInGridStype.LEFTANDRIGHT) {
			this.revisionView.setGridStyleSaveTopAndBottom(true);
		} else if (this.cutType == CutTypeInGridStype.LEFTANDRIGHT_CALC) {
			// 表示需要抠出边界
			this.revisionView.setGridStyleSaveAllArea(true);
		}

		this.save_btn.setOnClickListener(this);
		this.cancel_btn.setOnClickListener(this);
		this.clear_btn.setOnClickListener(this);
		this.undo_btn.setOnClickListener(this);
		this.space_btn.setOnClickListener(this);
		this.enter_btn.setOnClickListener(this);
		this.setting_btn.setOnClickListener(this);
	}

	/*****************************************
	 * Function：套打模式、网格模式编辑图片，需要定义底层注册票据位置
	 *****************************************/
	public void setRevisionGridBitmap(Bitmap guideViewBgBmp) {
		this.guideViewBgBmp = guideViewBgBmp;
	}

	/*****************************************
	 * Modify：网格模式生成SVG格式的时候，当一行下面有几行，为了方便切割 Sample：输入4
	 *****************************************/
	public void setLineCount(int count) {
		this.line_count = count;
	}

	/*****************************************
	 * Function：加载印章 Modify：用于套打模式、网格模式
	 *****************************************/
	public void setStampBitmap(Bitmap bitmap) {
		stamp_bmp = bitmap;
	}

	/*****************************************
	 * Function：用于设置根据文字的左边与右边裁剪，类型
	 *****************************************/
	public void setCutType(CutTypeInGridStype type) {
		this.cutType = type;
	}

	public Bitmap getStampBitmap() {
		if (stamp_bmp == null) {
			// Loaded lazily from resources the first time no stamp was set, then cached in
			// stamp_bmp.
			stamp_bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.word_name_kg);
		}
		return stamp_bmp;
	}

	/*****************************************
	 * Function：自适应对齐模式，需要设置自适应装配时添加的签字时间的大小
	 *****************************************/
	public void setSpace(float textSize, int timeTopSpace, int timeBottomSpace) {
		this.textSize = textSize;
		this.timeTopSpace = timeTopSpace;
		this.timeBottomSpace = timeBottomSpace;
	}

	private void save() {
		// When nothing has been written, a toast is shown and the dialog stays open.
		if (editText.isEmpty()) {
			Toast.makeText(this.activity, "没有签批数据，不需要保存", Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.revision_dialog != null) {
			this.revision_dialog.dismiss();
		}
		this.revisionView.setStampTextBottomSpace(timeBottomSpace);
		this.revisionView.setBgIsWhite(false);
		// IMGNULL and IMGTEXT use the stamp bitmap, NULLTEXT uses today's date as yyyy-MM-dd, and
		// TEXTTEXT clears both. A null stampMode leaves whatever was set before.
		if (stampMode != null) {
			if (stampMode == StampMode.IMGNULL) {
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(" ");
			} else if (stampMode == StampMode.IMGTEXT) {
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(null);
			} else if (stampMode == StampMode.NULLTEXT) {
				revisionView.setSVGStampBitmap(null);
				editText.setEditStampText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			} else if (stampMode == StampMode.TEXTTEXT) {
				revisionView.setSVGStampBitmap(null);
				editText.setEditStampText(null);
			}
		}
		EditTextLineInfo mTextPrefInfo = this.revisionView.getStampTextPrefInfo(textSize, Color.BLACK);
		float w = mTextPrefInfo.getWidth();
		Paint.Align mAlign = Paint.Align.LEFT;
		// Left alignment starts the time text at its own measured width. Right alignment anchors
		// it at loadBitmapSize, or at the screen width when that is not positive.
		int startX = (int) w;
		if (stampAlign == iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT) {
			float scaleBitmapWidth = loadBitmapSize > 0 ? (loadBitmapSize) : (dm.widthPixels);
			startX = (int) scaleBitmapWidth;
			mAlign = Paint.Align.RIGHT;
		}
		this.revisionView.setTimeTextInfo(startX, (int) mTextPrefInfo.getHeight(), timeTopSpace,
				(int) mTextPrefInfo.getTextSize(), mTextPrefInfo.getTextColor(), mAlign, contentFace);
		// 保存时设置加载图片的尺寸
		editText.setLoadBitmapSize(loadBitmapSize);

		editText.createGridSVGFile(activity, line_count, userName, fieldName, this.isAddStamp, this.isBuildHistoryData,
				new CreateFinishCallBack() {
					@Override
					public void getCurrentSign(Bitmap bitmap) {
						if (SVGRevisionGridDialog.this.finishListener != null) {// 当新建或者编辑的时候 需要执行的操作
							Bitmap mHandBitmap = bitmap;
							// The signature bitmap is scaled down only when a positive
							// loadBitmapSize is narrower than it, and then passed on with the tag
							// "0".
							if ((bitmap.getWidth() > loadBitmapSize) && (loadBitmapSize > 0)) {
								mHandBitmap = iAppRevisionUtil.scaleBitmap(bitmap, loadBitmapSize / bitmap.getWidth());
							}
							SVGRevisionGridDialog.this.finishListener.setOnFinish(SVGRevisionGridDialog.this.revisionView, mHandBitmap, "0");// 粘贴图片

						}
					}

					@Override
					public void getUploadData(SavingRevisionEntity data) {
						if (SVGRevisionGridDialog.this.finishListener != null) {// 保存数据，准备返回
							SVGRevisionGridDialog.this.finishListener.getUploadData(data);
						}
					}

					@Override
					public void getTotalSign(Drawable mSign) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			this.save();
		} else if (v.getId() == R.id.cancel_btn) {
			// Cancel stops the revision handler before dismissing, so no stroke messages arrive
			// after the dialog closes.
			this.revisionView.cancelRevisionHandler();
			if (this.revision_dialog != null) {
				this.revision_dialog.dismiss();
			}
		} else if (v.getId() == R.id.clear_btn) {
			this.editText.clearEditText();
		} else if (v.getId() == R.id.undo_btn) {
			this.editText.undoEditText();
		} else if (v.getId() == R.id.space_btn) {
			// The space width is reset to 10 before every inserted space.
			this.editText.setSpaceSize(10);
			this.editText.spaceEditText();
		} else if (v.getId() == R.id.enter_btn) {
			this.editText.enterEditText();
		} else if (v.getId() == R.id.set_btn) {
			RevisionSettingDialog mRevisionSettingDialog = new RevisionSettingDialog(activity,
					new RevisionSettingDialog.OnSignChangedListener() {
						@Override
						public void changed(int signColor, int signSize, int signTypeVal) {
							SVGRevisionGridDialog.this.revisionView.configSign(signColor, signSize, signTypeVal);
						}
					});
			mRevisionSettingDialog.setProgress(30);
			// Settings are stored under keys prefixed with the field name; field "memo" gives
			// "memosign_color", so each field keeps its own pen settings.
			mRevisionSettingDialog.setKeyName(this.fieldName + "sign_color", this.fieldName + "sign_type",
					this.fieldName + "sign_size");
			mRevisionSettingDialog.show();
		}
	}

	/**
	 * Function：判断图片的是否需要缩放
	 **/
	private float getFitScale(Bitmap bitmap, float MaxSize) {
		// Returns the smaller of the two axis scales so that both sides fit within MaxSize. For a
		// 200x50 bitmap and MaxSize 100, hscale stays 1.0, wscale becomes 0.5, and 0.5 is
		// returned.
		float hscale = 1.0f, wscale = 1.0f;
		if (bitmap.getHeight() > MaxSize) {
			hscale = MaxSize / bitmap.getHeight();
		}

		if (bitmap.getWidth() > MaxSize) {
			wscale = MaxSize / bitmap.getWidth();
		}

		return (hscale > wscale) ? wscale : hscale;
	}

	/*****************************************
	 * Function：回调主函数入口
	 *****************************************/
	public void setOnFinishListener(OnFinishSVGListener listener) {
		this.finishListener = listener;
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Only message code 2015 is handled; any other code is ignored. The first such message
			// also enables Save.
			if (message.what == 2015) {
				SVGRevisionGridDialog.this.save_btn.setEnabled(true);
				Bundle bundle = message.getData();
				Bitmap mScaleBitmap = null;
				Bitmap bitmap = bundle.getParcelable("bitmap");
				if (bitmap != null) {
					float hscale = SVGRevisionGridDialog.this.getFitScale(bitmap,
							SVGRevisionGridDialog.this.editText.getLineHeight());
					// A scale of exactly 1.0 means the bitmap already fits within the line height,
					// so it is inserted unscaled.
					if (hscale != 1.0f) {
						mScaleBitmap = SVGRevisionGridDialog.this.editText.scaleBitmap(bitmap, hscale);
					} else {
						mScaleBitmap = bitmap;
					}
					SVGRevisionGridDialog.this.editText.insertScaleBitmap(mScaleBitmap);
				}

			}
		}
	};
}
