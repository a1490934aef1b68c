/*
 * Holds the catalog entry for one showcased app and builds the three fixed entries. Each
 * developerNApps() method creates a single AppData, fills its text fields and two drawable
 * resource ids, and returns it in a new one-element list. Nothing is cached, so every call yields
 * fresh objects. DeveloperData attaches these lists to its developers, and AppDetailFragment reads
 * the fields to fill its page and to pick which app to launch.
 */
package quavovex.codessample.DataModel;

import java.util.ArrayList;

import quavovex.codessample.R;

public class AppData {

    /**
     * Compared by string equality in AppDetailFragment.getAppFragment to choose the app's splash
     * screen.
     */
    public String id;
    public String title;
    public String developer;
    /**
     * Plain display text shown as is; it is never parsed as a date.
     */
    public String updateDatetime;
    public String environment;
    public String description;

    /**
     * Drawable resource ids from R, passed straight to setImageResource.
     */
    public int image;
    public int developerImage;

    /** デベロッパー1のアプリ情報を作成 */
    public static ArrayList<AppData> developer1Apps() {
        AppData app = new AppData();

        app.id = "A0001";
        app.title = "イタリアンレストランの販促アプリ";
        app.developer = "Alpha Works";
        app.updateDatetime = "2019.11.6";
        app.environment = "Xcode11.2 / Android Studio3.1.2 / PHP5.6.40";
        app.description = "飲食店向けにメニューや店内の画像等を紹介するアプリです。";

        app.image = R.drawable.app_a0001;
        app.developerImage = R.drawable.developer_1;

        ArrayList<AppData> appList = new ArrayList<>();
        appList.add(app);

        return appList;
    }

    /** デベロッパー2のアプリ情報を作成 */
    public static ArrayList<AppData> developer2Apps() {
        AppData app = new AppData();

        app.id = "A0002";
        app.title = "チャットアプリ";
        app.developer = "bluecrane";
        app.updateDatetime = "2019.11.6";
        app.environment = "Xcode11.2 / Android Studio3.1.2 / PHP5.6.40";
        app.description = "共通の趣味を持ったユーザー同士でチャットを楽しめるアプリです。";

        app.image = R.drawable.app_a0002;
        app.developerImage = R.drawable.developer_0;

        ArrayList<AppData> appList = new ArrayList<>();
        appList.add(app);

        return appList;
    }

    /** デベロッパー3のアプリ情報を作成 */
    public static ArrayList<AppData> developer3Apps() {
        AppData app = new AppData();

        app.id = "A0003";
        app.title = "アパレル通販アプリ";
        app.developer = "株式会社MAPLE";
        app.updateDatetime = "2019.11.6";
        app.environment = "Xcode11.2 / Android Studio3.1.2 / PHP5.6.40";
        app.description = "ファッション専門の通販アプリです。";

        app.image = R.drawable.app_a0003;
        app.developerImage = R.drawable.developer_2;

        ArrayList<AppData> appList = new ArrayList<>();
        appList.add(app);

        return appList;
    }
}
