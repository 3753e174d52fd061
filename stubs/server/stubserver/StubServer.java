// Stand-in for the app's backend server (not the real one), written from the app's own calls.
// Plain Java 17 on the JDK's com.sun.net.httpserver. Its state lives in memory, loaded at start from seed.json
// beside this folder; every answer is computed from that state and the request, in the app's reply envelope
// {"status":200|400|500,"msg":...,"data":...}. Start: see README ("java ... stubserver.StubServer PORT").
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

  /** Computes the data of a 200 reply; throws Fail for a 400 reply. */
  public interface Handler {
    Object handle(Req r) throws Exception;
  }

  /** A reply that is not the JSON envelope (a file, a page, a stream). */
  public static class Raw {
    final String type;
    final byte[] body;

    public Raw(String type, byte[] body) {
      this.type = type;
      this.body = body;
    }
  }

  public static class Fail extends RuntimeException {
    public Fail(String msg) {
      super(msg);
    }
  }

  /** One request: form, query and multipart text fields in params, uploaded files in files, a JSON body in json. */
  public static class Req {
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public Object json;
    String host;

    Req(String path) {
      this.path = path;
    }

    public String p(String name) {
      String v = params.get(name);
      return v == null ? "" : v;
    }

    /** A field the call cannot go without: missing or empty is a 400. */
    public String need(String name) {
      String v = p(name).trim();
      if (v.isEmpty()) throw new Fail("缺少参数 " + name);
      return v;
    }

    public int num(String name, int dflt) {
      try {
        return Integer.parseInt(p(name).trim());
      } catch (NumberFormatException e) {
        return dflt;
      }
    }
  }

  public final Map<String, Object> db;
  public final Map<String, String> codes = new HashMap<>();
  final Map<String, Handler> routes = new HashMap<>();
  final Random random = new Random();
  private HttpServer http;

  @SuppressWarnings("unchecked")
  public StubServer(Path seed) throws IOException {
    db = (Map<String, Object>) Json.parse(Files.readString(seed, StandardCharsets.UTF_8));
    AccountApi.register(this);
    SettingsApi.register(this);
    FinanceApi.register(this);
    TicketApi.register(this);
    CultureApi.register(this);
    MainApi.register(this);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
    StubServer s = new StubServer(seed).start(port);
    System.out.println("stand-in server on http://127.0.0.1:" + s.port() + " (seed " + seed + ")");
  }

  /** Starts on 127.0.0.1; port 0 takes a free one. */
  public StubServer start(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::serve);
    http.setExecutor(Executors.newFixedThreadPool(4));
    http.start();
    return this;
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  public void on(String path, Handler h) {
    routes.put(path, h);
  }

  private void serve(HttpExchange ex) throws IOException {
    Req r = new Req(ex.getRequestURI().getPath().replaceAll("^/+", ""));
    r.host = ex.getRequestHeaders().getFirst("Host");
    int status = 200;
    String msg = "成功";
    Object data = null;
    try {
      read(ex, r);
      Handler h = routes.get(r.path);
      if (h == null) {
        send(ex, 404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
        return;
      }
      synchronized (this) {
        data = h.handle(r);
      }
      if (data instanceof Raw) {
        send(ex, 200, ((Raw) data).type, ((Raw) data).body);
        return;
      }
    } catch (Fail f) {
      status = 400;
      msg = f.getMessage();
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      msg = String.valueOf(e);
    }
    Map<String, Object> reply = new LinkedHashMap<>();
    reply.put("status", status);
    reply.put("msg", msg);
    reply.put("data", data);
    send(ex, 200, "application/json;charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream o = ex.getResponseBody()) {
      o.write(body);
    }
  }

  private static void read(HttpExchange ex, Req r) throws IOException {
    String query = ex.getRequestURI().getRawQuery();
    if (query != null) form(query, r.params);
    byte[] body = ex.getRequestBody().readAllBytes();
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    if (type.startsWith("application/json")) {
      r.json = Json.parse(new String(body, StandardCharsets.UTF_8));
    } else if (type.startsWith("multipart/")) {
      multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
    } else if (body.length > 0) {
      form(new String(body, StandardCharsets.UTF_8), r.params);
    }
  }

  private static void form(String text, Map<String, String> into) {
    for (String pair : text.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
  }

  private static void multipart(byte[] body, String boundary, Req r) {
    byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length + 2; // past the boundary and its CRLF
      int next = indexOf(body, delim, start);
      if (next < 0) break;
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
      String name = attr(head, "name"), file = attr(head, "filename");
      if (file != null) {
        r.files.put(name, content);
        r.fileNames.put(name, file);
      } else if (name != null) {
        r.params.put(name, new String(content, StandardCharsets.UTF_8));
      }
      pos = next;
    }
  }

  private static String attr(String head, String key) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = from; i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  // ---- state helpers shared by the area files

  @SuppressWarnings("unchecked")
  public List<Map<String, Object>> table(String name) {
    return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
  }

  /** The first row whose key has this value, compared as text; null when none. */
  public static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
    for (Map<String, Object> row : rows) if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
    return null;
  }

  public static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, Object value) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> row : rows) if (String.valueOf(row.get(key)).equals(String.valueOf(value))) out.add(row);
    return out;
  }

  /** Rows of one page, pages counted from 1. */
  public static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
    int from = Math.max(0, (pageNum - 1) * pageSize);
    return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size())));
  }

  public long nextId() {
    long id = ((Number) db.getOrDefault("nextId", 1000L)).longValue();
    db.put("nextId", id + 1);
    return id;
  }

  /** The signed-in user named by the userId and token fields, or a 400. */
  public Map<String, Object> user(Req r) {
    Map<String, Object> u = find(table("users"), "id", r.p("userId"));
    if (u == null || r.p("token").isEmpty() || !r.p("token").equals(u.get("token"))) throw new Fail("登录已失效，请重新登录");
    return u;
  }

  /** The signed-in user's store named by the given field, or a 400. */
  public Map<String, Object> store(Req r, String field) {
    Map<String, Object> u = user(r);
    Map<String, Object> s = find(table("stores"), "id", r.p(field));
    if (s == null || !String.valueOf(s.get("userId")).equals(String.valueOf(u.get("id")))) throw new Fail("店铺不存在");
    return s;
  }

  public String newToken() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  /** Makes an SMS code for the phone and prints it on the console (the stand-in's "SMS"). */
  public String sendCode(String phone) {
    String code = String.format("%06d", random.nextInt(1000000));
    codes.put(phone, code);
    System.out.println("SMS code for " + phone + ": " + code);
    return code;
  }

  /** True once for the code last sent to the phone. */
  public boolean takeCode(String phone, String code) {
    if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
    codes.remove(phone);
    return true;
  }

  /** Keeps an upload and returns the URL that serves it back. */
  public String keepFile(Req r, byte[] data, String fileName) {
    String name = nextId() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
    on("files/" + name, req -> new Raw(type, data));
    return "http://" + (r.host == null ? "127.0.0.1:" + port() : r.host) + "/files/" + name;
  }

  public static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }
}
