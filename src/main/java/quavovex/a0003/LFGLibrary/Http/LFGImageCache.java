package quavovex.a0003.LFGLibrary.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;

import quavovex.a0003.R;

/**
 * Keeps every fetched bitmap in memory by URL and tracks which URL each ImageView is waiting for.
 * Cached entries are never evicted.
 */
public class LFGImageCache {

    private static LFGImageCache mInstance = null;
    private static Context mContext = null;

    private HashMap<String, Bitmap> mImageMap = new HashMap<>();
    private HashMap<ImageView, String> mRequestMap = new HashMap<>();

    public LFGImageCache() {
    }

    /**
     * Must be called before any failed fetch that has no error image, because the fallback image
     * is loaded from resources.
     */
    public static void initialize(Context context) {
        mContext = context;
    }

    public static LFGImageCache getInstance() {
        if (mInstance == null) {
            mInstance = new LFGImageCache();
        }
        return mInstance;
    }

    public void fetch(String url, ImageView imageView) {
        fetch(url, imageView, null);
    }

    public void fetch(String url, ImageView imageView, Bitmap errorImage) {
        // 同じImageViewへの古いリクエストを削除
        // Once an older URL for this view is dropped, its late result finds no view and cannot
        // overwrite the newer image, a cached one included.
        mRequestMap.remove(imageView);

        Bitmap cache = mImageMap.get(url);
        if (cache != null) {
            imageView.setImageBitmap(cache);
        }
        else {
            // 配列に登録 (each view waits for its own URL, so several views can wait for one URL)
            mRequestMap.put(imageView, url);

            // Web上から取得
            LFGHttpConnection httpConnection = new LFGHttpConnection(LFGHttpConnection.RequestType.image, new LFGHttpConnection.Callback() {
                @Override
                public void didReceiveData(boolean isSuccess, Object result) {
                    Bitmap image = null;
                    if (isSuccess && result instanceof Bitmap) {
                        image = (Bitmap)result;
                    }
                    else if (errorImage != null) {
                        image = errorImage;
                    }
                    else {
                        // リソース内の画像
                        image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lfg_no_img);
                    }

                    // 登録されたImageViewに画像をセットする (while it still waits for this URL)
                    if (url.equals(mRequestMap.get(imageView))) {
                        imageView.setImageBitmap(image);

                        // リクエストを削除
                        mRequestMap.remove(imageView);
                    }

                    // キャッシュ保存 (a downloaded image only, so a failed URL is fetched again)
                    if (isSuccess && result instanceof Bitmap) {
                        mImageMap.put(url, image);
                    }
                }
            });
            // execute must be called on the main thread. Because the callback also runs there,
            // both maps are only touched on that thread.
            httpConnection.execute(url, "GET", "");
        }
    }
}
