/*
 * Shows one app's detail page and runs that app inside the host activity. set(AppData) has to be
 * called before the view is created, since onCreateView fills the page from mAppData. The execute
 * button fades to black, adds the app's splash fragment to appContainer and a Stop button to
 * stopButtonContainer, then fades back in. Stop reverses this under the same fade. mAppFragment
 * and mStopButton carry the running app from the first callback to the second.
 */
package quavovex.codessample.Fragment.AppDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0001.Fragment.Splash.SplashFragment;
import quavovex.codessample.DataModel.AppData;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.MainActivity;
import quavovex.codessample.R;
import quavovex.codessample.System.DeviceUtility;

/**
 * 各アプリの詳細画面を表示するFragment
 */
public class AppDetailFragment extends LFGFragment {

    /**
     * Read without a null check by initContents and getAppFragment, so set() must come first.
     */
    private AppData mAppData; // アプリデータ
    /**
     * Set in executeApp's fade callback and reset to null once didTapStop removes it.
     */
    private Fragment mAppFragment; // APPのFragment
    private AppStopButton mStopButton;

    /** 初期化 */
    public void set(AppData appData) {
        mAppData = appData;
    }

    /** 初期化時に呼ばれる (レイアウトファイルを読み込んでViewを作成する) */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied here;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_app_detail, null);
        initAction(view);
        initContents(view);
        return view;
    }

    /** アクションの設定 */
    private void initAction(View view) {
        // ×ボタンを押した場合の処理
        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1つ前の画面に戻る(アニメーションはバーチカル)
                popFragment(AnimationType.vertical);
            }
        });

        // 実行ボタンを押した場合の処理
        view.findViewById(R.id.executeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeApp();
            }
        });
    }

    /** コンテンツを中身を読み込んで表示する  */
    private void initContents(View view) {
        // アプリのイメージを編集
        ImageView imageView = view.findViewById(R.id.appImageView);
        imageView.setImageResource(mAppData.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Uses the window width as the height, so the image view is square. For example, a window
        // 1080 px wide gives a 1080 x 1080 px view.
        layoutParams.height = DeviceUtility.getWindowSize(getActivity()).x; // 高さは横幅と同じ
        imageView.setLayoutParams(layoutParams);

        // アプリのタイトル
        ((TextView)view.findViewById(R.id.appTitleTextView)).setText(mAppData.title);
        // 説明文
        ((TextView)view.findViewById(R.id.descriptionTextView)).setText(mAppData.description);

        // デベロッパーのイメージ
        ((ImageView)view.findViewById(R.id.developerImageView)).setImageResource(mAppData.developerImage);
        // デベロッパー名
        ((TextView)view.findViewById(R.id.developerTextView)).setText(mAppData.developer);

        // 更新日
        ((TextView)view.findViewById(R.id.updateDatetimeTextView)).setText(mAppData.updateDatetime);
        // 動作環境
        ((TextView)view.findViewById(R.id.environmentTextView)).setText(mAppData.environment);
    }

    /** アプリを実行する処理 */
    private void executeApp() {
        // 画面を暗くする
        MainActivity mainActivity = (MainActivity)getActivity();
        // The listener keeps blackView opaque when the fade-in ends, so the app fragment and Stop
        // button are added out of sight. The later animateBlack(false, null) call fades it out and
        // hides it.
        mainActivity.animateBlack(true, new MainActivity.AnimationCompleteListener() {
            @Override
            public void didCompleteAnimation() {
                // ここに記載した処理は画面が暗くなってから実行

                // Fragment追加
                // AppのFragmentを動的に作成
                mAppFragment = getAppFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.appContainer, mAppFragment);
                // Commits even after the activity state was saved; such an addition is then not
                // part of any saved state.
                transaction.commitAllowingStateLoss();

                // Stopボタン追加
                MainActivity mainActivity = (MainActivity)getActivity();
                // Null attributes are fine because the layout is inflated in the constructor, and
                // the callback routes taps back to didTapStop on this fragment.
                AppStopButton stopButton = new AppStopButton(mainActivity, null, new AppStopButton.Callback() {
                    @Override
                    public void didTap() {
                        didTapStop();
                    }
                });
                FrameLayout stopButtonContainer = getActivity().findViewById(R.id.stopButtonContainer);
                stopButtonContainer.addView(stopButton);
                // Kept so didTapStop can remove this exact view from the container.
                mStopButton = stopButton;

                // 画面を明るくする
                mainActivity.animateBlack(false, null);
            }
        });
    }

    /** アプリのFragmentを動的に作成 */
    private Fragment getAppFragment() {
        // Only A0001 and A0002 are matched, so every other id, not just A0003, starts the a0003
        // splash screen.
        if (mAppData.id.equals("A0001")) {
            return new SplashFragment();
        } else if(mAppData.id.equals("A0002")){
            // Fully qualified because each app has its own SplashFragment and the A0001 one is the
            // imported name.
            return new quavovex.a0002.Fragment.Splash.SplashFragment();
        }
        return new quavovex.a0003.Fragment.Splash.SplashFragment();
    }

    /** アプリの停止ボタンを押した処理*/
    private void didTapStop() {
        // 画面を暗くする
        MainActivity mainActivity = (MainActivity)getActivity();
        // Mirrors executeApp: removes the app screen, what the app left in appSubContainer (its
        // dialogs, spinner and a0003's menu) and the Stop button behind the black view, then fades
        // back in.
        mainActivity.animateBlack(true, new MainActivity.AnimationCompleteListener() {
            @Override
            public void didCompleteAnimation() {
                // ここに記載した処理は画面が暗くなってから実行

                // Fragment削除
                MainActivity mainActivity = (MainActivity)getActivity();
                // The spinners end through their own stop(), which clears what start() checks.
                quavovex.a0001.LFGLibrary.Fragment.LFGLoading.stop();
                quavovex.a0002.LFGLibrary.Fragment.LFGLoading.stop();
                quavovex.a0003.LFGLibrary.Fragment.LFGLoading.stop();
                // Runs queued transactions first, so fragments whose add is still pending show up
                // in getFragments() below and are removed too.
                mainActivity.getSupportFragmentManager().executePendingTransactions();
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                // The Stop button only exists after executeApp's callback set mAppFragment, so it
                // is non-null here.
                transaction.remove(mAppFragment);
                for (Fragment fragment : mainActivity.getSupportFragmentManager().getFragments()) {
                    // getId() is the container id a fragment was added to, so fragments in other
                    // containers, such as this detail page, stay.
                    if (fragment.getId() == R.id.appSubContainer) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commitAllowingStateLoss();
                mAppFragment = null;

                // Stopボタン削除
                FrameLayout stopButtonContainer = mainActivity.findViewById(R.id.stopButtonContainer);
                stopButtonContainer.removeView(mStopButton);
                mStopButton = null;

                // 画面を明るくする
                mainActivity.animateBlack(false, null);
            }
        });
    }
}
