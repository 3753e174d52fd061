// Part of the backend stand-in (not the real server): bank cards, real-name check and ID photos (the settings screens).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsApi {
  private SettingsApi() {
  }

  static void register(StubServer s) {
    s.on("getAllBankList", r -> {
      s.store(r, "storeId");
      return s.table("banks");
    });
    s.on("getStoreBankCardList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> card : StubServer.where(s.table("bankCards"), "storeId", store.get("id"))) {
        out.add(withBank(s, card));
      }
      return out;
    });
    s.on("cancleBankCard", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> card = StubServer.find(s.table("bankCards"), "id", r.need("bankCardId"));
      if (card == null || !String.valueOf(card.get("storeId")).equals(String.valueOf(store.get("id")))) {
        throw new StubServer.Fail("银行卡不存在");
      }
      s.table("bankCards").remove(card);
      return withBank(s, card);
    });
    s.on("sendAddBankCardMsgCode", r -> {
      s.store(r, "storeId");
      s.sendCode(r.need("telephone"));
      return StubServer.map("telephone", r.p("telephone"));
    });
    s.on("saveStoreBankCard", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> bank = StubServer.find(s.table("banks"), "id", r.need("bankId"));
      if (bank == null) throw new StubServer.Fail("请选择开户银行");
      String cardUser = r.need("cardUser"), cardNo = r.need("cardNo"), phone = r.need("telephone");
      if (!s.takeCode(phone, r.p("msgCode").trim())) throw new StubServer.Fail("验证码错误");
      Map<String, Object> card = StubServer.map("id", s.nextId(), "storeId", store.get("id"), "bankId", bank.get("id"),
          "cardUser", cardUser, "cardNo", cardNo, "phone", phone, "createTime", System.currentTimeMillis());
      s.table("bankCards").add(card);
      return withBank(s, card);
    });
    s.on("store/userIdentityByIDImage", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> u = s.user(r);
      Map<String, Object> record = StubServer.map("id", s.nextId(), "userId", u.get("id"), "storeId", store.get("id"),
          "realName", r.need("realName"), "cardNo", r.need("cardNo"), "createTime", System.currentTimeMillis());
      for (String part : new String[]{"frontImage", "backImage", "holdImage"}) {
        byte[] file = r.files.get(part);
        if (file == null || file.length == 0) throw new StubServer.Fail("请上传身份证照片");
        record.put(part, s.keepFile(r, file, r.fileNames.get(part)));
      }
      s.table("identities").add(record);
      u.put("isRealname", 1);
      return record;
    });
  }

  /** The card as the app reads it: its fields and its bank {id, bankName}. */
  private static Map<String, Object> withBank(StubServer s, Map<String, Object> card) {
    Map<String, Object> out = new LinkedHashMap<>(card);
    out.put("bank", StubServer.find(s.table("banks"), "id", card.get("bankId")));
    return out;
  }
}
