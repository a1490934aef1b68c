/*
 * Sends a bitmap to the API with other parameters. doInBackground, on a worker thread, turns the
 * bitmap into Base64 text inside the caller's own map. onPostExecute, on the main thread, passes
 * that same map to ApiConnection.post and reports only the success flag to the Callback.
 */
package quavovex.a0002.Http;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 画像をAPIサーバに送信するクラス
 * 画像はPNGのBase64を"image"パラメータとして、他のパラメータと一緒にApiConnectionで送信する
 */
public class ImageUploader extends AsyncTask<ImageUploader.Parameter, Integer, HashMap<String, String>> {
    /**
     * 送信パラメータ
     */
    public static class Parameter {
        public Bitmap bitmap;
        public HashMap<String, String> params;
    }

    /**
     * 送信後コールバック(メインスレッドで呼び出される)
     */
    public interface Callback {
        void didReceive(boolean success);
    }

    private Callback mCallback;

    public ImageUploader(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected HashMap<String, String> doInBackground(Parameter... parameters) {
        //画像をPNGに変換してBase64化
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Only the first Parameter is read and any further ones are ignored; PNG is lossless, so
        // the quality 100 has no effect.
        parameters[0].bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // NO_WRAP keeps the text on one line. The caller's map is changed in place, and an "image"
        // entry it already holds is overwritten.
        parameters[0].params.put("image", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
        return parameters[0].params;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> params) {
        //リクエストの実行
        ApiConnection.post(params, new ApiConnection.Callback() {
            @Override
            public void didReceiveData(boolean success, JSONObject json) {
                // The response JSON is dropped; only success reaches the caller.
                mCallback.didReceive(success);
            }
        });
    }
}
