/*
 * One review row in the menu detail list, built in code around a single ReviewData. The
 * constructor inflates its layout into itself, then sets the reviewer name, the date, a small star
 * score and the message.
 */
package quavovex.a0001.Fragment.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import quavovex.a0001.Common.ScoreLayout;
import quavovex.a0001.Http.DataModel.ReviewData;
import quavovex.a0001.R;
import quavovex.a0001.System.DateUtility;

public class MenuDetailReviewLayout extends LinearLayout {
    public MenuDetailReviewLayout(Context context, ReviewData data) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this layout, which is why the
        // findViewById calls below, run on this, find them.
        inflater.inflate(R.layout.layout_menu_detail_review_a0001, this, true);

        TextView nameTextView = (TextView) findViewById(R.id.nameTextView);
        nameTextView.setText(data.name);

        // The pattern has no zero padding, so single-digit months and days print as one digit.
        String dateString = DateUtility.dateToString(data.date, "yyyy/M/d");
        TextView dateTextView = (TextView) findViewById(R.id.dateTextView);
        dateTextView.setText(dateString);

        ScoreLayout scoreLayout = (ScoreLayout) findViewById(R.id.scoreLayout);
        scoreLayout.set(ScoreLayout.StarSize.small);
        // The review's own score is passed straight through with no averaging.
        scoreLayout.set(data.score);

        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
        messageTextView.setText(data.message);
    }
}
