// Part of the backend stand-in (not the real server): sign-in (password or SMS code), the store list and its
// activation codes, the store application, the password reset and the agreement page; the store's own record.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
    s.on("user/sendLoginMsgCode", r -> {
      if (!md5("LMC").equalsIgnoreCase(r.p("flag"))) throw new StubServer.Fail("签名错误");
      s.sendCode(r.need("telephone"));
      return StubServer.map("telephone", r.p("telephone"));
    });
    s.on("user/msgCodeLoginForApp", r -> {
      Map<String, Object> u = StubServer.find(s.table("users"), "phone", r.need("telephone"));
      if (u == null) throw new StubServer.Fail("该手机号未注册");
      if (!s.takeCode(r.p("telephone").trim(), r.p("msgCode").trim())) throw new StubServer.Fail("验证码错误");
      return signIn(s, u);
    });
    s.on("store/getStoreListForApp", r -> StubServer.where(s.table("stores"), "userId", s.user(r).get("id")));
    s.on("storeActivation/activateByAcode", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> code = StubServer.find(s.table("activationCodes"), "code", r.need("activationCode"));
      if (code == null || !"0".equals(String.valueOf(code.get("storeId")))) throw new StubServer.Fail("激活码无效或已被使用");
      code.put("storeId", store.get("id"));
      code.put("useTime", System.currentTimeMillis());
      store.put("state", 1);
      return store;
    });
    s.on("store/applyStoreNew", r -> {
      String applyName = r.need("applyName"), itemType = r.need("itemType"), phone = r.need("userMobile");
      if (!s.takeCode(phone, r.p("msgCode").trim())) throw new StubServer.Fail("验证码错误");
      Map<String, Object> apply = StubServer.map("id", s.nextId(), "applyName", applyName, "itemType", itemType,
          "imgurl", r.p("imgurl"), "inviteCode", r.p("inviteCode"), "regionId", r.p("regionId"), "userMobile", phone,
          "state", 0, "createTime", System.currentTimeMillis());
      s.table("storeApplies").add(apply);
      return apply;
    });
    // the password screen's two calls (on another host in the app; fy.server routes them here)
    s.on("user/forget/msgcode", r -> {
      String phone = r.need("telephone");
      if (StubServer.find(s.table("users"), "phone", phone) == null) throw new StubServer.Fail("该手机号未注册");
      double sign = Math.floor(Math.sqrt(Double.parseDouble(phone))) + 1519;
      if (!String.valueOf(sign).equals(r.p("timestamp"))) throw new StubServer.Fail("签名错误");
      s.sendCode(phone);
      return StubServer.map("telephone", phone);
    });
    s.on("user/password/forget", r -> {
      Map<String, Object> u = StubServer.find(s.table("users"), "phone", r.need("telephone"));
      if (u == null) throw new StubServer.Fail("该手机号未注册");
      String password = r.need("password");
      if (!s.takeCode(r.p("telephone").trim(), r.p("msgCode").trim())) throw new StubServer.Fail("验证码错误");
      u.put("password", password);
      return StubServer.map("telephone", u.get("phone"));
    });
    // the agreement page the login screen links to, made here as plain HTML
    s.on("html/performPolicy.html", r -> new StubServer.Raw("text/html;charset=utf-8", ("<!DOCTYPE html><html><head>"
        + "<meta charset=\"utf-8\"><title>用户协议及隐私政策</title></head><body><h1>用户协议及隐私政策</h1>"
        + "<p>本页由本地替身服务器生成，代替正式的协议页面。</p>"
        + "<p>1. 商家使用本应用管理门店、演出票务、订单与资金。</p>"
        + "<p>2. 应用仅为提供上述服务收集手机号、门店与结算信息。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    s.on("store/getStoreInfo", r -> s.store(r, "storeId"));
    s.on("store/updateStoreInfo", r -> {
      Map<String, Object> store = s.store(r, "id");
      store.put("name", r.need("name"));
      return store;
    });
  }

  static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, digest));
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
