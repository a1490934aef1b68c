/*
 * Converts an age bracket between the API codes "0" to "6", the enum constants, and Japanese
 * display labels. create and toValue map each constant to the same code in both directions, so a
 * value read from the API and sent back is unchanged. toText gives the label shown in lists.
 */
package quavovex.a0002.Http.DataModel;

/**
 * 年齢層
 */
public enum AgeGroup {
    /**
     * Declaration order matches codes 0 to 6, but the conversions use explicit cases, not
     * ordinal().
     */
    unspecified,
    u20,
    s20,
    s30,
    s40,
    s50,
    o60;


    /**
     * APIの値からデータを作成する
     * @return データ
     * @param value APIの値
     */
    public static AgeGroup create(String value) {
        // An unknown code returns null rather than unspecified; UserData substitutes unspecified
        // itself. A null value makes this String switch throw NullPointerException.
        switch (value) {
            case "0":
                return unspecified;
            case "1":
                return u20;
            case "2":
                return s20;
            case "3":
                return s30;
            case "4":
                return s40;
            case "5":
                return s50;
            case "6":
                return o60;
            default:
                return null;
        }
    }

    /**
     * APIの値に変換して取得する
     * @return APIの値
     */
    public String toValue() {
        switch (this) {
            case unspecified:
                return "0";
            case u20:
                return "1";
            case s20:
                return "2";
            case s30:
                return "3";
            case s40:
                return "4";
            case s50:
                return "5";
            case o60:
                return "6";
            default:
                return null;
        }
    }

    /**
     * 表示リストなどで使用するテキストを取得する
     * @return テキスト
     */
    public String toText() {
        // Each constant has a label, with unspecified shown as a placeholder, so any parsed
        // AgeGroup can be displayed.
        switch (this) {
            case unspecified:
                return "(未設定)";
            case u20:
                return "20歳未満";
            case s20:
                return "20代";
            case s30:
                return "30代";
            case s40:
                return "40代";
            case s50:
                return "50代";
            case o60:
                return "60歳以上";
            default:
                return null;
        }
    }
}
