/*
 * STAND-IN (test scope): the form service that feedback (SendFeedbackTask) and rate-the-app
 * (RateAppRequest) post their entries to, which can't be had here. It takes each entry posted to
 * /api/v3/forms/<form>/entries.json, as a URL-encoded or a multipart form, keeps its fields, and
 * answers {"Success":1}, which is how the app reads an accepted entry.
 *
 * Start: FormService.start(0) on 127.0.0.1; entriesUrl() is the address the app's system property
 * "com.fenbeza.forms.url" takes.
 */
package com.fenbeza.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormService {
    private static final Pattern ENTRIES = Pattern.compile("/api/v3/forms/[^/]+/entries\\.json");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final List<Map<String, String>> entries = new ArrayList<>();

    private FormService(HttpServer server) {
        this.server = server;
    }

    public static FormService start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FormService forms = new FormService(http);
        http.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            int status = 404;
            String answer = "{\"Success\":0}";
            if ("POST".equals(exchange.getRequestMethod()) && ENTRIES.matcher(exchange.getRequestURI().getPath()).matches()) {
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> fields = type.startsWith("multipart/form-data")
                        ? multipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=", ""))
                        : urlEncoded(new String(body, StandardCharsets.UTF_8));
                synchronized (forms.entries) {
                    forms.entries.add(fields);
                }
                status = 200;
                answer = "{\"Success\":1}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        http.start();
        return forms;
    }

    private static Map<String, String> urlEncoded(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Each part's name and its content (a file part's content too), read as UTF-8. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find()) {
                String content = part.substring(headersEnd + 4).replaceFirst("\r\n$", "");
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The address entries are posted to. */
    public String entriesUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/forms/FORM_ID/entries.json";
    }

    /** The fields of each entry taken, in order of arrival. */
    public List<Map<String, String>> entries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
