package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the client's cart, order check and submit, invoices and combos. */
class CartActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
