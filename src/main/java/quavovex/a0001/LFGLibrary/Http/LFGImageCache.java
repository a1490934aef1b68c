package quavovex.a0001.LFGLibrary.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0001.R;

/**
 * Process-wide bitmap cache keyed by URL, with at most one pending ImageView per URL.
 */
public class LFGImageCache {
    private static Context mContext = null;
    private static LFGImageCache mInstance = null;
    private HashMap<String, Bitmap> mImageMap;
    private HashMap<String, ImageView> mRequestMap;

    public LFGImageCache(){
        mImageMap = new HashMap<String, Bitmap>();
        mRequestMap = new HashMap<String, ImageView>();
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
        final Bitmap bitmap = mImageMap.get(url);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
            return;
        }

        // A view that asked for another URL earlier is dropped from that request, so a reused view
        // only receives the image it asked for last.
        ArrayList<String> removeRequestList = new ArrayList<String>();
        for(String requestURL : mRequestMap.keySet()){
            ImageView requestImageView = mRequestMap.get(requestURL);
            if(requestImageView == imageView){
                removeRequestList.add(requestURL);
            }
        }
        for(String removeRequestURL : removeRequestList){
            mRequestMap.remove(removeRequestURL);
        }

        // A later request for the same URL replaces the earlier view, which will then not be
        // updated.
        mRequestMap.put(url, imageView);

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

                ImageView requestImageView = mRequestMap.get(url);
                if(requestImageView != null){
                    requestImageView.setImageBitmap(bitmap);
                }

                // The fallback image is also cached under the URL, so later fetches of a failed
                // URL show it without a new request.
                mRequestMap.remove(url);
                mImageMap.put(url, bitmap);
            }
        });
        connection.execute(new String[]{url, "GET", ""});
    }
}
