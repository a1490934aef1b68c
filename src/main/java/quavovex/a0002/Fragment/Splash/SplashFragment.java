/*
 * After a two-second delay, the splash screen makes sure a user ID exists, then requests user and
 * room data. It records each step's outcome in mFetchResults, keyed by step. createUser, fetch and
 * every response callback all end in checkResult, which acts only once all three keys hold a
 * result. If all results are true it stacks the top screen; if any is false it shows a retry
 * dialog. Retry deletes the false entries, so createUser and fetch repeat only the steps that
 * failed.
 */
package quavovex.a0002.Fragment.Splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import quavovex.a0002.Fragment.Top.TopFragment;
import quavovex.a0002.Http.Requester.CreateUserRequester;
import quavovex.a0002.Http.Requester.RoomRequester;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.R;
import quavovex.a0002.System.SaveData;

/**
 * スプラッシュ画面用のフラグメント
 */
public class SplashFragment extends LFGFragment {
    //取得結果を保持する
    private HashMap<FetchResultKey, Boolean> mFetchResults = new HashMap<>();

    /**
     * ViewをInflateする
     * @return 　生成したView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_a0002, null);

        //2秒後にユーザの作成を実施
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createUser();
            }
        }, 2000);

        return view;
    }

    /**
     * ユーザ情報の作成
     */
    private void createUser() {
        // An empty saved ID means no account exists yet. A non-empty ID counts as a successful
        // createUser step, and no request is sent.
        if (SaveData.getInstance().userId.length() == 0) {
            //ユーザIDが取得できていない場合はユーザ作成APIを実行する
            CreateUserRequester.create(new CreateUserRequester.Callback() {
                @Override
                public void didReceiveData(boolean success, String userId) {
                    // On failure nothing is saved, so the stored ID stays empty and a retry calls
                    // the create API again.
                    if (success) {
                        //ユーザIDが正常に取得できた場合には、ローカルに保存しておく
                        SaveData saveData = SaveData.getInstance();
                        saveData.userId = userId;
                        saveData.save();
                    }
                    //取得結果を保持
                    mFetchResults.put(FetchResultKey.createUser, success);
                    //データ取得処理を実施
                    fetch();
                }
            });
        } else {
            //ユーザ作成が成功した結果を保持
            mFetchResults.put(FetchResultKey.createUser, true);
            //データ取得処理を実施
            fetch();
        }
    }

    /**
     * データ取得処理
     */
    private void fetch() {
        //ユーザ情報の取得
        Boolean userResult = mFetchResults.get(FetchResultKey.user);
        // A request is sent unless success is already recorded. On retry, a user fetch that
        // succeeded earlier is not repeated.
        if (userResult == null || !userResult) {
            //取得していないデータに対して取得処理を実行する
            UserRequester.getInstance().fetch(new UserRequester.Callback() {
                @Override
                public void didReceiveData(boolean success) {
                    //データの取得結果を保持する
                    mFetchResults.put(FetchResultKey.user, success);
                    //結果チェック処理を呼び出し
                    checkResult();
                }
            });
        }

        //ルーム情報の取得
        Boolean roomResult = mFetchResults.get(FetchResultKey.room);
        if (roomResult == null || !roomResult) {
            //取得していないデータに対して取得処理を実行する
            RoomRequester.getInstance().fetch(new RoomRequester.Callback() {
                @Override
                public void didReceiveData(boolean success) {
                    //データの取得結果を保持する
                    mFetchResults.put(FetchResultKey.room, success);
                    //結果チェック処理を呼び出し
                    checkResult();
                }
            });
        }

        // With nothing left to request (only user creation had failed), the results are all in.
        checkResult();
    }

    /**
     * 取得結果の確認処理
     */
    private void checkResult() {
        //未取得の処理が存在する場合は処理を実行しない
        for (FetchResultKey key : FetchResultKey.values()) {
            // Every key must have a result before going on; each callback and fetch call this
            // method, so only the last response to arrive, or a fetch with nothing to ask, moves
            // past this point.
            if (mFetchResults.get(key) == null) {
                return;
            }
        }

        //ユーザ作成・データ取得に失敗している場合はエラーを表示する
        for (FetchResultKey key : FetchResultKey.values()) {
            // This loop runs only after the null check above, so unboxing each result here cannot
            // meet a missing entry.
            if (!mFetchResults.get(key)) {
                showError();
                return;
            }
        }

        //メイン画面を積み上げる
        stackTop();
    }

    /**
     * メイン画面を積み上げる
     */
    private void stackTop() {
        stack(new TopFragment(), LFGAnimationType.none);
    }

    private void showError() {
        //ダイアログアクションを作成
        LFGDialog.Action buttonAction = new LFGDialog.Action();
        buttonAction.title = "リトライ";
        buttonAction.callback = new LFGDialog.Callback() {
            @Override
            public void didClose(int index) {
                //失敗した取得結果を消してから、ユーザ作成処理を再度呼び出す
                mFetchResults.values().removeAll(Collections.singleton(false));
                createUser();
            }
        };
        ArrayList<LFGDialog.Action>buttonActions = new ArrayList<>();
        buttonActions.add(buttonAction);
        // The retry action is the dialog's only button, which is why didClose ignores index.
        LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", buttonActions);
    }

    /**
     * 取得結果のキー定義
     */
    private enum FetchResultKey {
        /**
         * checkResult waits for every constant, so a new constant needs a step that records its
         * result, or the splash screen never moves on.
         */
        createUser,
        user,
        room
    }
}
