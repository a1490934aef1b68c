package quavovex.a0001.LFGLibrary.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;

import quavovex.a0001.R;

/**
 * Process-wide bitmap cache keyed by URL, with at most one pending URL per ImageView.
 */
public class LFGImageCache {
    private static Context mContext = null;
    private static LFGImageCache mInstance = null;
    private HashMap<String, Bitmap> mImageMap;
    private HashMap<ImageView, String> mRequestMap;

    public LFGImageCache(){
        mImageMap = new HashMap<String, Bitmap>();
        mRequestMap = new HashMap<ImageView, String>();
    }

    public static void initialize(Context context) {
        mContext = context;
    }

    public static LFGImageCache getInstance(){
        if(LFGImageCache.mInstance == null){
            LFGImageCache.mInstance = new LFGImageCache();
        }

        return LFGImageCache.mInstance;
    }

    public void fetch(String url, ImageView imageView){
        this.fetch(url, imageView, null);
    }

    public void fetch(final String url, final ImageView imageView, final Bitmap error_image){
        // A view that asked for another URL earlier is dropped from that request, so a reused view
        // only receives the image it asked for last, a cached one included.
        mRequestMap.remove(imageView);

        final Bitmap bitmap = mImageMap.get(url);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
            return;
        }

        // Each view waits for its own URL, so several views can wait for the same one.
        mRequestMap.put(imageView, url);

        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.image, new LFGHttpConnection.Callback() {
            @Override
            public void didReceiveData(boolean ret, Object result) {
                Bitmap bitmap;
                if(ret && result instanceof  Bitmap){
                    bitmap = (Bitmap)result;
                }else{
                    if(error_image != null){
                        bitmap = error_image;
                    }else {
                        // mContext comes from initialize, which must have run before a failed
                        // fetch reaches this line.
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lfg_no_img);
                    }
                }

                if(url.equals(mRequestMap.get(imageView))){
                    imageView.setImageBitmap(bitmap);
                    mRequestMap.remove(imageView);
                }

                // Only a downloaded image is cached, so a failed URL is fetched again next time.
                if(ret && result instanceof  Bitmap){
                    mImageMap.put(url, bitmap);
                }
            }
        });
        connection.execute(url, "GET", "");
    }
}
