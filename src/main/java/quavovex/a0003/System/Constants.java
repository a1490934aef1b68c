/*
 * Server addresses; ServerApiUrl is joined from ServerUrl once at class load, so later ServerUrl
 * changes miss it.
 */
package quavovex.a0003.System;

public class Constants {

    ////////////////////////
    // サーバー
    ////////////////////////

    public static String ServerUrl = "https://api.example/codes/server/A0003/";
    public static String ServerApiUrl = Constants.ServerUrl + "server.php";
}
