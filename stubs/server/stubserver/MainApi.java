// Part of the backend stand-in (not the real server): store home figures, orders and messages (the main screen).
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MainApi {
  private MainApi() {
  }

  static void register(StubServer s) {
    s.on("ScenicSpotPhoto", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> b : s.table("homeBanners")) out.add(StubServer.map("pic", b.get("pic")));
      return out;
    });
    s.on("storePerformOrder/getPerformMonthIncome", r -> {
      List<Map<String, Object>> paid = paid(s, s.store(r, "storeId"));
      YearMonth now = YearMonth.now();
      List<Object> out = new ArrayList<>();
      for (int m = 1; m <= now.getMonthValue(); m++) {
        YearMonth month = YearMonth.of(now.getYear(), m);
        long from = month.atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
        long to = month.plusMonths(1).atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
        out.add(StubServer.map("times", month.toString(), "amount", sum(paid, from, to)));
      }
      return out;
    });
    s.on("storePerformOrder/getPerformDaysIncome", r -> days(s, s.store(r, "storeId"), 7));
    s.on("storePerformOrder/getPerformMoreDaysIncome", r -> days(s, s.store(r, "storeId"), 30));
    s.on("storePerformOrder/getStorePerformOrderList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Map<String, Object>> rows = StubServer.where(s.table("orders"), "storeId", store.get("id"));
      if (!r.p("status").isEmpty()) rows = StubServer.where(rows, "status", r.p("status"));
      rows.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime"))).reversed());
      return StubServer.map("result_list", StubServer.page(rows, r.num("pageNum", 1), r.num("pageSize", 10)));
    });
    s.on("storePerformOrder/getMyOrderInfo", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> order = StubServer.find(s.table("orders"), "orderNo", r.need("orderNo"));
      if (order == null || !String.valueOf(order.get("storeId")).equals(String.valueOf(store.get("id")))) {
        throw new StubServer.Fail("订单不存在");
      }
      return StubServer.map("orderInfo", order);
    });
    s.on("message/getYanyiUserMsg", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Map<String, Object>> rows = StubServer.where(s.table("messages"), "storeId", store.get("id"));
      rows.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("createTime"))).reversed());
      return rows;
    });
  }

  private static final ZoneId ZONE = ZoneId.systemDefault();

  /** The store's paid orders (2 to use, 5 done): they make its income, at their payment time. */
  private static List<Map<String, Object>> paid(StubServer s, Map<String, Object> store) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> o : StubServer.where(s.table("orders"), "storeId", store.get("id"))) {
      if (num(o.get("status")) == 2 || num(o.get("status")) == 5) out.add(o);
    }
    return out;
  }

  /**
   * Income of each of the last n days up to today, oldest first; date is the day's start in epoch ms. A store with a
   * createTime (epoch ms) has no days before the one it was created on, so a new store gets fewer than n.
   */
  private static List<Object> days(StubServer s, Map<String, Object> store, int n) {
    List<Map<String, Object>> paid = paid(s, store);
    List<Object> out = new ArrayList<>();
    LocalDate today = LocalDate.now(ZONE);
    for (int i = n - 1; i >= 0; i--) {
      long from = today.minusDays(i).atStartOfDay(ZONE).toInstant().toEpochMilli();
      long to = today.minusDays(i - 1).atStartOfDay(ZONE).toInstant().toEpochMilli();
      if (store.get("createTime") != null && to <= num(store.get("createTime"))) continue;
      out.add(StubServer.map("date", String.valueOf(from), "amount", sum(paid, from, to)));
    }
    return out;
  }

  private static double sum(List<Map<String, Object>> paid, long from, long to) {
    double total = 0;
    for (Map<String, Object> o : paid) {
      long t = num(o.get("paymentTime"));
      if (t >= from && t < to) total += ((Number) o.get("payment")).doubleValue();
    }
    return Math.round(total * 100) / 100.0;
  }

  private static long num(Object v) {
    return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
  }
}
