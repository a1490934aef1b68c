/*
 * Shows a read-only profile for one UserData: the avatar through LFGImageCache with the
 * no_user_image bitmap, then name, gender and age group, plus a back button that pops with a
 * horizontal animation. set must be called before the view is created, because initContents reads
 * mUserData's id, name, gender and ageGroup directly.
 */
package quavovex.a0002.Fragment.ChatRoom.User;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.LFGLibrary.Http.LFGImageCache;
import quavovex.a0002.R;

public class UserFragment extends LFGFragment {
    // region Property
    private UserData mUserData;
    // endregion Property

    // region Init
    public void set(UserData user) {
        this.mUserData = user;
    }
    // endregion Init

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_a0002, null);

        initContents(view);
        initAction(view);

        return view;
    }

    private void initContents(View view) {
        ImageView imageView = view.findViewById(R.id.userImageView);
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_user_image);
        LFGImageCache.getInstance().fetch(UserData.imageUrl(this.mUserData.id), imageView, image);

        TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
        nameTextView.setText(this.mUserData.name);

        TextView genderTextView = (TextView)view.findViewById(R.id.genderTextView);
        // gender and ageGroup are dereferenced without a null check, so the UserData passed to set
        // must have both filled in.
        genderTextView.setText(this.mUserData.gender.toText());

        TextView ageGroupTextView = (TextView)view.findViewById(R.id.ageGroupTextView);
        ageGroupTextView.setText(this.mUserData.ageGroup.toText());
    }

    private void initAction(View view) {
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop(LFGAnimationType.horizontal);
            }
        });
    }
}
