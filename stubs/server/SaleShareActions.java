package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of promotions and sharing. */
class SaleShareActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
