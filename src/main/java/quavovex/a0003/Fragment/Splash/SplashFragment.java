/*
 * Shows the splash layout, waits two seconds, then requests item, category and news data through
 * three requester singletons. Each reply callback records its outcome in mFetchResults and calls
 * checkResult, which acts only once all three sources have an entry. If all three succeeded it
 * stacks TopFragment; otherwise it shows an error dialog whose retry action runs fetch again.
 * mFetchResults is the state shared by the callbacks, the check and the retry.
 */
package quavovex.a0003.Fragment.Splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import quavovex.a0003.Fragment.Top.TopFragment;
import quavovex.a0003.Http.Requester.CategoryRequester;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.Http.Requester.NewsRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.R;

public class SplashFragment extends LFGFragment{
    private enum FetchResultKey{
        item,
        category,
        news
    }
    /**
     * Holds each source's last outcome. A missing key means no reply has arrived since the last
     * fetch, which lets checkResult tell a pending source from a failed one.
     */
    private HashMap<FetchResultKey,Boolean> mFetchResults = new HashMap<>();
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_splash_a0003, null);
        // Handler() binds to the calling thread's Looper, the main thread in onCreateView, so
        // fetch runs there 2000 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, 2000);
        return ret;
    }
    /**
     * Clears failed results first, then requests only sources with no result, so a retry leaves
     * sources that already succeeded alone.
     */
    private void fetch(){
        mFetchResults.values().removeAll(Collections.singleton(false));
        Boolean itemResult = mFetchResults.get(FetchResultKey.item);
        if(itemResult == null || !itemResult){
            ItemRequester.getInstance().fetch(new ItemRequester.Callback() {
                public void didReceiveData(boolean isSuccess) {
                    mFetchResults.put(FetchResultKey.item,isSuccess);
                    checkResult();
                }
            });
        }
        Boolean categoryResult = mFetchResults.get(FetchResultKey.category);
        if(categoryResult == null || !categoryResult){
            CategoryRequester.getInstance().fetch(new CategoryRequester.Callback() {
                public void didReceiveData(boolean isSuccess) {
                    mFetchResults.put(FetchResultKey.category,isSuccess);
                    checkResult();
                }
            });
        }
        Boolean newsResult = mFetchResults.get(FetchResultKey.news);
        if(newsResult == null || !newsResult){
            NewsRequester.getInstance().fetch(new NewsRequester.Callback() {
                public void didReceiveData(boolean isSuccess) {
                    mFetchResults.put(FetchResultKey.news,isSuccess);
                    checkResult();
                }
            });
        }
    }
    private void checkResult(){
        // While any key is absent a reply is still pending, so this call returns and the last
        // reply to arrive makes the decision. For example, with item=true, news=true and category
        // absent it returns; when category then arrives as false, the second loop finds it and
        // showError runs.
        for(FetchResultKey key : FetchResultKey.values()){
            if(mFetchResults.get(key) == null){
                return;
            }
        }
        boolean isSuccess = true;
        for(FetchResultKey key : FetchResultKey.values()){
            // Unboxing cannot meet null here, because the first loop returned unless every key had
            // a value.
            if(!mFetchResults.get(key)){
                isSuccess = false;
                break;
            }
        }
        if(isSuccess){
            stackTop();
        }else{
            showError();
        }
    }
    private void stackTop(){
        stack(new TopFragment(), LFGAnimationType.none);
    }
    private void showError(){
        LFGDialog.Action action = new LFGDialog.Action();
        action.title = "リトライ";
        action.callback = new LFGDialog.Callback() {
            // The index is ignored. Closing through this action retries, and fetch drops the false
            // entries, so only the sources that failed are requested again.
            public void didClose(int index) {
                fetch();
            }
        };
        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
        actions.add(action);
        LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
    }
}
