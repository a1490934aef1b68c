/*
 * Converts gender between the API codes "0" to "2", the enum constants, and Japanese display
 * labels. create and toValue are inverse for every constant.
 */
package quavovex.a0002.Http.DataModel;

/**
 * 性別
 */
public enum Gender {
    unspecified,
    male,
    female;

    /**
     * APIの値からデータを作成する
     * @return データ
     * @param value APIの値
     */
    public static Gender create(String value) {
        //簡単にGenderインスタンスを作成するための変換処理
        switch (value) {
            // An unknown code returns null, not unspecified, so callers choose the fallback. A
            // null value makes the switch throw NullPointerException.
            case "0":
                return unspecified;
            case "1":
                return male;
            case "2":
                return female;
            default:
                return null;
        }
    }

    /**
     * APIの値に変換して取得する
     * @return APIの値
     */
    public String toValue() {
        //安全にAPIで扱える値を取得するための変換処理
        switch (this) {
            case unspecified:
                return "0";
            case male:
                return "1";
            case female:
                return "2";
            default:
                return null;
        }
    }

    /**
     * 表示用テキストの取得
     * @return 表示用テキスト
     */
    public String toText() {
        //UIで表示するための変換処理
        switch (this) {
            // unspecified displays as a placeholder label, so every constant has text to show.
            case unspecified:
                return "(未設定)";
            case male:
                return "男性";
            case female:
                return "女性";
            default:
                return null;
        }
    }
}
