/*
 * Shows a list of past orders fetched through HistoryRequester. onCreateView wires the back
 * button, hides both the list and the no-data text, then starts the fetch behind a loading
 * indicator. The callback stops the indicator and either fills the list through HistoryAdapter or
 * shows an error dialog with a single OK action. Which of the list and the no-data text becomes
 * visible is decided only once data arrives.
 */
package quavovex.a0003.Fragment.Menu.History;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import quavovex.a0003.Http.DataModel.HistoryData;
import quavovex.a0003.Http.Requester.HistoryRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;

public class HistoryFragment extends LFGFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_history_a0003, null);

        initAction(view);
        initContents(view);
        fetchHistory();

        return view;
    }

    private void initAction(View view)
    {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryFragment.this.pop(LFGAnimationType.horizontal);
            }
        });
    }

    /**
     * Both views start hidden so that neither an empty list nor the no-data text flashes before
     * the response decides which one to show.
     */
    private void initContents(View view)
    {
        view.findViewById(R.id.listView).setVisibility(View.GONE);
        view.findViewById(R.id.noDataTextView).setVisibility(View.GONE);
    }

    private void fetchHistory()
    {
        // The callback stops the indicator before it branches, so start and stop stay paired on
        // both success and failure.
        LFGLoading.start();
        HistoryRequester.fetch(new HistoryRequester.Callback() {
            @Override
            public void didReceiveData(boolean success, ArrayList<HistoryData> datas) {
                LFGLoading.stop();

                // On failure both views stay hidden and only the dialog is shown; nothing retries
                // the fetch.
                if(success == true) {
                    HistoryFragment.this.initListView(datas);
                }
                else {
                    LFGDialog.Action action = new LFGDialog.Action();
                    action.title = "OK";

                    ArrayList<LFGDialog.Action> actions = new ArrayList<>();
                    actions.add (action);

                    LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
                }
            }
        });

    }

    private void initListView(ArrayList<HistoryData> datas)
    {
        // The response can arrive after the view is gone. In that case nothing is shown, before
        // an adapter is built with no activity.
        View view = this.getView();
        if(view == null) {
            return;
        }

        HistoryAdapter adapter = new HistoryAdapter(getActivity());
        // Records are added in the order the requester returned them, which becomes the row order.
        for(HistoryData data : datas) {
            adapter.add(data);
        }

        ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // An empty result still gets an adapter with no rows, but the no-data text is shown in
        // place of the list.
        if(datas.size() == 0) {
            view.findViewById(R.id.listView).setVisibility(View.GONE);
            view.findViewById(R.id.noDataTextView).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.listView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.noDataTextView).setVisibility(View.GONE);
        }
    }
}
