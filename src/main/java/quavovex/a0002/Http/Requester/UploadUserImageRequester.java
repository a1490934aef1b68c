/*
 * Uploads a bitmap as the stored user's image. It packs the bitmap, an uploadUserImage command and
 * the SaveData userId into an ImageUploader.Parameter, then runs a new ImageUploader on it. The
 * uploader's success flag is forwarded to the caller.
 */
package quavovex.a0002.Http.Requester;

import android.graphics.Bitmap;

import java.util.HashMap;

import quavovex.a0002.Http.ImageUploader;
import quavovex.a0002.System.SaveData;

public class UploadUserImageRequester {
    public static void upload(Bitmap image, final Callback callback) {
        ImageUploader.Parameter parameter = new ImageUploader.Parameter();
        parameter.bitmap = image;
        parameter.params = new HashMap<String, String>();
        parameter.params.put("command", "uploadUserImage");
        parameter.params.put("userId", SaveData.getInstance().userId);

        ImageUploader uploader = new ImageUploader(new ImageUploader.Callback() {
            @Override
            public void didReceive(boolean success) {
                callback.didReceiveData(success);
            }
        });

        uploader.execute(parameter);
    }

    public interface Callback {
        public void didReceiveData(boolean success);
    }
}
