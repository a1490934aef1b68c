/*
 * Describes each developer in the sample and builds the fixed list of three. allDatas() reuses one
 * local variable for each entry, filling name, area, description and a drawable id, and attaches
 * that developer's app list from the matching AppData factory. The list order is the order of the
 * add calls.
 */
package quavovex.codessample.DataModel;

import java.util.ArrayList;

import quavovex.codessample.R;

public class DeveloperData {
    public String name;
    public String area;
    public String description;
    public int imageId;

    /**
     * Filled from the AppData factory for the same developer, and imageId matches the
     * developerImage of that list's app.
     */
    public ArrayList<AppData> apps;

    public static ArrayList<DeveloperData> allDatas() {
        ArrayList<DeveloperData> developers = new ArrayList<>();

        DeveloperData data;

        data = new DeveloperData();
        data.name = "Alpha Works";
        data.area = "広島県";
        // The \n sequences become line breaks when the text is shown in a TextView.
        data.description = "システム開発歴20年以上です。\nシステム開発会社にて、システム開発を長く担当しておりました。お客様のヒアリングから要件定義、コーディングまで幅広く従事してまいりました。\n現在、自社製のアプリ、ソフトウェアの開発・販売も行っています。";

        data.apps = AppData.developer1Apps();
        data.imageId = R.drawable.developer_1;

        developers.add(data);

        data = new DeveloperData();
        data.name = "bluecrane";
        data.area = "東京都";
        data.description = "8年程の開発経験があり、スマートフォンアプリやWebアプリ等を中心に様々な案件に対応可能です。\nアフターケアまでしっかり対応させていただきますので、どうぞよろしくお願い致します。";

        data.apps = AppData.developer2Apps();
        data.imageId = R.drawable.developer_0;

        developers.add(data);

        data = new DeveloperData();
        data.name = "MAPLE";
        data.area = "東京都";
        data.description = "スマホアプリ開発、Webサービス開発、ソーシャルメディアを主としたIT全般のコンサルティング業務を行なっております。企画からご提案まで、制作の大小に関わらずお気軽にご相談ください。\n\n中でも、スマホアプリについての企画、提案力には自信があります。現在作りたいと思っているサービスがございましたら、ぜひともご相談ください。\n\nどうぞ、よろしくお願いいたします。";

        data.apps = AppData.developer3Apps();
        data.imageId = R.drawable.developer_2;

        developers.add(data);

        return developers;
    }
}
