/*
 * STAND-IN (test scope): an on-premises network-share connector of the cloud service stand-in
 * (see StubServer), served under /connector/ as far as the app's connector login and browsing
 * call it: api/Version/, api/1.1/Support/, Session/ (open and close), Policy/ (bookmarks),
 * Folder('path') listings, File('name') check-out state, File('name')/$value downloads and File('name')/CheckOut,
 * /CheckIn and /DiscardCheckout (a checked-out file records its user until it is checked in). The share's tree is kept in memory and
 * seeded from the "connectors" entries of the seed file; sign-in uses the service's own accounts.
 * The same tree is also served under /ran/ the way the SharePoint (RAN) requests read it:
 * session/1/session/ (an isisessid cookie), namespace/<path> listings and downloads, a file's ?metadata check-out
 * state and its check-out, check-in and discard (the x-isi-ifs-checkout-action header), a rename (the
 * x-isi-ifs-set-name header) and uploads (PUT).
 */
package com.fenbeza.stubserver;

import com.fenbeza.stubserver.StubServer.Request;
import com.fenbeza.stubserver.StubServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps one share's folder and file tree, its check-outs and its open sessions in memory, and
 * answers both the connector requests (handle) and the namespace requests (handleRan) from that
 * same state, so a file checked out through one view shows as checked out in the other. Both
 * handlers put sessions into one map. Every request after sign-in must carry a token from that
 * map, sent either as the Authorization header or as the isisessid cookie.
 */
final class ConnectorShare {
    final String id;
    final String name;
    /** Paths ("/", "/Projects/") of folders, and of files with their bytes. */
    final Map<String, Long> folders = new TreeMap<>();
    final Map<String, byte[]> files = new TreeMap<>();
    /** Paths of checked-out files, with the user who has each; check-in comments, oldest first. */
    final Map<String, String> checkedOut = new TreeMap<>();
    final java.util.List<String> checkIns = new java.util.ArrayList<>();
    private final Map<String, CloudState.User> sessions = new LinkedHashMap<>();
    private final CloudState state;

    ConnectorShare(CloudState state, String id, String name) {
        this.state = state;
        this.id = id;
        this.name = name;
        folders.put("/", System.currentTimeMillis());
    }

    void addFile(String path, byte[] data) {
        String p = path.startsWith("/") ? path : "/" + path;
        for (int i = p.indexOf('/', 1); i > 0; i = p.indexOf('/', i + 1)) {
            folders.putIfAbsent(p.substring(0, i + 1), System.currentTimeMillis());
        }
        files.put(p, data);
    }

    /** The connector entry of the service's policy (under /connector/, or /ran/ for SharePoint). */
    JsonObject policyEntry(String base) {
        JsonObject c = new JsonObject();
        c.addProperty("Id", id + ("ran".equals(base) ? "-sp" : ""));
        c.addProperty("Name", name);
        c.addProperty("Url", "https://" + state.host + "/" + base + "/");
        JsonArray bookmarks = new JsonArray();
        JsonObject home = new JsonObject();
        home.addProperty("Id", "bm-" + id);
        home.addProperty("Name", name);
        home.addProperty("Url", "/");
        bookmarks.add(home);
        c.add("Bookmarks", bookmarks);
        return c;
    }

    private static final Pattern FOLDER = Pattern.compile(".*/Folder\\('([^']*)'\\)(?:/File\\('([^']*)'\\)(/\\$value|/CheckOut|/CheckIn|/DiscardCheckout)?)?/?$");

    Response handle(Request r, String path) {
        if (path.equals("api/Version/")) {
            return Response.json(200, "{\"version\":\"1.1\"}");
        }
        if (path.equals("api/1.1/Support/")) {
            return Response.json(200, "{\"Email\":\"support@example.com\",\"SupportIssues\":[{\"Id\":1}]}");
        }
        if (path.endsWith("/Session/") && r.method.equals("POST")) {
            CloudState.User u = basic(r) != null ? basic(r) : tokenUser(r);
            if (u == null) {
                return error(401, "Unauthorized", "Invalid user name or password");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, u);
            JsonObject o = new JsonObject();
            o.addProperty("UserName", u.email);
            o.addProperty("Email", u.email);
            o.addProperty("SecureToken", token);
            o.addProperty("SessionToken", token);
            o.addProperty("SessionId", token);
            return Response.json(200, o.toString());
        }
        CloudState.User u = sessions.get(String.valueOf(r.header("Authorization")).replaceFirst("^(Token|Secure) ", ""));
        if (u == null) {
            return error(401, "Unauthorized", "Session expired");
        }
        if (path.contains("/Session(") && r.method.equals("DELETE")) {
            sessions.values().remove(u);
            return Response.json(200, "{}");
        }
        if (path.endsWith("/Policy/")) {
            JsonObject o = new JsonObject();
            JsonArray bookmarks = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("Id", "bm-" + id);
            b.addProperty("Name", name);
            b.addProperty("Path", "/");
            bookmarks.add(b);
            o.add("Bookmarks", bookmarks);
            return Response.json(200, o.toString());
        }
        Matcher m = FOLDER.matcher(path);
        if (!m.matches()) {
            return error(404, "Not Found", "Unknown resource");
        }
        String folder = m.group(1).isEmpty() || m.group(1).equals("/") ? "/" : "/" + m.group(1).replaceAll("^/+|/+$", "") + "/";
        if (m.group(2) != null) {
            String file = folder + m.group(2);
            byte[] data = files.get(file);
            if (data == null || m.group(3) == null || m.group(3).equals("/$value")) {
                return data == null ? error(404, "Not Found", "File not found") : m.group(3) != null
                        ? new Response(200, "OK", data).header("Content-Type", "application/octet-stream")
                        : Response.json(200, "{\"CheckOutStatus\":\"" + (checkedOut.containsKey(file) ? "Online" : "None")
                        + "\",\"FileLevel\":\"" + (checkedOut.containsKey(file) ? "Checkout" : "Published") + "\"}");
            }
            return checkOut(r, file, m.group(3), u);
        }
        if (!folders.containsKey(folder)) {
            return error(404, "Not Found", "Folder not found");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Mode", "0777");
        o.addProperty("Type", "folder");
        o.addProperty("Name", folder.equals("/") ? name : folder.substring(folder.lastIndexOf('/', folder.length() - 2) + 1, folder.length() - 1));
        JsonArray fs = new JsonArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (parent(f.getKey()).equals(folder)) {
                JsonObject x = new JsonObject();
                x.addProperty("Name", f.getKey().substring(folder.length()));
                x.addProperty("Size", f.getValue().length);
                x.addProperty("Mode", "0777");
                // The modification time here is the moment of each listing, not a time stored with
                // the file. A real share reports when the file last changed.
                x.addProperty("LastModifiedTime", CloudState.iso(System.currentTimeMillis()));
                x.addProperty("CheckOutStatus", checkedOut.containsKey(f.getKey()) ? "Online" : "None");
                x.addProperty("CheckedOutBy", checkedOut.getOrDefault(f.getKey(), "N/A"));
                fs.add(x);
            }
        }
        JsonArray ds = new JsonArray();
        for (String d : folders.keySet()) {
            if (!d.equals("/") && parent(d).equals(folder)) {
                JsonObject x = new JsonObject();
                x.addProperty("Type", "folder");
                x.addProperty("Name", d.substring(folder.length(), d.length() - 1));
                x.addProperty("Mode", "0777");
                x.addProperty("Path", d);
                ds.add(x);
            }
        }
        o.add("Files", fs);
        o.add("Folders", ds);
        return Response.json(200, o.toString());
    }

    /** The SharePoint (RAN) view of the same tree. */
    Response handleRan(Request r, String path) {
        if (path.equals("session/1/session/")) {
            if (r.method.equals("DELETE")) {
                sessions.remove(cookie(r));
                return Response.json(200, "{}");
            }
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString(r.text()).getAsJsonObject();
            CloudState.User u = body.has("credential_token") ? sessions.get(CloudState.str(body, "credential_token"))
                    : login(CloudState.str(body, "username"), CloudState.str(body, "password"));
            if (u == null) {
                return error(401, "Unauthorized", "Invalid user name or password");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, u);
            JsonObject o = new JsonObject();
            // The two timeouts are only reported to the client. A token in the sessions map stays
            // valid until a DELETE removes it, however long it sits idle, whereas the service ends
            // a session once these timeouts pass.
            o.addProperty("timeout_absolute", 14400);
            o.addProperty("timeout_inactive", 900);
            o.addProperty("credential_token", token);
            o.add("services", body.has("services") ? body.get("services") : new JsonArray());
            return Response.json(201, o.toString()).header("Set-Cookie", "isisessid=" + token + "; Path=/; Secure");
        }
        CloudState.User u = sessions.get(cookie(r));
        if (u == null) {
            return error(401, "Unauthorized", "Session expired");
        }
        if (!path.startsWith("namespace")) {
            return error(404, "Not Found", "Unknown resource");
        }
        String p = path.substring("namespace".length());
        p = p.isEmpty() ? "/" : p;
        String action = r.header("x-isi-ifs-checkout-action");
        String file = p.replaceFirst("/$", ""); // a rename, an upload and a content request keep a trailing slash
        if (files.containsKey(p) && action != null) {
            return checkOut(r, p, action.equals("checkout") ? "/CheckOut" : action.equals("checkin") ? "/CheckIn" : "/DiscardCheckout", u);
        }
        if (files.containsKey(file) && r.header("x-isi-ifs-set-name") != null) {
            files.put(parent(p) + r.header("x-isi-ifs-set-name"), files.remove(file));
            return Response.json(200, "{}");
        }
        if (r.method.equals("PUT") && folders.containsKey(parent(p))) { // an upload
            files.put(file, r.body);
            return Response.json(200, "{}");
        }
        if (files.containsKey(p) && r.query.containsKey("metadata")) {
            return Response.json(200, "{\"attrs\":[{\"name\":\"checkout_status\",\"value\":\"" + (checkedOut.containsKey(p) ? "Online"
                    : "None") + "\"},{\"name\":\"file_level\",\"value\":\"" + (checkedOut.containsKey(p) ? "Checkout" : "Published") + "\"}]}");
        }
        if (files.containsKey(file)) {
            return new Response(200, "OK", files.get(file)).header("Content-Type", "application/octet-stream");
        }
        String folder = p.endsWith("/") ? p : p + "/";
        if (!folders.containsKey(folder)) {
            return error(404, "Not Found", "Folder not found");
        }
        JsonArray children = new JsonArray();
        // Every child in one listing gets this same current time as last_modified, rather than the
        // time that item actually changed.
        String date = CloudState.HTTP_DATE.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC));
        for (String d : folders.keySet()) {
            if (!d.equals("/") && parent(d).equals(folder)) {
                children.add(ranItem(d.substring(folder.length(), d.length() - 1), d, 0, "container", date));
            }
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (parent(f.getKey()).equals(folder)) {
                children.add(ranItem(f.getKey().substring(folder.length()), f.getKey(), f.getValue().length, "object", date));
            }
        }
        JsonObject o = new JsonObject();
        o.add("children", children);
        return Response.json(200, o.toString());
    }

    private static JsonObject ranItem(String name, String path, long size, String type, String date) {
        JsonObject x = new JsonObject();
        x.addProperty("name", name);
        x.addProperty("path", path);
        x.addProperty("size", String.valueOf(size));
        x.addProperty("mode", "0777");
        // Owner and group are fixed strings for every item, and mode is always 0777, so nothing
        // read from these fields reflects real ownership or permissions.
        x.addProperty("owner", "owner");
        x.addProperty("group", "group");
        x.addProperty("last_modified", date);
        x.addProperty("type", type);
        return x;
    }

    private static String cookie(Request r) {
        for (String c : String.valueOf(r.header("Cookie")).split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equalsIgnoreCase("isisessid")) {
                return kv[1];
            }
        }
        return String.valueOf(r.header("Authorization")).replaceFirst("^(Token|Secure) ", "");
    }

    private CloudState.User login(String email, String password) {
        CloudState.User u = email == null ? null : state.users.get(email.toLowerCase(Locale.US));
        return u != null && u.password.equals(password) ? u : null;
    }

    private static String parent(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    private CloudState.User basic(Request r) {
        String a = r.header("Authorization");
        if (a == null || !a.startsWith("Basic ")) {
            return null;
        }
        String cred = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        int i = cred.indexOf(':');
        return i < 0 ? null : login(cred.substring(0, i), cred.substring(i + 1));
    }

    /** Connector errors carry {"Errors": {"Code", "Message"}} as the app's ApiUrls reads them. */
    static Response error(int status, String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("Code", code);
        e.addProperty("Message", message);
        JsonObject o = new JsonObject();
        o.add("Errors", e);
        Response r = new Response(status, code, o.toString().getBytes(StandardCharsets.UTF_8));
        r.headers.put("Content-Type", "application/json; charset=utf-8");
        return r;
    }

    /**
     * The user of an open session named by the Authorization token: the app opens the access point's own session
     * with the connector token its first session returned.
     */
    private CloudState.User tokenUser(Request r) {
        return sessions.get(String.valueOf(r.header("Authorization")).replaceFirst("^(Token|Secure) ", ""));
    }

    /** Check-out takes a free file for the user; check-in (with its comment) or discard releases the user's own. */
    private Response checkOut(Request r, String file, String action, CloudState.User u) {
        String holder = checkedOut.get(file);
        if (action.equals("/CheckOut")) {
            if (holder != null) {
                return error(holder.equals(u.email) ? 500 : 423, "Locked", "The file is checked out by " + holder);
            }
            checkedOut.put(file, u.email);
            return Response.json(200, "{}");
        }
        if (!u.email.equals(holder)) {
            return error(holder == null ? 400 : 423, "Locked", "The file is not checked out by you");
        }
        checkedOut.remove(file);
        if (action.equals("/CheckIn")) {
            String body = r.text();
            checkIns.add(body.isEmpty() ? String.valueOf(r.header("x-isi-ifs-checkin-comments")) // the RAN request's header
                    : CloudState.str(com.google.gson.JsonParser.parseString(body).getAsJsonObject(), "Comments"));
        }
        return Response.json(200, "{}");
    }
}
