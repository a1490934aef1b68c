package quavovex.a0003.Http.DataModel;

import java.util.Date;

import quavovex.a0003.System.Constants;
import quavovex.a0003.System.DateUtility;

import org.json.JSONObject;

public class NewsData {
    public String id;
    public String title;
    public String body;
    public String presenter;
    public Date datetime;

    /**
     * A missing field gives null. An unparsable "time" leaves datetime null, as stringToDate
     * returns null. The date comes from the "time" key, not "datetime".
     */
    public static NewsData create(JSONObject json){
        NewsData newsData = new NewsData();
        try{
            newsData.id = json.getString("id");
            newsData.title = json.getString("title");
            newsData.body = json.getString("body");
            newsData.presenter = json.getString("presenter");
            newsData.datetime = DateUtility.stringToDate(json.getString("time"), "yyyyMMddkkmmss");
            return newsData;
        }catch (Exception e){}
        return null;
    }
    /**
     * For example, id "5" gives ServerUrl + "data/image/news/5".
     */
    public String imageUrl(){
        return Constants.ServerUrl + "data/image/news/" + id;
    }
}
