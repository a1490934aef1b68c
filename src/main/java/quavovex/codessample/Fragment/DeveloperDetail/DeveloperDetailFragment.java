/*
 * Shows one developer's profile and first app, and routes to other screens. set must be called
 * before the view is created, because initContents reads the stored DeveloperData. initAction
 * wires the back, contact and app buttons: back pops this screen, while the other two push a
 * ContactFragment or an AppDetailFragment carrying this developer's data.
 */
package quavovex.codessample.Fragment.DeveloperDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.codessample.DataModel.AppData;
import quavovex.codessample.DataModel.DeveloperData;
import quavovex.codessample.Fragment.AppDetail.AppDetailFragment;
import quavovex.codessample.Fragment.LFGFragment;
import quavovex.codessample.R;

public class DeveloperDetailFragment extends LFGFragment {

    private DeveloperData mDeveloperData;
    /**
     * Keeps only the reference, so changes made to this DeveloperData show the next time the view
     * is built.
     */
    public void set(DeveloperData developerData) {
        mDeveloperData = developerData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_developer_detail, null);

        initContents(contentView);
        initAction(contentView);

        return contentView;
    }

    private void initContents(View contentView) {
        ((ImageView)contentView.findViewById(R.id.developerImageView)).setImageResource(mDeveloperData.imageId);
        ((TextView)contentView.findViewById(R.id.nameTextView)).setText(mDeveloperData.name);
        ((TextView)contentView.findViewById(R.id.areaTextView)).setText(mDeveloperData.area);
        ((TextView)contentView.findViewById(R.id.descriptionTextView)).setText(mDeveloperData.description);

        // Only the first app is shown; the developer must have at least one, as get(0) throws on
        // an empty list.
        AppData appData = mDeveloperData.apps.get(0);
        ((ImageView)contentView.findViewById(R.id.appImageView)).setImageResource(appData.image);
        ((TextView)contentView.findViewById(R.id.appNameTextView)).setText(appData.title);
        ((TextView)contentView.findViewById(R.id.appDescriptionTextView)).setText(appData.description);
        ((TextView)contentView.findViewById(R.id.appDatetimeTextView)).setText(appData.updateDatetime);
    }

    private void initAction(View contentView) {
        View backButton = contentView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Horizontal matches the animation DeveloperFragment uses when pushing this
                // screen.
                popFragment(LFGFragment.AnimationType.horizontal);
            }
        });

        View contactButton = contentView.findViewById(R.id.contactButton);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactFragment contactFragment = new ContactFragment();
                // The contact screen gets the same developer, and ContactFragment closes itself
                // with no animation, matching this push.
                contactFragment.set(mDeveloperData);
                stackFragment(contactFragment, LFGFragment.AnimationType.none);
            }
        });

        View appButton = contentView.findViewById(R.id.appButton);
        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDetailFragment appDetailFragment = new AppDetailFragment();
                // Opens the same first app that initContents displays, sliding it in vertically.
                appDetailFragment.set(mDeveloperData.apps.get(0));
                stackFragment(appDetailFragment, LFGFragment.AnimationType.vertical);
            }
        });
    }
}
