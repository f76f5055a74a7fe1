package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the client's Me tab: account info, company info, discounts, feedback, contact, invite. */
class MeActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
