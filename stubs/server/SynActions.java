package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of offline data sync and order upload. */
class SynActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
