package com.pelbelor.livelib.recording;

import com.baidubce.services.bos.model.AppendObjectResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.livelib.e.LiveLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import zhl.common.utils.ServerHost;

/**
 * Where a live's pen trace is kept: the trace text is appended to an object (by key) of the app
 * server's object store, and read back whole when a room is joined late. The server also says
 * whether the signed-in user may enter live rooms.
 */
public class BosUploader {

    private static String token;

    /** Asks host whether the user of this access token may enter live rooms; remembers the token. */
    public static boolean checkAuth(String host, String accessToken) {
        token = accessToken;
        JsonObject answer = post(host, "op_path", "voicelive.liveauth.checkliveauth");
        return answer != null && answer.get("code").getAsInt() == 0;
    }

    /** Appends content to the object at offset; null when the store refused it. */
    public static AppendObjectResponse appendObject(long offset, String objectKey, String content) {
        JsonObject answer = post(ServerHost.getHost(), "op_path", "bos.object.appendobject",
                "object_key", objectKey, "offset", String.valueOf(offset), "content", content);
        if (answer == null || answer.get("code").getAsInt() != 0) {
            return null;
        }
        AppendObjectResponse response = new AppendObjectResponse();
        response.setNextAppendOffset(offset + content.getBytes(StandardCharsets.UTF_8).length);
        return response;
    }

    /** The object's text from its start up to offset (all of it when offset is below 0). */
    public static String getObject(String objectKey, long offset) {
        JsonObject answer = post(ServerHost.getHost(), "op_path", "bos.object.getobject", "object_key", objectKey);
        StringBuilder text = new StringBuilder();
        if (answer != null && answer.get("code").getAsInt() == 0 && answer.get("data").isJsonArray()) {
            for (com.google.gson.JsonElement part : answer.getAsJsonArray("data")) {
                text.append(part.getAsJsonObject().get("content").getAsString());
            }
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        if (offset >= 0 && offset < bytes.length) {
            return new String(bytes, 0, (int) offset, StandardCharsets.UTF_8);
        }
        return text.toString();
    }

    private static JsonObject post(String host, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            String base = host.endsWith("/") ? host : host + "/";
            HttpURLConnection connection = (HttpURLConnection) new URL(base + kv[1].replace('.', '/')).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("Authorization", "bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(data.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            LiveLogger.log("bos:" + e.getMessage());
            return null;
        }
    }
}
