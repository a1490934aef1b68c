/*
 * Holds one cart line (item id, quantity, color and size), built either from server JSON or
 * directly from values supplied by the caller.
 */
package quavovex.a0003.Http.DataModel;

import quavovex.a0003.System.Base64Utility;

import org.json.JSONObject;

public class CartData {
    public String itemId;
    public int number;
    public String color;
    public String size;

    /**
     * Reads number as a string and parses it, and passes color and size through
     * Base64Utility.decode. A missing key, a non-integer number or any exception from decoding
     * makes the whole result null.
     */
    public static CartData create(JSONObject json){
        CartData retVal = new CartData();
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

    /**
     * Stores the arguments unchanged, without the decoding that the JSON factory applies.
     */
    public static CartData create(String itemId, int number, String color, String size){
        CartData data = new CartData();
        data.itemId = itemId;
        data.number = number;
        data.color = color;
        data.size = size;
        return data;
    }
}
