/*
 * Stand-in for the app's backend, which can't be had: a small local HTTP server (JDK HttpServer + Gson)
 * that answers the app's op_path requests in the envelope {"code","message","data"}.
 * Records live in memory, seeded from stubs/server/data/seed.json; reads return the records of an op_path
 * that match the request's parameters (narrowed, ordered, marked or counted by the seed's "profile", "search", "cursor",
 * "sort", "marks" and "count" sections), writes change them (table "writes" in the seed file).
 * Accounts (SMS code, password, token) and membership/orders are handled in Accounts.
 * Media under stubs/server/data/files are served at /files/...; "{host}" in the seed and in served .json files becomes this server's URL.
 * Start: StandInServer.start() (tests) or `java stubs.server.StandInServer [port]` (prints the URL).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    static final Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "op_path", "page_no", "page_size", "business_id", "client_id", "token", "sign", "user_id"));

    private final HttpServer http;
    private final File dataDir;
    /** op_path -> stored answer: an array of records, {"@one": records or op_path}, or an object */
    final Map<String, JsonElement> ops = new ConcurrentHashMap<>();
    /** write op_path -> rule or array of rules (see apply) */
    final JsonObject writes;
    /** op_path -> request parameters that are no filters there */
    private final JsonObject ignore;
    /** op_path -> {record field: user field}: records kept only when their field is among the user's (comma list) */
    private final JsonObject profile;
    /** op_path -> {param: record field}: records kept only when their field holds the param's text (a search) */
    private final JsonObject search;
    /** op_path -> {"key": field, "back": param}: records from the one the key param names on, or those before it (see byCursor) */
    private final JsonObject cursor;
    /** op_path -> {"field": record field, "asc": param}: records ordered by that field when the request holds the param (see bySort) */
    private final JsonObject sort;
    /** op_path -> {record field: op_path}: the field reads 1 when the user's records of that op_path hold one with the record's id, else 0 */
    private final JsonObject marks;
    /** op_path -> field path ("a.b"): that field of each record reads how many records the request matches (before paging) */
    private final JsonObject count;
    /** uploaded files, served at /files/upload/<name> */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Accounts accounts;
    private long nextId = 100000;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(new File(dataDir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ops").entrySet()) {
            ops.put(e.getKey(), e.getValue());
        }
        writes = seed.getAsJsonObject("writes");
        ignore = seed.getAsJsonObject("ignore");
        profile = seed.has("profile") ? seed.getAsJsonObject("profile") : new JsonObject();
        search = seed.has("search") ? seed.getAsJsonObject("search") : new JsonObject();
        cursor = seed.has("cursor") ? seed.getAsJsonObject("cursor") : new JsonObject();
        sort = seed.has("sort") ? seed.getAsJsonObject("sort") : new JsonObject();
        marks = seed.has("marks") ? seed.getAsJsonObject("marks") : new JsonObject();
        count = seed.has("count") ? seed.getAsJsonObject("count") : new JsonObject();
        accounts = new Accounts(this, seed.getAsJsonArray("users"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 with a free port, data from stubs/server/data (or -Dzhl.server.data). */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File(System.getProperty("zhl.server.data", "stubs/server/data")));
    }

    /** Base URL for the app's system property zhl.server.url, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        return accounts.codes.get(phone);
    }

    /** A test's own call: gives the user an active membership of this type (2 VIP, 20 special, or a subject id). */
    public void setMember(long userId, int memberType) {
        accounts.setMember(userId, memberType);
    }

    /** A test's own call: marks an order paid (pay.order.getorderstatus then answers status 2; a membership order starts its membership). */
    public void setOrderPaid(String internalOrderNo) {
        accounts.pay(internalOrderNo);
    }

    /** A test's own call: the membership card the next photos show (pay.member.getcardinfobyimg recognises it). */
    public void setCardInPhoto(String cardNumber, String cardSecret) {
        JsonObject card = new JsonObject();
        card.addProperty("car_number", cardNumber);
        card.addProperty("sec_content", cardSecret);
        accounts.card = card;
    }

    /** A test's own call: the login token the carrier's one-tap service hands the device for this phone. */
    public String carrierLoginToken(String phone) {
        String token = java.util.UUID.randomUUID().toString();
        accounts.carrierTokens.put(token, phone);
        return token;
    }

    /** The seed user (not a member): id, login name (phone) and plain password. */
    public long seedUserId() {
        return accounts.users.get(0).get("user_id").getAsLong();
    }

    public String userName() {
        return accounts.users.get(0).get("phone").getAsString();
    }

    public String password() {
        return accounts.users.get(0).get("password").getAsString();
    }

    /** Names of the main-tab menu (resource.app.getappmenu), in order. */
    public List<String> menuNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : ops.get("resource.app.getappmenu").getAsJsonArray()) names.add(e.getAsJsonObject().get("name").getAsString());
        return names;
    }

    /** A test's own call: replaces what an op_path answers (JSON text in the seed file's form). */
    public void put(String opPath, String json) {
        ops.put(opPath, JsonParser.parseString(json));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.url() + "  (run the app with -Dzhl.server.url=" + server.url() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/oauth/2.0/token")) {
                // the OCR service's token exchange (the app reaches it through -Dzhl.ocr.url): a fresh
                // token in that service's own form; recognition itself stays unavailable (stubs/java OCR)
                JsonObject t = new JsonObject();
                t.addProperty("access_token", java.util.UUID.randomUUID().toString());
                t.addProperty("expires_in", 2592000);
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(t).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String op = params.get("op_path");
            if (op == null || op.isEmpty()) op = path;
            op = op.replaceAll("^/+|/+$", "").replace('/', '.');
            long uid = accounts.userOf(token(ex, params));
            received.put(op, params);
            Answer answer = answer(op, params, uid);
            JsonObject env = new JsonObject();
            env.addProperty("code", answer.code);
            env.addProperty("message", answer.message);
            env.add("data", answer.data == null ? JsonNull.INSTANCE : answer.data);
            send(ex, 200, "application/json; charset=UTF-8",
                    GSON.toJson(env).replace("{host}", url()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8",
                    ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String token(HttpExchange ex, Map<String, String> params) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) {
            return auth.substring(7).trim();
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("token=")) return c.trim().substring(6);
            }
        }
        return params.get("token");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.startsWith("upload/") ? uploads.get(name.substring(7)) : null;
        File f = new File(dataDir, "files/" + name);
        if (bytes == null && !name.contains("..") && f.isFile()) bytes = Files.readAllBytes(f.toPath());
        if (bytes != null && name.endsWith(".json")) bytes = new String(bytes, StandardCharsets.UTF_8).replace("{host}", url()).getBytes(StandardCharsets.UTF_8);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                    : name.endsWith(".json") ? "application/json" : "application/octet-stream", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** multipart/form-data: text parts become params, a file part is kept as an upload and its URL becomes the param. */
    private void parseMultipart(byte[] body, String type, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String stored = (nextId++) + "_" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "");
                uploads.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                into.put(name.group(1), "{host}/files/upload/" + stored);
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- answers ----

    static final class Answer {
        final int code;
        final String message;
        final JsonElement data;

        Answer(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static Answer ok(JsonElement data) {
        return new Answer(0, "ok", data);
    }

    static Answer fail(String message) {
        return new Answer(1, message, null);
    }

    synchronized Answer answer(String op, Map<String, String> params, long uid) {
        Answer account = accounts.answer(op, params, uid);
        if (account != null) return account;
        if (op.equals("file.uploadfile")) return upload(params.getOrDefault("file", ""));
        if (op.equals("dynamic.dynamicpraise.submitdynamicpraise")) return praise(params);
        String verb = op.substring(op.lastIndexOf('.') + 1);
        boolean read = verb.startsWith("get") || verb.startsWith("check") || verb.startsWith("search")
                || verb.startsWith("list") || verb.startsWith("query");
        return read ? read(op, params, uid) : write(op, params, uid);
    }

    /** file.uploadfile: the client sends the file's content in Base64 (or as a multipart part); it is kept and served. */
    private Answer upload(String file) {
        String name;
        if (file.startsWith("{host}/files/upload/")) {
            name = file.substring("{host}/files/upload/".length());
        } else {
            byte[] content = Base64.getMimeDecoder().decode(file);
            if (content.length == 0) return fail("文件不存在");
            name = (nextId++) + "_file";
            uploads.put(name, content);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.addProperty("url", "{host}/files/upload/" + name);
        r.addProperty("ocrText", "");
        return ok(r);
    }

    private Answer read(String op, Map<String, String> params, long uid) {
        JsonElement stored = ops.get(op);
        if (stored == null) return fail("no data: " + op);
        Map<String, String> asked = params;
        if (ignore.has(op)) {
            params = new HashMap<>(params);
            for (JsonElement e : ignore.getAsJsonArray(op)) params.remove(e.getAsString());
        }
        if (stored.isJsonArray()) {
            List<JsonObject> found = bySort(op, byCursor(op, bySearch(op, byProfile(op, match(stored.getAsJsonArray(), params, uid), uid), asked), asked), asked);
            int size = intParam(params, "page_size", 0);
            int page = intParam(params, "page_no", 0);
            JsonArray out = new JsonArray();
            int from = size > 0 ? page * size : 0;
            for (int i = from; i < found.size() && (size <= 0 || i < from + size); i++) out.add(counted(op, marked(op, found.get(i), uid), found.size()));
            return ok(out);
        }
        JsonObject obj = stored.getAsJsonObject();
        if (obj.has("@one")) {
            JsonElement src = obj.get("@one");
            JsonElement ref = src.isJsonArray() ? src : ops.get(src.getAsString());
            // another op's records, whether stored as an array or as {"@one": records}
            if (ref.isJsonObject()) ref = ref.getAsJsonObject().get("@one");
            JsonArray records = ref.getAsJsonArray();
            List<JsonObject> found = match(records, params, uid);
            if (found.isEmpty()) return obj.has("@else") ? ok(obj.get("@else")) : fail("not found");
            return ok(marked(op, found.get(0), uid));
        }
        return ok(obj);
    }

    /** The records whose field holds the text the request searches for (an empty text keeps all). */
    private List<JsonObject> bySearch(String op, List<JsonObject> found, Map<String, String> asked) {
        if (!search.has(op)) return found;
        for (Map.Entry<String, JsonElement> f : search.getAsJsonObject(op).entrySet()) {
            String text = asked.getOrDefault(f.getKey(), "");
            String field = f.getValue().getAsString();
            found.removeIf(r -> !text.isEmpty() && !(r.has(field) && r.get(field).getAsString().contains(text)));
        }
        return found;
    }

    /**
     * A feed read from a record on: the records from the one whose key field the request names, or, when its
     * back param is 1, the records before it, nearest first (none when it names no record).
     */
    private List<JsonObject> byCursor(String op, List<JsonObject> found, Map<String, String> asked) {
        if (!cursor.has(op)) return found;
        String key = cursor.getAsJsonObject(op).get("key").getAsString();
        boolean back = "1".equals(asked.get(cursor.getAsJsonObject(op).get("back").getAsString()));
        int at = -1;
        for (int i = 0; i < found.size() && at < 0; i++) {
            if (found.get(i).has(key) && found.get(i).get(key).getAsString().equals(asked.get(key))) at = i;
        }
        if (at < 0) return back ? new ArrayList<>() : found;
        List<JsonObject> out = new ArrayList<>(back ? found.subList(0, at) : found.subList(at, found.size()));
        if (back) java.util.Collections.reverse(out);
        return out;
    }

    /** The records by the sort field when the request holds its param: ascending when it is 1, else descending. */
    private List<JsonObject> bySort(String op, List<JsonObject> found, Map<String, String> asked) {
        if (!sort.has(op)) return found;
        String field = sort.getAsJsonObject(op).get("field").getAsString();
        String asc = asked.get(sort.getAsJsonObject(op).get("asc").getAsString());
        if (asc == null) return found;
        found.sort(java.util.Comparator.comparingLong(r -> r.has(field) ? r.get(field).getAsLong() : 0));
        if (!asc.equals("1")) java.util.Collections.reverse(found);
        return found;
    }

    /** The record with its mark fields set for this user (section "marks"); a copy, the stored record stays. */
    private JsonObject marked(String op, JsonObject r, long uid) {
        if (!marks.has(op) || !r.has("id")) return r;
        JsonObject out = r.deepCopy();
        for (Map.Entry<String, JsonElement> m : marks.getAsJsonObject(op).entrySet()) {
            boolean on = false;
            for (JsonObject mine : match(ops.get(m.getValue().getAsString()).getAsJsonArray(), Map.of(), uid)) {
                on |= mine.has("id") && mine.get("id").getAsString().equals(r.get("id").getAsString());
            }
            out.addProperty(m.getKey(), on ? 1 : 0);
        }
        return out;
    }

    /** The record with its count field (section "count") set to n; a copy, the stored record stays. */
    private JsonObject counted(String op, JsonObject r, int n) {
        if (!count.has(op)) return r;
        JsonObject out = r.deepCopy();
        String[] path = count.get(op).getAsString().split("\\.");
        JsonObject at = out;
        for (int i = 0; i < path.length - 1 && at != null; i++) at = at.getAsJsonObject(path[i]);
        if (at != null) at.addProperty(path[path.length - 1], n);
        return out;
    }

    /** Records whose fields agree with every request parameter they hold; user_id records only for that user. */
    List<JsonObject> match(JsonArray records, Map<String, String> params, long uid) {
        List<JsonObject> found = new ArrayList<>();
        next:
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("user_id") && r.get("user_id").getAsLong() != uid) continue;
            for (Map.Entry<String, String> p : params.entrySet()) {
                String v = p.getValue();
                if (NOT_FILTERS.contains(p.getKey()) || v.isEmpty() || v.equals("0") || v.equals("-1")) continue;
                JsonElement f = r.get(p.getKey());
                if (f != null && f.isJsonPrimitive() && !f.getAsString().equals(v)) continue next;
            }
            found.add(r);
        }
        return found;
    }

    /** The records of a profile op_path that agree with what the user chose (a user field left empty keeps all). */
    private List<JsonObject> byProfile(String op, List<JsonObject> found, long uid) {
        JsonObject user = accounts.user(uid);
        if (!profile.has(op) || user == null) return found;
        for (Map.Entry<String, JsonElement> f : profile.getAsJsonObject(op).entrySet()) {
            JsonElement chosen = user.get(f.getValue().getAsString());
            if (chosen == null || chosen.isJsonNull() || chosen.getAsString().isEmpty()) continue;
            List<String> values = Arrays.asList(chosen.getAsString().split(","));
            found.removeIf(r -> r.has(f.getKey()) && !values.contains(r.get(f.getKey()).getAsString()));
        }
        return found;
    }

    private Answer write(String op, Map<String, String> params, long uid) {
        JsonElement specs = writes.get(op);
        JsonObject result = null;
        if (specs != null) {
            for (JsonElement s : specs.isJsonArray() ? specs.getAsJsonArray() : single(specs)) {
                JsonObject r = apply(s.getAsJsonObject(), params, uid);
                if (result == null) result = r;
            }
        }
        JsonElement template = ops.get(op);
        if (template != null && template.isJsonObject()) {
            JsonObject out = template.getAsJsonObject().deepCopy();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (out.has(p.getKey())) out.add(p.getKey(), value(p.getValue()));
            }
            return ok(out);
        }
        return ok(result);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * One write rule: {"to": read op_path, "do": add|remove|set|put, "key": "param:field", "from": op_path,
     * "flag": param, "on": value, "id": field, "as": {param: field}, "wrap": field}.
     * add: a new record from the params (and the "from" record that matches the key), its new id in field "id";
     * remove: drop matching records; set: copy the params onto matching records (onto the object when "to" holds
     * one object); put: add when the param "flag" (default status) equals "on" (default 1), else remove.
     * "as" renames params on the way into records; "wrap" also puts an added record, with its poster, under that field.
     */
    private JsonObject apply(JsonObject spec, Map<String, String> params, long uid) {
        if (spec.has("as")) {
            params = new HashMap<>(params);
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("as").entrySet()) {
                if (params.containsKey(e.getKey())) params.put(e.getValue().getAsString(), params.get(e.getKey()));
            }
        }
        JsonElement target = ops.computeIfAbsent(spec.get("to").getAsString(), k -> new JsonArray());
        if (target.isJsonObject() && !target.getAsJsonObject().has("@one")) {
            copyParams(params, target.getAsJsonObject(), null);
            return target.getAsJsonObject();
        }
        JsonArray list = target.isJsonArray() ? target.getAsJsonArray() : target.getAsJsonObject().getAsJsonArray("@one");
        String[] key = spec.has("key") ? spec.get("key").getAsString().split(":") : new String[0];
        String keyParam = key.length > 0 ? key[0] : null;
        String keyField = key.length > 1 ? key[1] : keyParam;
        Set<String> keys = new HashSet<>();
        if (keyParam != null && params.get(keyParam) != null) {
            for (String k : params.get(keyParam).replaceAll("[\\[\\]\" ]", "").split(",")) keys.add(k);
        }
        String what = spec.get("do").getAsString();
        if (what.equals("put")) {
            String on = spec.has("on") ? spec.get("on").getAsString() : "1";
            what = on.equals(params.get(spec.has("flag") ? spec.get("flag").getAsString() : "status")) ? "add" : "remove";
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            boolean mine = !r.has("user_id") || r.get("user_id").getAsLong() == uid;
            if (mine && keyField != null && r.has(keyField) && keys.contains(r.get(keyField).getAsString())) hits.add(r);
        }
        switch (what) {
            case "remove":
                for (JsonObject r : hits) list.remove(r);
                return null;
            case "set":
                for (JsonObject r : hits) copyParams(params, r, keyParam);
                return hits.isEmpty() ? null : hits.get(0);
            default: // add
                if (!hits.isEmpty() && !spec.has("many")) return hits.get(0);
                JsonObject r = new JsonObject();
                if (spec.has("from") && !keys.isEmpty()) {
                    List<JsonObject> src = match(ops.get(spec.get("from").getAsString()).getAsJsonArray(),
                            Map.of(keyField, keys.iterator().next()), uid);
                    if (!src.isEmpty()) r = src.get(0).deepCopy();
                }
                copyParams(params, r, null);
                if (keyField != null && !keys.isEmpty()) r.add(keyField, value(keys.iterator().next()));
                String idField = spec.has("id") ? spec.get("id").getAsString() : "id";
                if (!r.has(idField) || spec.has("id")) r.addProperty(idField, nextId++);
                r.addProperty("user_id", uid);
                r.addProperty("add_time", System.currentTimeMillis() / 1000);
                if (spec.has("wrap")) r.add(spec.get("wrap").getAsString(), posted(r, r.get(idField), uid));
                list.add(r);
                return r;
        }
    }

    /** What the app's lists read of a posted record (a comment): its fields with its id and its poster. */
    private JsonObject posted(JsonObject r, JsonElement id, long uid) {
        JsonObject p = r.deepCopy();
        JsonObject user = accounts.user(uid);
        p.add("comment_id", id);
        p.addProperty("uid", uid);
        if (user != null) {
            p.add("user_name", user.get("name"));
            p.add("avatar_url", user.get("avatar_url"));
        }
        p.addProperty("add_time_str", java.time.LocalDate.now().toString());
        return p;
    }

    private static void copyParams(Map<String, String> params, JsonObject r, String except) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getKey().equals("op_path") && !p.getKey().equals(except)) r.add(p.getKey(), value(p.getValue()));
        }
    }

    /** A parameter as JSON: JSON text that the client sent for objects/lists stays structured. */
    static JsonElement value(String v) {
        if (v.matches("-?[1-9]\\d{0,15}|0")) return new JsonPrimitive(Long.parseLong(v));
        if (v.startsWith("{") || v.startsWith("[")) {
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException notJson) {
                return new JsonPrimitive(v);
            }
        }
        return new JsonPrimitive(v);
    }

    static int intParam(Map<String, String> params, String name, int dflt) {
        try {
            return Integer.parseInt(params.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    long newId() {
        return nextId++;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** dynamic.dynamicpraise.submitdynamicpraise: status 0 likes the dynamic, 1 takes the like back, in every list that holds it. */
    private Answer praise(Map<String, String> params) {
        int liked = "0".equals(params.get("status")) ? 1 : 0;
        for (JsonElement list : ops.values()) {
            if (!list.isJsonArray()) continue;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("is_praise") && r.has("dynamic_id") && r.get("dynamic_id").getAsString().equals(params.get("dynamics_id"))
                        && r.get("is_praise").getAsInt() != liked) {
                    r.addProperty("is_praise", liked);
                    r.addProperty("praise_count", r.get("praise_count").getAsInt() + (liked == 1 ? 1 : -1));
                }
            }
        }
        return ok(null);
    }

    // ---- what the app sent (a test's view) ----

    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    /** The parameters of the last request to this op_path, or null when none came. */
    public Map<String, String> lastRequest(String opPath) {
        return received.get(opPath);
    }
}
