// Part of the backend stand-in (not the real server): sign-in and the store's own record.
package stubserver;

import java.util.Map;

final class AccountApi {
  private AccountApi() {
  }

  static void register(StubServer s) {
    s.on("store/loginForApp", r -> {
      Map<String, Object> u = StubServer.find(s.table("users"), "phone", r.need("telephone"));
      if (u == null || !r.p("password").equals(u.get("password"))) throw new StubServer.Fail("手机号或密码错误");
      return signIn(s, u);
    });
    s.on("store/getStoreInfo", r -> s.store(r, "storeId"));
    s.on("store/updateStoreInfo", r -> {
      Map<String, Object> store = s.store(r, "id");
      store.put("name", r.need("name"));
      return store;
    });
  }

  /** Issues a new token for the user and answers with what the login screen reads. */
  static Object signIn(StubServer s, Map<String, Object> u) {
    u.put("token", s.newToken());
    Map<String, Object> user = StubServer.map("id", u.get("id"), "alias", u.get("alias"), "phone", u.get("phone"),
        "headImgurl", u.get("headImgurl"), "isRealname", u.get("isRealname"), "sex", u.get("sex"),
        "rentState", u.get("rentState"), "voicePrompt", u.get("voicePrompt"));
    return StubServer.map("token", u.get("token"), "userType", u.get("userType"), "user", user);
  }
}
