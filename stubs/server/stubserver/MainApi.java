// Part of the backend stand-in (not the real server): store home figures, orders and messages (the main screen).
package stubserver;

final class MainApi {
  private MainApi() {
  }

  static void register(StubServer s) {
  }
}
