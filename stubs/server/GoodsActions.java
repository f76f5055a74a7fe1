package server;

import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the client's goods: lists, search, detail, options, follow, add to cart. */
class GoodsActions {

    static void register(Map<String, StubServer.Action> actions) {
    }
}
