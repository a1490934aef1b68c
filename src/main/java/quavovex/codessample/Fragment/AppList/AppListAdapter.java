/*
 * Binds AppData items to list rows. The constructor prepares an inflater from the given context.
 * For each position, getView inflates the row layout and copies the item's app image, title,
 * description, developer image, developer name and update time into its views, so items added
 * through the ArrayAdapter methods appear in the list.
 */
package quavovex.codessample.Fragment.AppList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.codessample.DataModel.AppData;
import quavovex.codessample.R;

public class AppListAdapter extends ArrayAdapter<AppData> {
    Context mContext;
    LayoutInflater mInflator;

    AppListAdapter(Context context) {
        // Resource id 0 is passed because getView builds its own rows, so ArrayAdapter's default
        // single-TextView row is never used.
        super(context, 0);
        this.mContext = context;
        this.mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listRow = mInflator.inflate(R.layout.adapter_app_list, parent, false);
        // 1行分のデータを取得
        AppData appData = getItem(position);

        ((ImageView)listRow.findViewById(R.id.appImageView)).setImageResource(appData.image);
        ((TextView)listRow.findViewById(R.id.appTitleTextView)).setText(appData.title);
        ((TextView)listRow.findViewById(R.id.appDescriptionTextView)).setText(appData.description);
        ((ImageView)listRow.findViewById(R.id.developerImageView)).setImageResource(appData.developerImage);
        ((TextView)listRow.findViewById(R.id.developerTextView)).setText(appData.developer);
        ((TextView)listRow.findViewById(R.id.updateDatetimeTextView)).setText(appData.updateDatetime);

        return listRow;
    }
}
