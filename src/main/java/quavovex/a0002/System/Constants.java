/*
 * Derives the API endpoint and image folder URLs by appending paths to one server base URL.
 */
package quavovex.a0002.System;

// 通信定数
public class Constants
{
    // サーバーURL
	public static String ServerUrl = "https://server.example/codes/server/A0002/";
    public static String ServerApiUrl = ServerUrl + "server.php";
    public static String ServerImageUrl = ServerUrl + "data/image/";
}
