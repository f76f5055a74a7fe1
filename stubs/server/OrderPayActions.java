package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the client's order detail, returns and payment. */
class OrderPayActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
