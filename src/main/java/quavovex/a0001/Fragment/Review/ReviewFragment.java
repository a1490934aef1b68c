/*
 * Lets the user rate a target of a given ReviewType with a score from 0 to 10, a name and a
 * message, or shows their earlier review read-only. set supplies the type and target before
 * onCreateView. initContents then looks for the stored user's review and picks the read-only or
 * editable form, recording the choice in mEditable. In the editable form, touches drive the score
 * through onTouchView and updateScore. onClickSend posts the form, saves the name, refetches
 * reviews and pops the screen once the user confirms.
 */
package quavovex.a0001.Fragment.Review;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0001.Common.ScoreLayout;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.Http.DataModel.ReviewType;
import quavovex.a0001.Http.Requester.PostReviewRequester;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0001.R;
import quavovex.a0001.System.DeviceUtility;
import quavovex.a0001.System.SaveData;

public class ReviewFragment extends LFGFragment {

	/**
	 * Must be called before onCreateView, because initContents queries reviews by these two values
	 * and onClickSend posts them.
	 */
	public void set(ReviewType type, String target) {
		mType = type;
		mTarget = target;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_review_a0001, null);

		initContents(root);
		initAction(root);

		return root;
	}

	private void initContents(View root) {
		mScoreLayout = (ScoreLayout)root.findViewById(R.id.scoreLayout);
		mScoreLayout.set(ScoreLayout.StarSize.big);

		for (ReviewData data : ReviewRequester.getInstance().query(mType, mTarget)) {
			// The first review whose userId equals the stored user id counts as this user's, and
			// returning here skips setInitialData.
			if (data.userId.equals(SaveData.getInstance().userId)) {
				// 既存のレビューデータを表示する。
				setReviewData(root, data);
				return;
			}
		}

		// 新規にレビューデータを登録する。
		setInitialData(root);
	}

	private void setReviewData(View root, ReviewData data) {
		((TextView)root.findViewById(R.id.titleTextView)).setText("評価頂きありがとうございました！");
		((ScoreLayout)root.findViewById(R.id.scoreLayout)).set(data.score);
		((EditText)root.findViewById(R.id.nameEditText)).setText(data.name);
		root.findViewById(R.id.nameErrorTextView).setVisibility(View.INVISIBLE);
		((EditText)root.findViewById(R.id.messageEditText)).setText(data.message);
		// Hiding controlLayout removes the form's controls for a review already sent, and
		// mEditable false also makes the touch listener ignore score drags.
		root.findViewById(R.id.controlLayout).setVisibility(View.GONE);

		mEditable = false;
	}

	private void setInitialData(View root) {
		((ScoreLayout)root.findViewById(R.id.scoreLayout)).set(mScore);
		root.findViewById(R.id.nameErrorTextView).setVisibility(View.INVISIBLE);
		((EditText)root.findViewById(R.id.nameEditText)).setText(SaveData.getInstance().userName);
		root.findViewById(R.id.closeButton).setVisibility(View.GONE);

		mEditable = true;
	}

	private void initAction(View root) {
		root.findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false when the form is not editable leaves the touch unconsumed.
				return mEditable ? onTouchView(event) : false;
			}
		});

		root.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DeviceUtility.hideSoftKeyboard(getActivity());
				pop(LFGAnimationType.none);
			}
		});

		root.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DeviceUtility.hideSoftKeyboard(getActivity());
				pop(LFGAnimationType.none);
			}
		});

		root.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onClickSend();
			}
		});

		((EditText)root.findViewById(R.id.nameEditText)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				TextView errorView = (TextView)getView().findViewById(R.id.nameErrorTextView);
				// Hides the name error as soon as the field has text again, after onClickSend
				// showed it for an empty name.
				if (errorView.getVisibility() == View.VISIBLE && s.toString().length() > 0) errorView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Tracks one drag. A press near the score row starts it and sets the score, moves update the
	 * score only while mTouching is set, and release or cancel ends it. Each handled action
	 * returns true so the later events of the gesture keep arriving.
	 */
	private boolean onTouchView(MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			int y = (int)event.getY();
			int top = mScoreLayout.getTop();
			int bottom = top + mScoreLayout.getHeight();

			// A press more than 50 pixels above or below the score row starts no drag but is still
			// consumed. For a row spanning y 400 to 460, presses from 350 to 510 count.
			if (y < top - 50 || y > bottom + 50) {
				mTouching = false;
				return true;
			}

			mTouching = true;

			updateScore((int)event.getX());

			return true;
		}
		else if (action == MotionEvent.ACTION_UP) {
			mTouching = false;
			return true;
		}
		else if (action == MotionEvent.ACTION_MOVE) {
			if (mTouching) updateScore((int)event.getX());
			return true;
		}
		else if (action == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
			return true;
		}

		return false;
	}

	/**
	 * Maps a horizontal position to a score from 0 to 10 in steps of a tenth of the row's width: 0
	 * left of the row, 10 at or past its right edge.
	 */
	private void updateScore(int x) {
		int score;

		if (x < mScoreLayout.getX()) {
			score = 0;
		}
		else if (x >= mScoreLayout.getX() + mScoreLayout.getWidth()) {
			score = 10;
		}
		else {
			int width = mScoreLayout.getWidth() / 10;
			// The half-step offset makes the score rise at the middle of each step, and Java's
			// truncation toward zero gives 1 for the first half step too. For a row at x 100 with
			// width 500, the step is 50: x 100 gives (0 - 25) / 50 + 1 = 1, x 175 gives 50 / 50 +
			// 1 = 2, and x 599 gives 474 / 50 + 1 = 10.
			score = ((x - (int)mScoreLayout.getX()) - width / 2) / width + 1;
		}

		mScore = score;
		mScoreLayout.set(score);
	}

	private void onClickSend() {
		DeviceUtility.hideSoftKeyboard(getActivity());

		View view = getView();

		String name = ((EditText)view.findViewById(R.id.nameEditText)).getText().toString();

		// An empty name shows the error and stops here, before the loading indicator starts, so
		// nothing is posted.
		if (name.length() == 0) {
			view.findViewById(R.id.nameErrorTextView).setVisibility(View.VISIBLE);
			return;
		}

		String message = ((EditText)view.findViewById(R.id.messageEditText)).getText().toString();

		// The indicator stays up until a callback below stops it: at once on failure, but on
		// success only after reviews have been fetched again.
		LFGLoading.start();

		PostReviewRequester.PostData data = new PostReviewRequester.PostData();
		data.type = mType;
		data.target = mTarget;
		data.score = mScore;
		data.name = name;
		data.message = message;

		PostReviewRequester.post(data, new PostReviewRequester.Callback() {

			@Override
			public void didReceiveData(boolean isSuccess) {
				if (isSuccess) {
					// 入力した名前を次回のフォームのために保存
					SaveData.getInstance().userName = name;
					SaveData.getInstance().save();

					// レビューを再取得
					ReviewRequester.getInstance().fetch(new ReviewRequester.Callback() {

						@Override
						public void didReceiveData(boolean isSuccess) {
							LFGLoading.stop();

							final LFGDialog.Action buttonAction = new LFGDialog.Action();
							buttonAction.title = "OK";
							buttonAction.callback = new LFGDialog.Callback() {

								@Override
								public void didClose(int index) {
									// 画面を閉じる
									pop(LFGAnimationType.none);
								}
							};

							ArrayList<LFGDialog.Action> buttonActions = new ArrayList<LFGDialog.Action>();
							buttonActions.add(buttonAction);
							LFGDialog.show(LFGDialog.Style.success, "確認", "送信が完了しました", buttonActions);
						}
					});
				}
				else {
					LFGLoading.stop();

					// This OK has no callback, so the form stays open with its input for another
					// try.
					LFGDialog.Action buttonAction = new LFGDialog.Action();
					buttonAction.title = "OK";

					ArrayList<LFGDialog.Action> buttonActions = new ArrayList<LFGDialog.Action>();
					buttonActions.add(buttonAction);

					LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", buttonActions);
				}
			}
		});
	}

	private ReviewType mType;
	private String mTarget;

	private ScoreLayout mScoreLayout;
	/**
	 * Shown on a new form, and sent as the score if the user never drags.
	 */
	private int mScore = 6;
	/**
	 * True only between a press near the score row and its release or cancel.
	 */
	private boolean mTouching = false;
	private boolean mEditable = false;
}
