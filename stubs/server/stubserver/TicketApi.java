// Part of the backend stand-in (not the real server): shows, uploaded pictures, the scenic notice and play strategy (the ticket and scenic-spot screens).
package stubserver;

final class TicketApi {
  private TicketApi() {
  }

  static void register(StubServer s) {
  }
}
