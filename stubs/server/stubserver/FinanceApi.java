// Part of the backend stand-in (not the real server): wallets, fund records and withdrawals (the finance screens).
package stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FinanceApi {
  /** Rows per page of the fund records and the withdrawals (the app sends no page size). */
  static final int PAGE_SIZE = 10;
  /** The lowest service fee of a withdrawal, as the withdrawal screen shows it. */
  static final BigDecimal MIN_FEE = new BigDecimal("2");

  private FinanceApi() {
  }

  static void register(StubServer s) {
    s.on("getFinanceByStoreId", r -> balance(wallet(s, s.store(r, "storeId"), "fy")));
    s.on("getAllInPayAmountByStoreId", r -> balance(wallet(s, s.store(r, "storeId"), "tl")));
    s.on("getPerformStoreDepositList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      String type = r.p("type");
      long from = day(r.p("startDate"), 0), to = day(r.p("endDate"), 1);
      List<Map<String, Object>> rows = new ArrayList<>();
      for (Map<String, Object> row : StubServer.where(s.table("storeDeposits"), "storeId", store.get("id"))) {
        int change = ((Number) row.get("changeType")).intValue();
        long time = ((Number) row.get("changeTime")).longValue();
        boolean typeOk = type.isEmpty() || type.equals("51") && change <= 10 || type.equals("11") && change >= 11 && change <= 20;
        if (typeOk && time >= from && time < to) rows.add(row);
      }
      return StubServer.page(newestFirst(rows, "changeTime"), r.num("pageNum", 1), PAGE_SIZE);
    });
    s.on("getStoreWithdrawals", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Map<String, Object>> rows = newestFirst(StubServer.where(s.table("withdrawals"), "storeId", store.get("id")), "createTime");
      return StubServer.map("result_list", StubServer.page(rows, r.num("pageNum", 1), PAGE_SIZE), "total", rows.size());
    });
    s.on("saveStoreWithdrawals", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> card = StubServer.find(s.table("bankCards"), "id", r.need("bankcardId"));
      if (card == null || !String.valueOf(card.get("storeId")).equals(String.valueOf(store.get("id")))) {
        throw new StubServer.Fail("请选择银行卡");
      }
      BigDecimal amount;
      try {
        amount = new BigDecimal(r.need("amount"));
      } catch (NumberFormatException e) {
        throw new StubServer.Fail("提现金额有误");
      }
      if (amount.signum() <= 0) throw new StubServer.Fail("提现金额不可为0");
      Map<String, Object> wallet = wallet(s, store, "fy");
      BigDecimal available = dec(wallet.get("vailableAmount"));
      if (amount.compareTo(available) > 0) throw new StubServer.Fail("可提现金额不足");
      BigDecimal rate = dec(store.get("activityRate"));
      BigDecimal fee = amount.multiply(rate).max(MIN_FEE);
      if (amount.compareTo(fee) <= 0) throw new StubServer.Fail("提现金额不足以支付服务费");
      wallet.put("vailableAmount", num(available.subtract(amount)));
      long now = System.currentTimeMillis();
      Map<String, Object> bank = StubServer.find(s.table("banks"), "id", card.get("bankId"));
      Map<String, Object> record = StubServer.map("id", s.nextId(), "storeId", store.get("id"), "storeName", store.get("name"),
          "amount", num(amount), "actualAmount", num(amount.subtract(fee)), "kdRate", store.get("activityRate"), "kdAmount", num(fee),
          "createTime", now, "payState", 0, "finishTime", null, "bankcardId", card.get("id"), "cardUser", card.get("cardUser"),
          "cardNo", card.get("cardNo"), "cardAttr", 1, "bankName", bank.get("bankName"));
      s.table("withdrawals").add(record);
      s.table("storeDeposits").add(StubServer.map("id", s.nextId(), "storeId", store.get("id"), "changeType", 11,
          "changeTypeName", "提现", "changeTime", now, "payType", "银行卡", "storeMoney", num(amount)));
      return record;
    });
  }

  /** The store's wallet of the given kind ("fy" or "tl"); a store without one has an empty one. */
  private static Map<String, Object> wallet(StubServer s, Map<String, Object> store, String kind) {
    for (Map<String, Object> w : StubServer.where(s.table("wallets"), "storeId", store.get("id"))) {
      if (kind.equals(w.get("wallet"))) return w;
    }
    Map<String, Object> w = StubServer.map("storeId", store.get("id"), "wallet", kind, "vailableAmount", 0L, "pendingSettlement", 0L);
    s.table("wallets").add(w);
    return w;
  }

  /** The figures the finance screen reads: total = available + pending settlement. */
  private static Object balance(Map<String, Object> w) {
    BigDecimal available = dec(w.get("vailableAmount")), pending = dec(w.get("pendingSettlement"));
    return StubServer.map("totalAmount", num(available.add(pending)), "vailableAmount", w.get("vailableAmount"),
        "pendingSettlement", w.get("pendingSettlement"));
  }

  private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeKey) {
    rows.sort(Comparator.comparingLong((Map<String, Object> m) -> ((Number) m.get(timeKey)).longValue()).reversed());
    return rows;
  }

  /** Start of the yyyy-MM-dd day, plus the given days; an empty date leaves that end open. */
  private static long day(String date, int plusDays) throws ParseException {
    if (date.trim().isEmpty()) return plusDays == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
    return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime() + plusDays * 86_400_000L;
  }

  private static BigDecimal dec(Object n) {
    return new BigDecimal(String.valueOf(n));
  }

  /** A whole amount as a whole number (5, not 5.0), else as a decimal. */
  private static Object num(BigDecimal v) {
    v = v.stripTrailingZeros();
    return v.scale() <= 0 ? (Object) v.longValue() : (Object) v.doubleValue();
  }
}
