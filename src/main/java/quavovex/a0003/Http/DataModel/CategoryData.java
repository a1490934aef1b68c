package quavovex.a0003.Http.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryData {
    public String id;
    public String name;

    /**
     * A missing id or name gives null, and CategoryRequester skips it.
     */
    public static CategoryData create(JSONObject json){
        CategoryData retVal = new CategoryData();
        try{
            retVal.id = json.getString("id");
            retVal.name = json.getString("name");
            return retVal;
        }catch (JSONException e){
            return null;
        }
    }
}
