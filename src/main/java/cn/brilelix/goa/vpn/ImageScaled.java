/*
 * Enlarges a captcha bitmap and shows it in an ImageView after a JPEG re-encode. ShowScaledGid
 * scales the image by a fixed 8 horizontally and 9 vertically, then passes it to CompressImage,
 * which lowers the JPEG quality to shrink it.
 */
package cn.brilelix.goa.vpn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/*
 * 说明：Garneza SDK 应用 VPN后，验证码缩放显示实现
 */
public class ImageScaled {
	private static String TAG = ImageScaled.class.getSimpleName();
	//将验证码按固定比例放大后压缩显示
	public static void ShowScaledGid(ImageView mImageView, Object objGidImage) {
		// objGidImage must be a Bitmap; null leaves the view unchanged.
		if(null == objGidImage) return ;
		Bitmap gidImage = (Bitmap)objGidImage;
		mImageView.setImageBitmap(gidImage);
		float ratiox=8;   //比例
		float ratioy=9;   //比例
		//乘以放大倍数
		Matrix matrix=new Matrix();
		matrix.postScale(ratiox, ratioy);
		
		// Example: a 60x20 captcha becomes 480x180.
		Bitmap bitmap2=Bitmap.createBitmap(gidImage, 0, 0, gidImage.getWidth(), gidImage.getHeight(), matrix, true);
		mImageView.setImageBitmap(CompressImage(bitmap2));
		// The view holds the bitmap decoded by CompressImage, not bitmap2, so recycling the
		// intermediate image does not blank the view.
		if(bitmap2 != null && !bitmap2.isRecycled()) {
			//释放放大后的中间图片
			bitmap2.recycle();
		}
		System.gc();// 提醒垃圾回收
	}
	/**
	 * 压缩图片大小到5KB以内（质量不低于90）
	 * */
	private static Bitmap CompressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		Log.i(TAG,"[compressImage]image size=="+ baos.toByteArray().length/1024);
		int options = 100;
		// Sizes are whole KB rounded down, so 5.9 KB already passes. The first pass re-encodes at
		// 100 and the second at 90; after that options is 80 and the loop stops, so quality never
		// goes below 90. The quality logged below is 10 lower than the last one actually used
		// whenever the loop ran.
		while ( (baos.toByteArray().length / 1024) >5 && options >= 90) {
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options-=10;
		}

		Log.i(TAG,"[compressImage]compress quality=="+options + "...image size=="+ baos.toByteArray().length/1024);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}
}
