/*
 * Server addresses: the API endpoint and the image folder are built by appending to one base URL
 * once, at class initialization. Reassigning ServerUrl later does not update them.
 */
package quavovex.a0001.System;

public class Constants {

    public static String ServerUrl = "https://server.example/codes/server/A0001/";
    public static String ServerApiUrl = ServerUrl + "server.php";
    public static String ServerImageUrl = ServerUrl + "data/image/";
}
