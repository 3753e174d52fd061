// Part of the backend stand-in (not the real server): shows, uploaded pictures, the scenic notice and play strategy (the ticket and scenic-spot screens).
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TicketApi {
  private TicketApi() {
  }

  @SuppressWarnings("unchecked")
  static void register(StubServer s) {
    s.on("storePerform/getStorePerformList", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      String title = r.p("title").trim(), status = r.p("status").trim();
      Long from = r.p("startDate").isEmpty() ? null : day(r.p("startDate"));
      Long to = r.p("endDate").isEmpty() ? null : day(r.p("endDate")) + 86_400_000L;
      List<Map<String, Object>> rows = new ArrayList<>();
      for (Map<String, Object> show : StubServer.where(s.table("shows"), "storeId", store.get("id"))) {
        if (!title.isEmpty() && !String.valueOf(show.get("title")).contains(title)) continue;
        if (!status.isEmpty() && !status.equals(String.valueOf(show.get("status")))) continue;
        // the date range keeps the shows held on some day inside it
        if (from != null && num(show.get("holdingEndTime")) < from) continue;
        if (to != null && num(show.get("holdingStartTime")) >= to) continue;
        rows.add(show);
      }
      rows.sort(Comparator.comparing((Map<String, Object> m) -> num(m.get("createTime"))).reversed());
      List<Object> list = new ArrayList<>();
      for (Map<String, Object> show : StubServer.page(rows, r.num("pageNum", 1), r.num("pageSize", 10))) list.add(view(show));
      return StubServer.map("result_list", list, "total", rows.size());
    });
    s.on("storePerform/getStorePerformDetail", r -> {
      Map<String, Object> store = s.store(r, "storeId");
      Map<String, Object> show = StubServer.find(s.table("shows"), "id", r.need("storePerformId"));
      if (show == null || !String.valueOf(show.get("storeId")).equals(String.valueOf(store.get("id")))) {
        throw new StubServer.Fail("演出不存在");
      }
      return StubServer.map("storePerformWithBLOBs", view(show), "storePerformTicketList", show.get("tickets"),
          "storePerformNumsList", show.get("times"));
    });
    // The release body carries no userId/token: the store it names must exist.
    s.on("storePerform/saveStorePerform", r -> {
      Map<String, Object> body = r.json instanceof Map ? (Map<String, Object>) r.json : Map.of();
      Map<String, Object> in = (Map<String, Object>) body.getOrDefault("storePerformWithBLOBs", Map.of());
      Map<String, Object> store = StubServer.find(s.table("stores"), "id", in.get("storeId"));
      if (store == null) throw new StubServer.Fail("店铺不存在");
      String title = text(in.get("title"));
      if (title.isEmpty()) throw new StubServer.Fail("请输入演出名称");
      long start, end;
      try {
        start = day(text(in.get("holdingStartTime")));
        end = day(text(in.get("holdingEndTime")));
      } catch (DateTimeParseException e) {
        throw new StubServer.Fail("请选择演出日期");
      }
      List<Object> times = new ArrayList<>();
      for (Map<String, Object> t : (List<Map<String, Object>>) body.getOrDefault("storePerformNumsList", List.of())) {
        try {
          times.add(StubServer.map("performTime", Long.parseLong(text(t.get("performTime"))),
              "performNums", text(t.get("performNums")), "remark", text(t.get("remark"))));
        } catch (NumberFormatException e) {
          throw new StubServer.Fail("演出场次时间有误");
        }
      }
      List<Object> tickets = new ArrayList<>();
      for (Map<String, Object> t : (List<Map<String, Object>>) body.getOrDefault("storePerformTicketList", List.of())) {
        tickets.add(StubServer.map("ticketName", text(t.get("ticketName")), "ticketPrice", num(t.get("ticketPrice")),
            "ticketNum", (long) num(t.get("ticketNum")), "sold", 0L));
      }
      Map<String, Object> show = StubServer.map("id", s.nextId(), "storeId", store.get("id"), "cid", text(in.get("cid")),
          "title", title, "posterImage", text(in.get("posterImage")), "holdingAddress", text(in.get("holdingAddress")),
          "holdingStartTime", start, "holdingEndTime", end, "showLength", text(in.get("showLength")),
          "ticketLimitNum", text(in.get("ticketLimitNum")), "idsFlag", text(in.get("idsFlag")),
          "openFlag", "1".equals(text(in.get("openFlag"))), "enrollEndTime", text(in.get("enrollEndTime")), "status", "1",
          "xpoint", text(in.get("xpoint")), "ypoint", text(in.get("ypoint")), "detailImgs", text(in.get("detailImgs")),
          "notice", text(in.get("notice")), "createTime", System.currentTimeMillis(), "times", times, "tickets", tickets);
      s.table("shows").add(show);
      return view(show);
    });
    s.on("item/uploadPictureToOSS", r -> {
      s.store(r, "storeId");
      byte[] file = r.files.get("filename");
      if (file == null || file.length == 0) throw new StubServer.Fail("请选择图片");
      return List.of(s.keepFile(r, file, r.p("folderName").replace("/", "-") + r.fileNames.get("filename")));
    });
    s.on("scenicTicket/getScenicNoticeInfo", r -> {
      Object storeId = s.store(r, "storeId").get("id");
      Map<String, Object> n = StubServer.find(s.table("scenicNotices"), "storeId", storeId);
      return n != null ? n : blank(storeId);
    });
    // The notice body carries no userId/token: the store it names must exist.
    s.on("scenicTicket/addScenicNotice", r -> {
      Map<String, Object> in = r.json instanceof Map ? (Map<String, Object>) r.json : Map.of();
      Map<String, Object> store = StubServer.find(s.table("stores"), "id", in.get("storeId"));
      if (store == null) throw new StubServer.Fail("店铺不存在");
      Map<String, Object> notice = notice(s, store.get("id"));
      for (String key : new String[]{"yearOpenTime", "weekOpenTime", "dayOpenTime"}) {
        if (text(in.get(key)).trim().isEmpty()) throw new StubServer.Fail("请填写营业时间");
      }
      for (String key : new String[]{"yearOpenTime", "weekOpenTime", "dayOpenTime", "remark", "playTimes", "bookDetails",
          "priceImage", "scenicPolicyList"}) {
        notice.put(key, in.get(key) == null ? "" : in.get(key));
      }
      return notice;
    });
    s.on("scenicTicket/addScenicPlayStrategy", r -> {
      Map<String, Object> notice = notice(s, s.store(r, "storeId").get("id"));
      notice.put("introduce", r.p("introduce"));
      notice.put("facilities", r.p("facilities"));
      notice.put("traffic", r.p("traffic"));
      return notice;
    });
  }

  /** The show as the list and the detail read it: its fields with the ticket totals, without its rows. */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> view(Map<String, Object> show) {
    Map<String, Object> out = new LinkedHashMap<>(show);
    out.remove("times");
    out.remove("tickets");
    long total = 0, sold = 0;
    Double min = null;
    for (Map<String, Object> t : (List<Map<String, Object>>) show.get("tickets")) {
      total += (long) num(t.get("ticketNum"));
      sold += (long) num(t.get("sold"));
      min = min == null ? num(t.get("ticketPrice")) : Math.min(min, num(t.get("ticketPrice")));
    }
    out.put("totalNums", total);
    out.put("surplusNums", total - sold);
    out.put("minPrice", min == null ? 0.0 : min);
    return out;
  }

  /** The store's scenic notice to write into, made empty on first use. */
  private static Map<String, Object> notice(StubServer s, Object storeId) {
    Map<String, Object> n = StubServer.find(s.table("scenicNotices"), "storeId", storeId);
    if (n == null) {
      n = blank(storeId);
      s.table("scenicNotices").add(n);
    }
    return n;
  }

  private static Map<String, Object> blank(Object storeId) {
    return StubServer.map("storeId", storeId, "yearOpenTime", "", "weekOpenTime", "", "dayOpenTime", "", "remark", "",
        "playTimes", "", "bookDetails", "", "priceImage", "", "scenicPolicyList", new ArrayList<>(), "introduce", "",
        "facilities", "", "traffic", "");
  }

  /** Epoch ms of the day's start ("yyyy-MM-dd", server time zone). */
  private static long day(String date) {
    return LocalDate.parse(date.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  private static double num(Object v) {
    if (v instanceof Number) return ((Number) v).doubleValue();
    try {
      return Double.parseDouble(String.valueOf(v));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static String text(Object v) {
    return v == null ? "" : String.valueOf(v);
  }
}
