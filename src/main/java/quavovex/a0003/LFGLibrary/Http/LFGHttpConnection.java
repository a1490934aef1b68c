/*
 * Runs one HTTP request off the main thread and hands the decoded response to a Callback on the
 * main thread. The caller passes the URL, the method and an optional body to execute().
 * doInBackground sends them, keeps only 2xx replies and turns the body into a String or a Bitmap
 * according to the RequestType given at construction. onPostExecute reports success for any
 * non-null result and failure otherwise, so network errors, non-2xx codes and undecodable data all
 * look alike to the callback.
 */
package quavovex.a0003.LFGLibrary.Http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class LFGHttpConnection extends AsyncTask<String, Integer, Object> {

    /**
     * Set once in the constructor; json yields a String, and any other value, null included,
     * yields a Bitmap.
     */
    private RequestType mType = null;
    private Callback mCallback = null;

    public enum RequestType {
        json,
        image
    }

    public interface Callback {
        /**
         * isSuccess is true exactly when result is non-null; result is a String for json and a
         * Bitmap otherwise.
         */
        public void didReceiveData(boolean isSuccess, Object result);
    }

    public LFGHttpConnection(RequestType type, Callback callback) {
        mType = type;
        mCallback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        HttpURLConnection httpConnection = null;
        try {
            // At least two params are required: params[0] is the URL and params[1] the method,
            // with an optional body in params[2].
            httpConnection = (HttpURLConnection)new URL(params[0]).openConnection();
            // Both limits are 60000 ms, so a stalled server fails after about a minute at each
            // stage.
            httpConnection.setReadTimeout(60000);
            httpConnection.setConnectTimeout(60000);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestMethod(params[1]);
            httpConnection.setDoInput(true);

            // The body is written before connect(); getOutputStream() already opens the
            // connection, so the later connect() has no further effect. Output turns the request
            // into a POST, so a GET gets neither output nor body.
            if (params.length >= 3 && !params[1].equals("GET")) {
                httpConnection.setDoOutput(true);
                // 送信するデータ
                String data = params[2];

                // データをPOSTする
                PrintWriter writer = new PrintWriter(httpConnection.getOutputStream());
                writer.print(data);
                writer.close();
            }

            httpConnection.connect();

            int status = httpConnection.getResponseCode();
            // Integer division keeps only 2xx codes: 200 and 204 give 2 and pass, while 304 gives
            // 3 and returns null. An empty 204 body still reaches streamToString and comes back as
            // "", which counts as success.
            if (status / 100 != 2) {
                return null;
            }

            // 情報を読み取る
            InputStream inputStream = httpConnection.getInputStream();
            if (mType == RequestType.json) {
                return streamToString(inputStream);
            }
            else {
                return streamToBitmap(inputStream);
            }
        }
        catch (IOException e) {
            // Connection, write and read failures all end as null, which onPostExecute reports as
            // failure.
            return null;
        }
        finally {
            // Runs after the response has been read and its stream closed, so the result is fully
            // in memory before the connection is released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground, so the callback may update views.
        super.onPostExecute(result);
        if (result != null) {
            mCallback.didReceiveData(true, result);
        }
        else {
            // 失敗
            mCallback.didReceiveData(false, null);
        }
    }

    /**
     * Joins lines with "\n" and drops the final line break, so "a\r\nb\n" becomes "a\nb" and "\na"
     * stays "\na". Returns null if reading fails.
     */
    private String streamToString(InputStream inputStream) {
        try {
            StringBuffer result = new StringBuffer();

            // 受け取ったStreamをそのまま文字列に変換
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    result.append("\n");
                }
                first = false;
                result.append(line);
            }

            return result.toString();
        }
        catch (Exception e) {
        }
        finally {
            closeStream(inputStream);
        }

        return null;
    }

    /**
     * BitmapFactory.decodeStream returns null for data it cannot decode, and that null reaches the
     * callback as a failure.
     */
    private Bitmap streamToBitmap(InputStream inputStream) {
        try {
            // 受け取ったStreamを画像に変換
            return BitmapFactory.decodeStream(inputStream);
        }
        catch (Exception e) {
        }
        finally {
            closeStream(inputStream);
        }

        return null;
    }

    /**
     * Close errors are swallowed so they cannot replace a result that has already been produced.
     */
    private void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
        }
    }
}
