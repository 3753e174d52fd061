// Part of the backend stand-in (not the real server): wallets, fund records and withdrawals (the finance screens).
package stubserver;

final class FinanceApi {
  private FinanceApi() {
  }

  static void register(StubServer s) {
  }
}
