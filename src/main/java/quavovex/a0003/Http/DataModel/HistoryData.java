/*
 * Parses one order-history entry, made of its item lines, each built by HistoryItemData, and its
 * timestamp.
 */
package quavovex.a0003.Http.DataModel;

import java.util.ArrayList;
import java.util.Date;

import quavovex.a0003.System.DateUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryData {
    public ArrayList<HistoryItemData> items;
    public Date datetime;

    public static HistoryData create(JSONObject json){
        HistoryData retVal = new HistoryData();
        try{
            retVal.items = new ArrayList<>();
            JSONArray array = json.getJSONArray("items");
            // Lines that HistoryItemData rejects are skipped rather than failing the whole entry,
            // so items can be shorter than the JSON array.
            for(int i = 0; i < array.length(); i++){
                HistoryItemData item = HistoryItemData.create(array.getJSONObject(i));
                if(item != null){
                    retVal.items.add(item);
                }
            }
            retVal.datetime = DateUtility.stringToDate(json.getString("datetime"), "yyyyMMddkkmmss");
            return retVal;
        }catch (Exception e){
            return null;
        }
    }
}
