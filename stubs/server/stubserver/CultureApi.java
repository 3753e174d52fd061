// Part of the backend stand-in (not the real server): coupon managers, show and app-coupon applications, statements (the culture screens).
package stubserver;

final class CultureApi {
  private CultureApi() {
  }

  static void register(StubServer s) {
  }
}
