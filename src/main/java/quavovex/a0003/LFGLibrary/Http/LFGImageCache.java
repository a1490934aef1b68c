package quavovex.a0003.LFGLibrary.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import quavovex.a0003.R;

/**
 * Keeps every fetched bitmap in memory by URL and tracks which ImageView is waiting for each URL.
 * Cached entries are never evicted.
 */
public class LFGImageCache {

    private static LFGImageCache mInstance = null;
    private static Context mContext = null;

    private HashMap<String, Bitmap> mImageMap = new HashMap<>();
    private HashMap<String, ImageView> mRequestMap = new HashMap<>();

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
        Bitmap cache = mImageMap.get(url);
        if (cache != null) {
            imageView.setImageBitmap(cache);
        }
        else {
            // 同じImageViewへの古いリクエストを削除
            ArrayList<String> removeUrl = new ArrayList<>();
            // Once an older URL for this view is dropped, its late result finds no view and cannot
            // overwrite the newer image.
            for (String item : mRequestMap.keySet()) {
                if (mRequestMap.get(item) == imageView) {
                    removeUrl.add(item);
                }
            }
            for (String item : removeUrl) {
                mRequestMap.remove(item);
            }

            // 配列に登録
            mRequestMap.put(url, imageView);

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

                    // 登録されたImageViewに画像をセットする
                    ImageView imageView = mRequestMap.get(url);
                    if (imageView != null) {
                        imageView.setImageBitmap(image);
                    }

                    // リクエストを削除
                    mRequestMap.remove(url);

                    // キャッシュ保存
                    mImageMap.put(url, image);
                }
            });
            // execute must be called on the main thread. Because the callback also runs there,
            // both maps are only touched on that thread.
            httpConnection.execute(url, "GET", "");
        }
    }
}
