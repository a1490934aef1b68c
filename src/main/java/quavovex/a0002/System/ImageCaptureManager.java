/*
 * Opens the camera app for a photo and, when the activity hands back the result, scales and
 * rotates the returned thumbnail before passing it to the callback. The single shared instance
 * keeps the activity and callback from start, so start must run before didSelectImage.
 * requestCodeCamera is the request code given to startActivityForResult.
 */
package quavovex.a0002.System;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

/**
 * カメラ(写真撮影)マネージャ
 */
public class ImageCaptureManager
{
    public interface Callback
    {
        void didSelectImage(Bitmap image);
    }

    private static ImageCaptureManager mInstance = new ImageCaptureManager();
    public static int requestCodeCamera = 1000;

    private FragmentActivity mActivity;
    private Callback mCallback;

    public static ImageCaptureManager getInstance()
    {
        return mInstance;
    }

    // 開始
    public void start(FragmentActivity activity, Callback callback)
    {
        mActivity = activity;
        mCallback = callback;

        // 表示
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCodeCamera);
    }

    // カメラ画像取得結果
    public void didSelectImage(Intent data)
    {
        Bundle extras = data.getExtras();
        // Without extras there is no image, and the callback is not called.
        if (extras == null)
        {
            return;
        }

        // 画像の向き取得
        Integer orientation = 0;
    	try
        {
			CameraManager manager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
			// Orientation is read from the first camera in the list, whichever one took the photo.
			CameraCharacteristics props = manager.getCameraCharacteristics(manager.getCameraIdList()[0]);
            orientation = props.get(CameraCharacteristics.SENSOR_ORIENTATION);
		}
        catch (CameraAccessException e)
        {
            // If camera details can't be read, the image is dropped with no callback.
            return;
		}

        Bitmap bitmap = (Bitmap) extras.get("data");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 回転、リサイズ
        int size = 200;
        Matrix mat = new Matrix();
        // Scaling sets the width to 200 px; a 160x120 thumbnail gives ratio 1.25 and 200x150,
        // which a 90 degree rotation turns into 150x200.
        float ratio = (float)size / (float)width;
        mat.postScale(ratio, ratio);
        mat.postRotate(orientation);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mat, false);

        mCallback.didSelectImage(resizeBitmap);
    }
}
