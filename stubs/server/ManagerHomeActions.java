package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the manager's home statistics and the union home. */
class ManagerHomeActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
