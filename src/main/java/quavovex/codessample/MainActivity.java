/*
 * Hosts the app switcher and the three embedded sample apps in one activity. onCreate sets up each
 * app's dialog, loading, image cache and save-data systems against the shared appSubContainer, and
 * tells the a0003 top screen to use that container. It then shows the switcher's splash screen in
 * rootContainer. animateBlack fades the blackView overlay in or out, and AppDetailFragment uses it
 * to hide screen swaps. onActivityResult hands camera results to the a0002 capture manager.
 */
package quavovex.codessample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import quavovex.a0001.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0001.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0001.LFGLibrary.Http.LFGImageCache;
import quavovex.a0001.System.SaveData;
import quavovex.a0003.Fragment.Top.TopFragment;
import quavovex.codessample.Fragment.Splash.SplashFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens are built through set(...) and can't be rebuilt from a saved state: a recreated
        // activity restores no fragment and starts again from the splash screen below.
        super.onCreate(null);
        // メイン ( アプリ切り替え自体 ) のレイアウトを設定 ( activity_main.xml )
        setContentView(R.layout.activity_main);

        // アプリA0001の初期化処理
        {
            // ダイアログシステム
            LFGDialog.initialize(this, R.id.appSubContainer);
            // ローディングシステム
            LFGLoading.initialize(this, R.id.appSubContainer);
            // 画像のキャッシュシステム
            LFGImageCache.initialize(this);
            // データ保存システム初期化
            SaveData.getInstance().initialize(this);
        }

        // アプリA0002の初期化処理
        {
            // ダイアログシステム
            quavovex.a0002.LFGLibrary.Fragment.LFGDialog.initialize(this, R.id.appSubContainer);
            // ローディングシステム
            quavovex.a0002.LFGLibrary.Fragment.LFGLoading.initialize(this, R.id.appSubContainer);
            // 画像のキャッシュシステム
            quavovex.a0002.LFGLibrary.Http.LFGImageCache.initialize(this);
            // データ保存システム初期化
            quavovex.a0002.System.SaveData.getInstance().initialize(this);
        }

        // アプリA0003の初期化処理
        {
            // ダイアログシステム
            quavovex.a0003.LFGLibrary.Fragment.LFGDialog.initialize(this, R.id.appSubContainer);
            // ローディングシステム
            quavovex.a0003.LFGLibrary.Fragment.LFGLoading.initialize(this, R.id.appSubContainer);
            // 画像のキャッシュシステム
            quavovex.a0003.LFGLibrary.Http.LFGImageCache.initialize(this);
            // データ保存システム初期化
            quavovex.a0003.System.SaveData.getInstance().initialize(this);
        }

        // サブコンテナとして設定してるViewを渡す(アプリ側のレイアウトビューID)
        TopFragment.mSubContainer = R.id.appSubContainer;

        // スプラッシュ画面へ ( SplashFragment )
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rootContainer, new SplashFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // アプリA0002のカメラ撮影結果を渡す
        if (requestCode == quavovex.a0002.System.ImageCaptureManager.requestCodeCamera && resultCode == RESULT_OK && data != null) {
            quavovex.a0002.System.ImageCaptureManager.getInstance().didSelectImage(data);
        }
    }

    /**
     * With visible true, blackView fades from transparent to opaque; with false, it fades out. If
     * a listener is given, it runs at the end and the view stays visible. Without one, the view is
     * set INVISIBLE at the end, so a fade-in with a listener is meant to be followed by a fade-out
     * with null, as AppDetailFragment does.
     */
    public void animateBlack(boolean visible, final AnimationCompleteListener listener) {
        final View blackView = findViewById(R.id.blackView);
        Animation anim;
        if(visible) {
            anim = new AlphaAnimation(0, 1);
        }
        else {
            anim = new AlphaAnimation(1, 0);
        }
        // 200 ms per fade, so a launch or a stop spends about 400 ms in animation.
        anim.setDuration(200);
        // Keeps the final alpha after the animation ends. Without it, the view would snap back to
        // full opacity after a fade-out, or uncover the swap after a fade-in.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener != null) {
                    listener.didCompleteAnimation();
                }
                else {
                    blackView.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible before animating because the previous fade-out left it INVISIBLE.
        blackView.setVisibility(View.VISIBLE);
        blackView.startAnimation(anim);
    }

    /**
     * Called from the fade-in's onAnimationEnd, once blackView is fully opaque.
     */
    public interface AnimationCompleteListener {
        void didCompleteAnimation();
    }
}
