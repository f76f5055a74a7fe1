package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the manager's own screens and print settings. */
class MyManagerActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
