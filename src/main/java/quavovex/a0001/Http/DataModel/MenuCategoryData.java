/*
 * Builds one menu category with its item list from a JSON object. The category key is required,
 * and a missing one returns null. A missing name becomes an empty string.
 */
package quavovex.a0001.Http.DataModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuCategoryData {
    public String id;
    public String name;
    public ArrayList<MenuData> items;

    static public MenuCategoryData create(JSONObject json) {
        MenuCategoryData data = new MenuCategoryData();

        try {
            data.id = json.getString("category");
        } catch (JSONException e) {
            return null;
        }

        try {
            data.name = json.getString("name");
        } catch (JSONException e) {
            data.name = "";
        }

        try {
            data.items = new ArrayList<MenuData>();

            // A missing items key or a bad element ends in the catch below, which resets the list
            // to empty, so items parsed before the error are dropped as well.
            JSONArray array = json.getJSONArray("items");

            for (int i=0; i<array.length(); i++) {
                MenuData item = MenuData.create(array.getJSONObject(i));

                if (item != null) data.items.add(item);
            }
        } catch (JSONException e) {
            data.items = new ArrayList<MenuData>();
        }

        return data;
    }
}
