// Part of the backend stand-in (not the real server): bank cards, real-name check and ID photos (the settings screens).
package stubserver;

final class SettingsApi {
  private SettingsApi() {
  }

  static void register(StubServer s) {
  }
}
