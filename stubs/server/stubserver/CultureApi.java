// Part of the backend stand-in (not the real server): coupon managers, show and app-coupon applications, statements (the culture screens).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (seed.json): couponManagers (the coupon events, each with its category storeLableName), couponStores (a
 * store's membership of an event: status 1 under review, 2 accepted), culturePerforms (a store's shows),
 * performApplies (a show applied to an accepted event, applyStatus "1".."5" as the app labels them), appCoupons
 * (the platform's discount coupons), appCouponApplies (a store's applications for them, status 1 when made),
 * cultureOrders (paid coupon orders, regionType 3 province, 2 city, 1 district, for the statements).
 */
final class CultureApi {
  private static final int PAGE = 10;

  private CultureApi() {
  }

  static void register(StubServer s) {
    s.on("store/getNewCouponManagerListByStoreId", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> m : s.table("couponManagers")) {
        if (num(m.get("endTime")) < System.currentTimeMillis()) continue;
        Map<String, Object> row = new LinkedHashMap<>(m);
        Map<String, Object> member = membership(s, store, m.get("id"));
        row.put("applyStatus", member == null ? 0 : member.get("status"));
        out.add(row);
      }
      return out;
    });
    s.on("store/getStoreApplySuccessCouponList", r -> {
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> m : accepted(s, s.store(r, "storeId"))) {
        out.add(StubServer.map("couponManagerId", m.get("id"), "couponName", m.get("couponName"),
            "storeLableName", m.get("storeLableName")));
      }
      return out;
    });
    s.on("storePerform/geCouponApplyPerformList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Map<String, Object>> events = accepted(s, store);
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> show : StubServer.page(StubServer.where(s.table("culturePerforms"), "storeId", store.get("id")),
          r.num("pageNum", 1), r.num("pageSize", PAGE))) {
        List<Object> applyList = new ArrayList<>();
        for (Map<String, Object> m : events) {
          Map<String, Object> apply = performApply(s, store, show.get("id"), m.get("id"));
          applyList.add(StubServer.map("id", apply == null ? null : apply.get("id"), "couponManagerId", m.get("id"),
              "ticketId", show.get("id"), "storeId", store.get("id"), "applyTime", apply == null ? null : apply.get("applyTime"),
              "status", apply == null ? "0" : apply.get("applyStatus"), "storeLableName", m.get("storeLableName")));
        }
        Map<String, Object> row = new LinkedHashMap<>(show);
        row.put("performApplyList", applyList);
        out.add(row);
      }
      return out;
    });
    s.on("storePerform/saveCouponPerformApplyInfo", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> show = StubServer.find(s.table("culturePerforms"), "id", r.need("performTicketId"));
      if (show == null || !same(show.get("storeId"), store.get("id"))) throw new StubServer.Fail("演出不存在");
      Map<String, Object> member = membership(s, store, r.need("couponManagerId"));
      if (member == null || !same(member.get("status"), 2)) throw new StubServer.Fail("该类目不可申请");
      if (performApply(s, store, show.get("id"), member.get("couponManagerId")) != null) throw new StubServer.Fail("已申请过该类目");
      Map<String, Object> apply = StubServer.map("id", s.nextId(), "storeId", store.get("id"), "performTicketId", show.get("id"),
          "couponManagerId", member.get("couponManagerId"), "applyStatus", "1", "applyTime", System.currentTimeMillis());
      s.table("performApplies").add(apply);
      return apply;
    });
    s.on("storePerform/getMyApplyPerformTicketList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> apply : StubServer.where(StubServer.where(s.table("performApplies"), "storeId", store.get("id")),
          "couponManagerId", r.need("couponManagerId"))) {
        Map<String, Object> row = new LinkedHashMap<>(StubServer.find(s.table("culturePerforms"), "id", apply.get("performTicketId")));
        row.put("applyId", apply.get("id"));
        row.put("applyStatus", apply.get("applyStatus"));
        out.add(row);
      }
      return out;
    });

    s.on("discountCoupon/showAdminDiscountList", r -> {
      s.store(r, "storeId");
      return StubServer.map("result_list", StubServer.page(s.table("appCoupons"), r.num("pageNum", 1), PAGE),
          "total", s.table("appCoupons").size());
    });
    s.on("discountCoupon/storeApplyCoupon", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> coupon = StubServer.find(s.table("appCoupons"), "id", r.need("couponId"));
      if (coupon == null) throw new StubServer.Fail("优惠券不存在");
      String remark = r.need("remark");
      for (Map<String, Object> a : StubServer.where(s.table("appCouponApplies"), "storeId", store.get("id"))) {
        if (same(a.get("couponId"), coupon.get("id")) && same(a.get("status"), 1)) throw new StubServer.Fail("该券已申请，请等待审核");
      }
      Map<String, Object> apply = StubServer.map("id", s.nextId(), "storeId", store.get("id"), "couponId", coupon.get("id"),
          "remark", remark, "status", 1, "createTime", System.currentTimeMillis());
      s.table("appCouponApplies").add(0, apply);
      return apply;
    });
    s.on("discountCoupon/showApplyCoupon", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      List<Map<String, Object>> applies = StubServer.where(s.table("appCouponApplies"), "storeId", store.get("id"));
      if (!r.p("status").isEmpty()) applies = StubServer.where(applies, "status", r.p("status"));
      List<Object> out = new ArrayList<>();
      for (Map<String, Object> a : StubServer.page(applies, r.num("pageNum", 1), PAGE)) {
        Map<String, Object> row = new LinkedHashMap<>(StubServer.find(s.table("appCoupons"), "id", a.get("couponId")));
        row.put("storeCouponId", a.get("id"));
        row.put("storeCouponStatus", a.get("status"));
        row.put("remark", a.get("remark"));
        row.put("createTime", a.get("createTime"));
        row.put("storeName", store.get("name"));
        out.add(row);
      }
      return out;
    });

    s.on("store/getStoreStatisticsForCityDiscountCoupon", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      double saled = 0, discount = 0, payment = 0;
      for (Map<String, Object> o : StubServer.where(StubServer.where(s.table("cultureOrders"), "storeId", store.get("id")),
          "regionType", r.need("regionType"))) {
        saled += dbl(o.get("price"));
        discount += dbl(o.get("discountMoney"));
        payment += dbl(o.get("payment"));
      }
      // what the store gets: the sales less the platform's activity rate
      return StubServer.map("saledAmount", cents(saled), "discountAmount", cents(discount), "paymentAmount", cents(payment),
          "getAmount", cents(saled * (1 - dbl(store.get("activityRate")))));
    });
    String[][] levels = {{"Province", "downLoad", "3"}, {"City", "download", "2"}, {"Region", "download", "1"}};
    for (String[] level : levels) {
      s.on("store/getStoreOrdersForCityDiscountCouponFor" + level[0], r -> {
        List<Object> rows = orders(s, r, level[2]);
        return StubServer.map("result_list", StubServer.page(rows, r.num("pageNum", 1), r.num("pageSize", PAGE)), "total", rows.size());
      });
      s.on("store/" + level[1] + "StoreOrdersForCityDiscountCouponFor" + level[0], r -> {
        // the statement as a tab-separated sheet (UTF-8 with BOM), which spreadsheet programs open as .xls
        StringBuilder sheet = new StringBuilder("\uFEFF订单编号\t商家\t买家\t付款账号\t付款时间\t付款金额\t优惠券\t优惠金额\t实付金额\t交易流水\n");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Object row : orders(s, r, level[2])) {
          Map<?, ?> o = (Map<?, ?>) row;
          sheet.append(String.join("\t", String.valueOf(o.get("orderNo")), String.valueOf(o.get("storeName")),
              String.valueOf(o.get("buyerName")), String.valueOf(o.get("accountNo")), time.format(num(o.get("paymentTime"))),
              String.valueOf(o.get("price")), String.valueOf(o.get("couponName")), String.valueOf(o.get("discountMoney")),
              String.valueOf(o.get("payment")), String.valueOf(o.get("tradeNo")))).append('\n');
        }
        return new StubServer.Raw("application/vnd.ms-excel", sheet.toString().getBytes(StandardCharsets.UTF_8));
      });
    }
  }

  /** The store's orders of one level paid from startDate to endDate (whole days, yyyy-MM-dd), newest first, filtered by the optional orderNo, buyerName and phone. */
  private static List<Object> orders(StubServer s, StubServer.Req r, String regionType) throws ParseException {
    Map<String, Object> store = s.store(r, "storeId");
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    long from = r.p("startDate").isEmpty() ? Long.MIN_VALUE : day.parse(r.p("startDate")).getTime();
    long to = r.p("endDate").isEmpty() ? Long.MAX_VALUE : day.parse(r.p("endDate")).getTime() + 24L * 3600 * 1000;
    List<Map<String, Object>> rows = new ArrayList<>();
    for (Map<String, Object> o : StubServer.where(StubServer.where(s.table("cultureOrders"), "storeId", store.get("id")), "regionType", regionType)) {
      long paid = num(o.get("paymentTime"));
      if (paid < from || paid >= to) continue;
      if (!String.valueOf(o.get("orderNo")).contains(r.p("orderNo")) || !String.valueOf(o.get("buyerName")).contains(r.p("buyerName"))
          || !String.valueOf(o.get("phone")).contains(r.p("phone"))) continue;
      rows.add(o);
    }
    rows.sort((a, b) -> Long.compare(num(b.get("paymentTime")), num(a.get("paymentTime"))));
    List<Object> out = new ArrayList<>();
    for (Map<String, Object> o : rows) {
      Map<String, Object> row = new LinkedHashMap<>(o);
      row.put("storeName", store.get("name"));
      out.add(row);
    }
    return out;
  }

  private static List<Map<String, Object>> accepted(StubServer s, Map<String, Object> store) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> member : StubServer.where(StubServer.where(s.table("couponStores"), "storeId", store.get("id")), "status", 2)) {
      out.add(StubServer.find(s.table("couponManagers"), "id", member.get("couponManagerId")));
    }
    return out;
  }

  private static Map<String, Object> membership(StubServer s, Map<String, Object> store, Object couponManagerId) {
    return StubServer.find(StubServer.where(s.table("couponStores"), "storeId", store.get("id")), "couponManagerId", couponManagerId);
  }

  private static Map<String, Object> performApply(StubServer s, Map<String, Object> store, Object showId, Object couponManagerId) {
    return StubServer.find(StubServer.where(StubServer.where(s.table("performApplies"), "storeId", store.get("id")),
        "performTicketId", showId), "couponManagerId", couponManagerId);
  }

  private static boolean same(Object a, Object b) {
    return String.valueOf(a).equals(String.valueOf(b));
  }

  private static long num(Object v) {
    return ((Number) v).longValue();
  }

  private static double dbl(Object v) {
    return ((Number) v).doubleValue();
  }

  private static double cents(double v) {
    return Math.round(v * 100) / 100.0;
  }
}
