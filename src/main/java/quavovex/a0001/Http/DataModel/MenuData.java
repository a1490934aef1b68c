/*
 * Turns one menu item JSON object into strings. No key is required, so create never returns null
 * and a missing key leaves an empty string. Price therefore stays text and is never parsed as a
 * number.
 */
package quavovex.a0001.Http.DataModel;

import quavovex.a0001.System.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuData {
    //	<item>
    //　　<id>1</id>
    //　　<name>アイテム名</name>
    //　　<description>商品説明</description>
    //　　<price>300</price>
    //	</item>

    public String id;
    public String name;
    public String description;
    public String price;

    static public MenuData create(JSONObject json) {
        MenuData data = new MenuData();

        try {
            data.id = json.getString("id");
        } catch (JSONException e) {
            data.id = "";
        }

        try {
            data.name = json.getString("name");
        } catch (JSONException e) {
            data.name = "";
        }

        try {
            data.description = json.getString("description");
        } catch (JSONException e) {
            data.description = "";
        }

        try {
            data.price = json.getString("price");
        } catch (JSONException e) {
            data.price = "";
        }

        return data;
    }

    /**
     * Example: id "3" gives ServerImageUrl followed by "menu/3.png", and an empty id gives
     * "menu/.png".
     */
    public String imageUrl() {
        return Constants.ServerImageUrl + "menu/" + id + ".png";
    }
}
