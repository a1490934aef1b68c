/*
 * Parses one purchased line of a history entry (item id, quantity, color and size), read by the
 * same rules as CartData's JSON factory.
 */
package quavovex.a0003.Http.DataModel;

import quavovex.a0003.System.Base64Utility;

import org.json.JSONObject;

public class HistoryItemData {
    public String itemId;
    public int number;
    public String color;
    public String size;

    /**
     * Any exception, including NumberFormatException from number, returns null, and
     * HistoryData.create then skips that line.
     */
    public static HistoryItemData create(JSONObject json){
        HistoryItemData retVal = new HistoryItemData();
        try{
            retVal.itemId = json.getString("itemId");
            retVal.number = Integer.parseInt(json.getString("number"));
            retVal.color = Base64Utility.decode(json.getString("color"));
            retVal.size = Base64Utility.decode(json.getString("size"));
            return retVal;
        }catch (Exception e){
            return null;
        }
    }
}
