/*
 * Runs one HTTP request off the main thread and passes the body, as text or as a bitmap, to a
 * callback on the main thread. The constructor fixes the result type and the callback, and execute
 * takes the URL, the method and an optional body. doInBackground sets 60-second timeouts and
 * disables caching, writes any body, and accepts only 2xx responses. It decodes the stream by type
 * and turns any IOException into null. onPostExecute reports a null result as a failure and
 * anything else as a success.
 */
package quavovex.a0001.LFGLibrary.Http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * params are the URL, the request method and an optional body. The body is written whenever a
 * third element is present, even an empty one, except for GET, which carries none.
 */
public class LFGHttpConnection extends AsyncTask<String, Integer, Object> {
    /**
     * json yields a UTF-8 String; any other value, null included, yields a Bitmap.
     */
    public enum RequestType{
        json, image
    }
    public interface Callback {
        /**
         * ret is true exactly when result is non-null, and result is then a String or a Bitmap.
         */
        void didReceiveData(boolean ret, Object result);
    }

    private RequestType mType = null;
    private Callback mCallback = null;

    public LFGHttpConnection(RequestType type, Callback callback) {
        super();
        mType = type;
        mCallback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        HttpURLConnection con = null;
        InputStream stream = null;
        try {
            // params must hold at least the URL and the method. A malformed URL throws
            // MalformedURLException, an IOException, and so ends in null.
            URL url = new URL(params[0]);
            con = (HttpURLConnection)url.openConnection();
            // Both timeouts are in milliseconds: 60 s to connect and 60 s between reads.
            con.setReadTimeout(60000);
            con.setConnectTimeout(60000);
            con.setUseCaches(false);
            con.setRequestMethod(params[1]);
            con.setDoInput(true);

            // Output turns the request into a POST, so a GET gets neither output nor body.
            if(params.length >= 3 && !params[1].equals("GET")){
                con.setDoOutput(true);
                String postData = params[2];
                OutputStream os = con.getOutputStream();
                PrintWriter writer = new PrintWriter(os);
                // PrintWriter encodes with the platform default charset. close flushes the body
                // and closes the output before connect.
                writer.print(postData);
                writer.close();
            }

            con.connect();

            int statusCode = con.getResponseCode();
            // Integer division maps 200 to 299 to 2, so 204 passes, while 304 and 404 return null.
            if (statusCode / 100 != 2){
                return null;
            }

            stream = con.getInputStream();

            if(mType == RequestType.json){
                // 文字列で受ける
                return this.streamToString(stream);
            }else {
                // 画像で受ける
                return this.streamToBitmap(stream);
            }
        }
        catch (IOException e) {
            // The finally block still disconnects, and null is reported as a failure.
            return null;
        }
        finally{
            // Both decoding paths finish before the return completes, so disconnecting here never
            // cuts a read short.
            if(con != null){
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A null from either decoder, such as an undecodable image, arrives here as null and is
        // reported as a failure.
        if(result != null){
            mCallback.didReceiveData(true, result);
        }else{
            mCallback.didReceiveData(false, null);
        }
    }

    private String streamToString(InputStream stream){
        try {
            StringBuffer sb = new StringBuffer();
            InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String line;
            boolean first = true;
            // readLine strips line endings and the lines are rejoined with "\n", so "a\r\nb\n"
            // becomes "a\nb", and "\na" stays "\na".
            while((line = reader.readLine()) != null){
                if(!first){
                    sb.append("\n");
                }
                first = false;
                sb.append(line);
            }
            return sb.toString();
        }catch (Exception e){
            return null;
        }finally {
            this.closeStream(stream);
        }
    }

    private Bitmap streamToBitmap(InputStream stream){
        try {
            // decodeStream returns null for data it cannot decode, which also ends as a failure.
            return BitmapFactory.decodeStream(stream);
        }catch (Exception e){
            return null;
        }finally {
            this.closeStream(stream);
        }
    }

    /**
     * Close errors are swallowed, so they never replace a result already produced.
     */
    private void closeStream(InputStream stream){
        try {
            stream.close();
        } catch (Exception e) {

        }

        return;
    }
}
