/*
 * Represents a catalog item parsed from server JSON, with lists for its categories, colors and
 * sizes, flags marking new and popular items, and an image URL derived from its id.
 */
package quavovex.a0003.Http.DataModel;

import java.util.ArrayList;

import quavovex.a0003.System.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemData {
    public String id;
    public String name;
    public String kana;
    public String maker;
    public int price;
    /**
     * Category values are kept as the raw strings from the JSON array, in array order.
     */
    public ArrayList<String> category;
    public String detail;
    public ArrayList<String> colors;
    public ArrayList<String> sizes;
    public boolean isNew;
    public boolean isPopular;

    /**
     * Only JSONException is caught, so a missing field or a non-numeric price returns null.
     * Strings are stored without decoding.
     */
    public static ItemData create(JSONObject json){
        ItemData itemData = new ItemData();
        try{
            itemData.id = json.getString("id");
            itemData.name = json.getString("name");
            itemData.kana = json.getString("kana");
            itemData.maker = json.getString("maker");
            itemData.price = json.getInt("price");
            // Each list is created just before its array is read. The single array variable is
            // reused for all three arrays, so their order of reading matters only in which missing
            // key fails first.
            itemData.category = new ArrayList<>();
            JSONArray array = json.getJSONArray("category");
            for(int i = 0; i < array.length(); i++) {
                itemData.category.add(array.getString(i));
            }
            itemData.detail = json.getString("detail");
            itemData.colors = new ArrayList<>();
            array = json.getJSONArray("colors");
            for(int i = 0; i < array.length(); i++) {
                itemData.colors.add(array.getString(i));
            }
            itemData.sizes = new ArrayList<>();
            array = json.getJSONArray("sizes");
            for(int i = 0; i < array.length(); i++) {
                itemData.sizes.add(array.getString(i));
            }
            // A flag is true only for the exact string "1", so values such as "0" or "true" give
            // false, while a missing key throws and the whole item becomes null.
            itemData.isNew = json.getString("new").equals("1");
            itemData.isPopular = json.getString("popular").equals("1");
            return itemData;
        }catch (JSONException e){ }
        return null;
    }
    public String imageUrl(){
        // Appends the id directly after the fixed path: an id of "A1" yields ServerUrl +
        // "data/image/item/A1".
        return Constants.ServerUrl + "data/image/item/" + id;
    }
}
