package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the manager's valet orders. */
class ValetOrderActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
