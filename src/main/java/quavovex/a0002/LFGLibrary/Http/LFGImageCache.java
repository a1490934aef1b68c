package quavovex.a0002.LFGLibrary.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;

import quavovex.a0002.R;
import quavovex.a0003.LFGLibrary.Http.LFGHttpConnection;

/**
 * Process-wide cache of downloaded bitmaps keyed by URL, with at most one pending URL per
 * ImageView.
 */
public class LFGImageCache
{
    /**
     * Entries are never removed. Only downloaded images are stored, so a failed URL is fetched
     * again next time.
     */
    private HashMap<String, Bitmap> mImageMap = new HashMap<>();
    private HashMap<ImageView, String> mRequestMap = new HashMap<>();

    /**
     * Must be set through initialize before a failed fetch without errorImage, which decodes the
     * default image from it.
     */
    private static Context mContext;
    private static LFGImageCache mInstance;

    /**
     * 初期化処理
     * @param context: コンテキスト
     */
    public static void initialize(Context context)
    {
        mContext = context;
    }

    /**
     * インスタンスを取得します
     * @return 画像キャッシュ
     */
    public static LFGImageCache getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new LFGImageCache();
        }

        return mInstance;
    }

    /**
     * 画像を取得して、指定のビューに設定します
     * @param url: URL
     * @param imageView: ImageView
     */
    public void fetch(final String url, final ImageView imageView)
    {
        fetch(url, imageView, null);
    }

    /**
     * 画像を取得して、指定のビューに設定します<br>
     * @param url: URL
     * @param imageView: ImageView
     * @param errorImage: エラーの場合の画像
     */
    public void fetch(final String url, final ImageView imageView, final Bitmap errorImage)
    {
        // A reused ImageView may still be waiting on an older URL. Dropping that entry stops the
        // old response from overwriting the newer image, a cached one included.
        mRequestMap.remove(imageView);

        // 既に取得済みの場合
        Bitmap image = mImageMap.get(url);
        if (image != null)
        {
            imageView.setImageBitmap(image);
            return;
        }

        // Each view waits for its own URL, so two views that ask for the same URL are both filled.
        mRequestMap.put(imageView, url);
        
        // 通信
        LFGHttpConnection connection = new LFGHttpConnection(LFGHttpConnection.RequestType.image, new LFGHttpConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, Object object)
            {
                Bitmap bitmap;
                if(success && object instanceof Bitmap)
                {
                    bitmap = (Bitmap)object;
                }
                else
                {
                    // 画像取得失敗
                    if(errorImage != null)
                    {
                        bitmap = errorImage;
                    }
                    else
                    {
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lfg_no_img);
                    }
                }

                // The view is filled only while it still waits for this URL, so a request that was
                // replaced does nothing.
                if (url.equals(mRequestMap.get(imageView)))
                {
                    imageView.setImageBitmap(bitmap);
                    mRequestMap.remove(imageView);
                }
                if (success && object instanceof Bitmap)
                {
                    mImageMap.put(url, bitmap);
                }
            }
        });

        connection.execute(url, "GET", "");

    }
}
