/*
 * Holds a user's name, kana, postal code, address and phone, each passed through
 * Base64Utility.decode when read from JSON.
 */
package quavovex.a0003.Http.DataModel;

import quavovex.a0003.System.Base64Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    public String name;
    public String kana;
    public String postCode;
    public String address;
    public String phone;

    /**
     * Only JSONException is caught, so a missing key returns null. Any other exception type thrown
     * by decode is not caught here and reaches the caller.
     */
    public static UserData create(JSONObject json){
        UserData retVal = new UserData();
        try{
            retVal.name = Base64Utility.decode(json.getString("name"));
            retVal.kana = Base64Utility.decode(json.getString("kana"));
            retVal.postCode = Base64Utility.decode(json.getString("postCode"));
            retVal.address = Base64Utility.decode(json.getString("address"));
            retVal.phone = Base64Utility.decode(json.getString("phone"));
            return retVal;
        }catch (JSONException e){}
        return null;
    }
}
