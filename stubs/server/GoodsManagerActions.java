package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the manager's goods detail and editing. */
class GoodsManagerActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
