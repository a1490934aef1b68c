/*
 * Lets the signed-in user edit their own profile. initContents fills the form from the cached
 * UserData for the stored user id and seeds the selected gender and age group. The image button
 * and the two pickers then change the pending values held in the fields. Saving validates them and
 * sends UpdateUserRequester; only if that succeeds and a new picture was chosen does it upload the
 * picture with UploadUserImageRequester, with the loading indicator spanning both requests. Close
 * pops with a vertical animation.
 */
package quavovex.a0002.Fragment.Profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0002.Http.DataModel.AgeGroup;
import quavovex.a0002.Http.DataModel.Gender;
import quavovex.a0002.Http.DataModel.UserData;
import quavovex.a0002.Http.Requester.UpdateUserRequester;
import quavovex.a0002.Http.Requester.UploadUserImageRequester;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0002.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0002.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0002.LFGLibrary.Fragment.LFGPickerFragment;
import quavovex.a0002.LFGLibrary.Http.LFGImageCache;
import quavovex.a0002.R;
import quavovex.a0002.System.BitmapUtility;
import quavovex.a0002.System.DeviceUtility;
import quavovex.a0002.System.ImageCaptureManager;
import quavovex.a0002.System.SaveData;

public class ProfileFragment extends LFGFragment {
    /**
     * Null until a picture is chosen; a non-null value makes onClickSave follow the update with an
     * image upload.
     */
    private Bitmap mSelectedImage;
    /**
     * Seeded from the cached user; if that user was not cached, this and mSelectedAgeGroup stay
     * null until picked, and onClickSave refuses to send.
     */
    private Gender mSelectedGender;
    private AgeGroup mSelectedAgeGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_a0002, null);
        this.initContents(view);
        this.initAction(view);

        return view;
    }

    private void initContents(View view) {
        UserData user = UserRequester.getInstance().query(SaveData.getInstance().userId);
        // With no cached user, the form keeps its layout defaults and no selection is seeded, so
        // saving shows the gender error until the user picks one.
        if (user == null) {
            return;
        }

        ImageView imageView = view.findViewById(R.id.userImageView);
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_user_image);
        LFGImageCache.getInstance().fetch(UserData.imageUrl(user.id), imageView, image);

        TextView nameEditText = (TextView)view.findViewById(R.id.nameEditText);
        nameEditText.setText(user.name);

        TextView genderTextView = (TextView)view.findViewById(R.id.genderTextView);
        genderTextView.setText(user.gender.toText());

        TextView ageGroupTextView = (TextView)view.findViewById(R.id.ageGroupTextView);
        ageGroupTextView.setText(user.ageGroup.toText());

        this.mSelectedGender = user.gender;
        this.mSelectedAgeGroup = user.ageGroup;
    }

    private void initAction(View view) {
        view.findViewById(R.id.userImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage();
            }
        });
        view.findViewById(R.id.genderButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGender();
            }
        });
        view.findViewById(R.id.ageGroupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAgeGroup();
            }
        });
        view.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });
        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop(LFGAnimationType.vertical);
            }
        });
    }

    private void onClickImage() {
        ImageCaptureManager.getInstance().start(this.getActivity(), new ImageCaptureManager.Callback() {
            @Override
            public void didSelectImage(Bitmap image) {
                // The picked image is center-cropped by BitmapUtility before being stored and
                // shown, so the preview is the same bitmap uploadImage later sends.
                Bitmap croppedImage = BitmapUtility.cropCenter(image);
                mSelectedImage = croppedImage;

                ImageView imageView = getView().findViewById(R.id.userImageView);
                imageView.setImageBitmap(croppedImage);
            }
        });
    }

    private void onClickGender() {
        DeviceUtility.hideSoftKeyboard(this.getActivity());

        LFGPickerFragment fragment = new LFGPickerFragment();
        final ArrayList<Gender> genders = new ArrayList<Gender>();
        genders.add(Gender.male);
        genders.add(Gender.female);
        // indexOf gives the current choice's position in the order male, female, for example 1 for
        // female. A null or unlisted selection gives -1, which is passed to the picker as is.
        int selected = genders.indexOf(this.mSelectedGender);
        ArrayList<String> items = new ArrayList<String>();
        for (Gender gender : genders) {
            items.add(gender.toText());
        }
        fragment.set("性別", selected, items, new LFGPickerFragment.Callback() {
            @Override
            public void didSelect(int index) {
                // items was built in the same order as genders, so the picker's index maps
                // straight back to the enum value.
                mSelectedGender = genders.get(index);
                TextView genderTextView = getView().findViewById(R.id.genderTextView);
                genderTextView.setText(mSelectedGender.toText());
            }
        });
        this.stack(fragment, LFGAnimationType.none);
    }

    private void onClickAgeGroup() {
        DeviceUtility.hideSoftKeyboard(this.getActivity());

        LFGPickerFragment fragment = new LFGPickerFragment();
        final ArrayList<AgeGroup> ageGroups = new ArrayList<AgeGroup>();
        ageGroups.add(AgeGroup.u20);
        ageGroups.add(AgeGroup.s20);
        ageGroups.add(AgeGroup.s30);
        ageGroups.add(AgeGroup.s40);
        ageGroups.add(AgeGroup.s50);
        ageGroups.add(AgeGroup.o60);
        // Same mapping as the gender picker over six age groups from u20 to o60: o60 gives 5, and
        // no selection gives -1.
        int selected = ageGroups.indexOf(this.mSelectedAgeGroup);
        ArrayList<String> items = new ArrayList<String>();
        for (AgeGroup ageGroup : ageGroups) {
            items.add(ageGroup.toText());
        }
        fragment.set("年代", selected, items, new LFGPickerFragment.Callback() {
            @Override
            public void didSelect(int index) {
                mSelectedAgeGroup = ageGroups.get(index);
                TextView ageGroupTextView = getView().findViewById(R.id.ageGroupTextView);
                ageGroupTextView.setText(mSelectedAgeGroup.toText());
            }
        });
        this.stack(fragment, LFGAnimationType.none);
    }

    private void onClickSave() {
        DeviceUtility.hideSoftKeyboard(this.getActivity());

        View view = this.getView();
        if (view == null) {
            return;
        }

        EditText nameEditText = (EditText)view.findViewById(R.id.nameEditText);
        String name = nameEditText.getText().toString();
        // Checks run in the order name, gender, age group and stop at the first failure, so only
        // one error dialog appears. Only an empty name is rejected; a name of spaces passes.
        if (name.length() == 0) {
            this.showError("ユーザー名を入力してください");
            return;
        }
        if (this.mSelectedGender == null) {
            this.showError("性別を選択してください");
            return;
        }
        if (this.mSelectedAgeGroup == null) {
            this.showError("年代を選択してください");
            return;
        }

        // Every path from here calls LFGLoading.stop once: in this callback on failure or when no
        // picture was chosen, otherwise inside uploadImage after the upload answers.
        LFGLoading.start();
        UpdateUserRequester.update(name, this.mSelectedGender, this.mSelectedAgeGroup, new UpdateUserRequester.Callback() {
            @Override
            public void didReceiveData(boolean success) {
                if (success) {
                    if (mSelectedImage != null) {
                        uploadImage();
                    }
                    else {
                        LFGLoading.stop();
                        LFGDialog.show(LFGDialog.Style.success, "確認", "プロフィールを更新しました", "OK");
                    }
                }
                else {
                    LFGLoading.stop();
                    showError("通信に失敗しました");
                }
            }
        });
    }

    private void uploadImage() {
        // Runs only after a successful profile update. If the upload fails, the text changes are
        // already sent, and only the communication-failure dialog shows.
        UploadUserImageRequester.upload(this.mSelectedImage, new UploadUserImageRequester.Callback() {
            @Override
            public void didReceiveData(boolean success) {
                LFGLoading.stop();

                if (success) {
                    LFGDialog.show(LFGDialog.Style.success, "確認", "プロフィールを更新しました", "OK");
                }
                else {
                    showError("通信に失敗しました");
                }
            }
        });
    }

    /**
     * Every validation and network error goes through this one error-style dialog with a fixed
     * title and an OK button.
     */
    private void showError(String message) {
        LFGDialog.show(LFGDialog.Style.error, "エラー", message, "OK");
    }
}
