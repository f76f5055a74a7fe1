package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in backend ({@link StubServer}): its data, in memory. The tree is seed.json as loaded
 * (company, accounts with passwords, goods, clients, orders, promotions, version info…); actions read and
 * change it in place. Logged-in sessions and the passport key live beside it.
 */
public class Store {

    static final String SEED_RESOURCE = "server/seed.json";
    static final String SEED_FILE = "stubs/server/seed.json";
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();

    /** The data tree, seeded from seed.json. */
    public final JsonObject data;
    /** skey -> the account that logged in with it. */
    public final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** The key /login/mConf hands out; passwords arrive encrypted with it. */
    public final String passportKey;

    Store(JsonObject data) {
        this.data = data;
        this.passportKey = randomString(16);
    }

    /** Loads seed.json from the classpath, else from stubs/server/seed.json under the working directory. */
    static Store load() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            in = Files.newInputStream(new File(SEED_FILE).toPath());
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
    }

    /** The elements of a top-level list of the data. */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first element of a top-level list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Starts a session for the account and returns its skey. */
    public String login(JsonObject account) {
        String skey = randomString(32);
        sessions.put(skey, account);
        return skey;
    }

    String randomString(int length) {
        StringBuilder s = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            s.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return s.toString();
    }
}
