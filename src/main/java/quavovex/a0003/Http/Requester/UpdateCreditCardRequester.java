/*
 * Saves card details for the SaveData user with setCreditCard and passes back only the success
 * flag. Card number, expiry, CVC and name are put into the parameters exactly as given.
 */
package quavovex.a0003.Http.Requester;

import java.util.HashMap;

import quavovex.a0003.Http.ApiConnection;
import quavovex.a0003.System.SaveData;

import org.json.JSONObject;

/**
 * クレジットカード設定リクエスター
 */
public class UpdateCreditCardRequester {

  // コールバック
  public interface Callback {
    public void didReceiveData(boolean success);
  }

  /**
   * 更新
   * @param cardNo カード番号
   * @param expire 有効期限
   * @param cvc cvc
   * @param name カード名義
   * @param callback コールバック
   */
  public static void update(String cardNo, String expire, String cvc, String name, Callback callback) {
    HashMap<String, String> params = new HashMap<>();
    params.put("command", "setCreditCard");
    params.put("userId", SaveData.getInstance().userId);
    params.put("cardNo", cardNo);
    params.put("expire", expire);
    params.put("cvc", cvc);
    params.put("name", name);
    // The reply body is ignored. Reading the card afterwards takes a separate
    // GetCreditCardRequester fetch.
    ApiConnection.post(params, new ApiConnection.Callback() {
      @Override
      public void didReceiveData(boolean success, JSONObject response) {
        callback.didReceiveData(success);
      }
    });
  }

}
