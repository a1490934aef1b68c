/*
 * Binds DeveloperData items to list rows. For each position it inflates the row layout and fills
 * it with the developer's image, name and description, plus the image of that developer's first
 * app.
 */
package quavovex.codessample.Fragment.Developer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.codessample.DataModel.DeveloperData;
import quavovex.codessample.R;

public class DeveloperAdapter extends ArrayAdapter<DeveloperData> {
    Context mContext;
    LayoutInflater mInflator;

    DeveloperAdapter(Context context) {
        super(context, 0);
        this.mContext = context;
        this.mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row its layout parameters from the
        // ListView without adding it, since the ListView attaches rows itself.
        View listRow = mInflator.inflate(R.layout.adapter_developer, parent, false);
        // Each developer must own at least one app, because the row reads apps.get(0), which
        // throws on an empty list.
        DeveloperData developerData = getItem(position);

        ((ImageView)listRow.findViewById(R.id.developerImageView)).setImageResource(developerData.imageId);
        ((TextView)listRow.findViewById(R.id.nameTextView)).setText(developerData.name);
        ((TextView)listRow.findViewById(R.id.descriptionTextView)).setText(developerData.description);
        ((ImageView)listRow.findViewById(R.id.appImageView)).setImageResource(developerData.apps.get(0).image);

        return listRow;
    }
}
