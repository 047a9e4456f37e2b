/*
 * Supplies images for HTML text shown in a TextView. Each getDrawable call returns a placeholder
 * drawable at once and starts an asynchronous Universal Image Loader fetch. The returned
 * UrlDrawable draws whatever inner drawable it holds, so when the fetch completes, the listener
 * swaps in the loaded bitmap, scaled down to the TextView's width if needed, and makes the
 * TextView taller to give the image room. The caller-supplied map records which image URLs have
 * already added height; getters that receive the same map share that record.
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Random;

public class UILImageGetter implements Html.ImageGetter {
    Context context;
    TextView container;
    HashMap<String, Integer> urlHash;
    /**
     * Overwritten on every getDrawable call; each listener keeps its own reference, so this field
     * holds only the latest placeholder.
     */
    UrlDrawable urlDrawable;

    public UILImageGetter(View t, Context c, HashMap<String, Integer> h) {
        super();
        context = c;
        // The cast requires t to be a TextView, or construction throws ClassCastException.
        container = (TextView) t;
        urlHash = h;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The icon resource must load as a BitmapDrawable for this cast to succeed.
        BitmapDrawable defaultDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.icon);
        urlDrawable = new UrlDrawable(context.getResources(), defaultDrawable.getBitmap());
        urlDrawable.drawable = defaultDrawable;

        UILImageGetter.SimpleListener simpleListener = new UILImageGetter.SimpleListener(urlDrawable);
        // ImageLoader must have been initialized before this call.
        ImageLoader.getInstance().loadImage(source, simpleListener);
        return urlDrawable;
    }

    private class UrlDrawable extends BitmapDrawable {
        /**
         * Swapped by the listener once the image loads; draw delegates to it.
         */
        public Drawable drawable;

        public UrlDrawable(Resources res, String filepath) {
            super(res, filepath);
            drawable = new BitmapDrawable(res, filepath);
        }

        public UrlDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
            drawable = new BitmapDrawable(res, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            CloudOALog.d("drawable = " + drawable);
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Resizes the loaded image to the container and grows the container to fit it
     */
    private class SimpleListener extends SimpleImageLoadingListener {

        UrlDrawable urlDrawable;

        public SimpleListener(UrlDrawable urlDrawable) {

            this.urlDrawable = urlDrawable;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Read when loading completes; it is 0 if the TextView has not been laid out yet.
            final int containerHeight = container.getHeight();
            CloudOALog.d("containerHeight = " + containerHeight);
            if (containerHeight > 0) {//if visible
                int originalWidth = loadedImage.getWidth();
                int originalHeight = loadedImage.getHeight();
                int newWidth = originalWidth;
                int newHeight = originalHeight;
                //scale if too large
                if(originalWidth > container.getWidth()) {
                    newWidth = container.getWidth();
                    // For example, a 1200x800 image in a 600-wide container becomes 600x400;
                    // integer division rounds down.
                    newHeight = (newWidth * originalHeight) / originalWidth;
                }
                //create drawable
                Drawable loadedImageDrawable = new BitmapDrawable(context.getResources(), loadedImage);
                loadedImageDrawable.setBounds(0, 0, newWidth, newHeight);
                urlDrawable.setBounds(1, 1, newWidth, newHeight);
                urlDrawable.drawable = loadedImageDrawable;

                CloudOALog.d("\n loadedImage height = " + String.valueOf(loadedImageDrawable.getIntrinsicHeight()) + "\n imageUri = " + imageUri + "\n already loaded = " + urlHash.containsKey(imageUri));
                if (urlHash.containsKey(imageUri)) {
                    // A URL already seen changes the height by one pixel up or down instead of
                    // adding the image height again; the setHeight call still resizes the view,
                    // which prompts a new layout and draw.
                    container.setHeight(containerHeight + (new Random().nextInt(2) == 1 ? 1 : -1));
                } else {
                    urlHash.put(imageUri, 1);
                    // For example, a 300-pixel container with a 400-pixel image becomes 700 pixels
                    // tall.
                    container.setHeight(containerHeight + newHeight);
                }
                CloudOALog.d("container height after scale = " + String.valueOf(container.getHeight()));
            } else {
                // The placeholder stays and the URL is not recorded, so a later load of the same
                // URL will add its height.
                CloudOALog.wtf("containerHeight <= 0, don't draw new bitmap" + containerHeight);
            }
        }
    }
}
