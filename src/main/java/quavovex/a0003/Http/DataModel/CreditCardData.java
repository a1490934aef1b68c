/*
 * Holds a card number, expiry, CVC and holder name, read from a JSON object as raw strings.
 */
package quavovex.a0003.Http.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardData {
    public String cardNo;
    public String expire;
    public String cvc;
    public String name;

    /**
     * Only JSONException is caught, so a missing key returns null rather than a partly filled
     * object. The values are stored as read, with no decoding.
     */
    public static CreditCardData create(JSONObject json){
        CreditCardData retVal = new CreditCardData();
        try{
            retVal.cardNo = json.getString("cardNo");
            retVal.expire = json.getString("expire");
            retVal.cvc = json.getString("cvc");
            retVal.name = json.getString("name");
            return retVal;
        }catch (JSONException e){
            return null;
        }
    }
}
