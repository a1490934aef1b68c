/*
 * Holds the splash screen for two seconds, then requests a user id (only when none is saved) and
 * five data sets at once, recording each answer as true or false in a map keyed by an enum. Each
 * callback writes its key and calls checkResult, which waits until all six keys hold a value. It
 * then either stacks the tab bar or shows an error dialog. Choosing retry removes the false
 * entries and runs refresh again, so the parts that succeeded stay recorded and are not requested
 * twice.
 */
package quavovex.a0001.Fragment.Splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import quavovex.a0001.Fragment.Tabbar.TabbarFragment;
import quavovex.a0001.Http.Requester.CouponRequester;
import quavovex.a0001.Http.Requester.CreateUserIdRequester;
import quavovex.a0001.Http.Requester.MenuRequester;
import quavovex.a0001.Http.Requester.NewsRequester;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.Http.Requester.StoreRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;
import quavovex.a0001.System.SaveData;

public class SplashFragment extends LFGFragment {
    /**
     * One entry per FetchResultKey: absent means the answer is still pending, true means it
     * succeeded, false means it failed. The map lives as long as the fragment, which is what lets
     * a retry skip parts that already succeeded.
     */
    private HashMap<FetchResultKey, Boolean> mFetchResults = new HashMap<SplashFragment.FetchResultKey, Boolean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_a0001, null);
        // The 2000 ms delay keeps the splash visible before any request starts; the Handler posts
        // to the looper of the thread running onCreateView.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh();
            }
        }, 2000);
        return view;
    }

    private void refresh() {
        // An empty saved id means none has been issued yet; a saved id counts as an immediate
        // success and no request is made for it.
        if (SaveData.getInstance().userId.length() == 0) {
            CreateUserIdRequester.create(new CreateUserIdRequester.Callback() {
                @Override
                public void didReceiveData(boolean result, String userId) {
                    if (result) {
                        SaveData save = SaveData.getInstance();
                        save.userId = userId;
                        save.save();
                    }
                    // Stored even when false, so a failed id request is no longer pending and
                    // makes checkResult show the error.
                    mFetchResults.put(FetchResultKey.userId, result);
                    checkResult();
                }
            });
        } else {
            // No checkResult call here: the data requests below still follow, and their callbacks
            // do the check when they answer.
            mFetchResults.put(FetchResultKey.userId, true);
        }

        Boolean storeFetchResult = mFetchResults.get(FetchResultKey.store);
        // On a retry, the failed keys have been cleared, so only missing keys are requested again.
        // Keys that already succeeded keep their true.
        if (storeFetchResult == null || storeFetchResult == false) {
            StoreRequester.getInstance().fetch(new StoreRequester.Callback() {

                @Override
                public void didReceiveData(boolean result) {
                    mFetchResults.put(FetchResultKey.store, result);
                    checkResult();
                }
            });
        }
        Boolean menuFetchResult = mFetchResults.get(FetchResultKey.menu);
        if (menuFetchResult == null || menuFetchResult == false) {
            MenuRequester.getInstance().fetch(new MenuRequester.Callback() {
                @Override
                public void didReceiveData(boolean result) {
                    mFetchResults.put(FetchResultKey.menu, result);
                    checkResult();
                }
            });
        }
        Boolean couponFetchResult = mFetchResults.get(FetchResultKey.coupon);
        if (couponFetchResult == null || couponFetchResult == false) {
            CouponRequester.getInstance().fetch(new CouponRequester.Callback() {
                @Override
                public void didReceiveData(boolean result) {
                    mFetchResults.put(FetchResultKey.coupon, result);
                    checkResult();
                }
            });
        }
        Boolean newsFetchResult = mFetchResults.get(FetchResultKey.news);
        if (newsFetchResult == null || newsFetchResult == false) {
            NewsRequester.getInstance().fetch(new NewsRequester.Callback() {
                @Override
                public void didReceiveData(boolean result) {
                    mFetchResults.put(FetchResultKey.news, result);
                    checkResult();
                }
            });
        }
        Boolean reviewFetchResult = mFetchResults.get(FetchResultKey.review);
        if (reviewFetchResult == null || reviewFetchResult == false) {
            ReviewRequester.getInstance().fetch(new ReviewRequester.Callback() {
                @Override
                public void didReceiveData(boolean result) {
                    mFetchResults.put(FetchResultKey.review, result);
                    checkResult();
                }
            });
        }
    }

    private void checkResult() {
        // First pass: any null means an answer is still out, so nothing is decided yet. Example:
        // five keys true and review still null returns here, and the review callback runs this
        // check again.
        for (FetchResultKey key : FetchResultKey.values()) {
            if (mFetchResults.get(key) == null) {
                return;
            }
        }
        // Every key now holds a value, so the null unboxing cannot happen and one false is enough
        // for the error; e.g. store false with the rest true shows the dialog and the tab bar is
        // not stacked.
        for (FetchResultKey key : FetchResultKey.values()) {
            if (mFetchResults.get(key) == false) {
                showError();
                return;
            }
        }
        stackTabbar();
    }

    private void stackTabbar() {
        // Reached only when all six keys are true.
        stack(new TabbarFragment(), LFGAnimationType.none);
    }

    private void showError() {
        // The dialog gets this single action, so the index passed to didClose is not examined.
        LFGDialog.Action action = new LFGDialog.Action();
        action.title = "リトライ";
        action.callback = new LFGDialog.Callback() {
            @Override
            public void didClose(int index) {
                // Running refresh again re-requests only the parts that failed. Their false is
                // cleared first, so they count as pending until they answer again.
                mFetchResults.values().removeAll(Collections.singleton(false));
                refresh();
            }
        };
        ArrayList<LFGDialog.Action> actions = new ArrayList<LFGDialog.Action>();
        actions.add(action);
        LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
    }

    /**
     * checkResult walks values() of this enum, so a key added here also needs a request in refresh
     * that writes it, or checkResult keeps waiting on it.
     */
    private enum FetchResultKey {
        userId,
        store,
        menu,
        coupon,
        news,
        review
    }
}
