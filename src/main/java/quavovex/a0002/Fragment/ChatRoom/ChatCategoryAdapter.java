/*
 * List adapter that draws each room category as a row with an alternating background, a coloured
 * point, the category title and its room count in parentheses. The owning fragment fills it with
 * RoomCategoryData items. getView builds each row from the layout and styles it purely from the
 * item's position and data.
 */
package quavovex.a0002.Fragment.ChatRoom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quavovex.a0002.Http.DataModel.RoomCategoryData;
import quavovex.a0002.R;

public class ChatCategoryAdapter extends ArrayAdapter<RoomCategoryData> {

    LayoutInflater mInflator;
    Context mContext;

    ChatCategoryAdapter(Context context) {
        super(context, 0);
        mContext = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row on every call rather than reusing convertView, so each row starts
        // from the layout's defaults.
        convertView = mInflator.inflate(R.layout.adapter_chat_category_a0002, parent, false);
        RoomCategoryData data = getItem(position);

        // background color
        int backgroundColorId = (position % 2 == 0) ? R.color.categoryEven : R.color.categoryOdd;
        // Even positions get categoryEven and odd ones categoryOdd; for example, position 3 uses
        // categoryOdd. The colour is resolved through the application context.
        int backgroundColor = ContextCompat.getColor(mContext.getApplicationContext(), backgroundColorId);
        convertView.findViewById(R.id.baseLayout).setBackgroundColor(backgroundColor);

        // point color
        int pointBackgrounds[] = new int[] {
                R.drawable.shape_category_point_0,
                R.drawable.shape_category_point_1,
                R.drawable.shape_category_point_2,
                R.drawable.shape_category_point_3,
                R.drawable.shape_category_point_4,
                R.drawable.shape_category_point_5,
                R.drawable.shape_category_point_6,
                R.drawable.shape_category_point_7,
                R.drawable.shape_category_point_8
        };
        // The point shape cycles through nine drawables by position, e.g. position 10 uses
        // shape_category_point_1.
        int backgroundResourceId = pointBackgrounds[position % pointBackgrounds.length];
        convertView.findViewById(R.id.pointView).setBackgroundResource(backgroundResourceId);

        // title
        ((TextView)convertView.findViewById(R.id.titleTextView)).setText(data.title);

        // room count
        String roomCountText = String.format("(%d)", data.rooms.size());
        ((TextView)convertView.findViewById(R.id.roomCountTextView)).setText(roomCountText);

        // The count shown is rooms.size(), so a category with 4 rooms shows "(4)"; rooms must be
        // non-null for the row to build.
        return convertView;
    }
}
