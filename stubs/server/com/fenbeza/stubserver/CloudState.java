/*
 * STAND-IN (test scope): the state and the endpoints of the cloud service stand-in (see StubServer).
 * Everything is kept in memory: users and passwords, machines and their tokens, session and storage
 * tokens, regions ("rols"), storage endpoints, syncpoints with participants, folders, files with
 * their bytes and versions, sync settings, shared links and their downloads, company users and
 * groups, quota, news-feed events recorded as things happen, and search over names. Only the paths,
 * fields and headers that the app's request classes use are served.
 */
package com.fenbeza.stubserver;

import com.fenbeza.stubserver.StubServer.Request;
import com.fenbeza.stubserver.StubServer.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudState {
    static final long QUOTA_BYTES = 10L * 1024 * 1024 * 1024;
    static final int CHUNK_SIZE = 1024 * 1024;
    /** HTTP-date (RFC 7231 IMF-fixdate), as the Date and last_modified values are read. */
    static final java.time.format.DateTimeFormatter HTTP_DATE =
            java.time.format.DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    final String host;
    final Map<String, User> users = new LinkedHashMap<>();           // by lower-case e-mail
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Machine> machines = new LinkedHashMap<>();      // by id
    final Map<String, User> sessionTokens = new LinkedHashMap<>();
    final Map<String, User> storageTokens = new LinkedHashMap<>();
    final Map<Long, Syncpoint> syncpoints = new LinkedHashMap<>();
    final Map<Long, Folder> folders = new LinkedHashMap<>();
    final Map<Long, FileEntry> files = new LinkedHashMap<>();
    final Map<String, Link> links = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    JsonObject policy = new JsonObject();
    final Map<String, ConnectorShare> connectors = new LinkedHashMap<>();
    private long nextId = 100;

    CloudState(String host) {
        this.host = host;
    }

    // ---- model ----
    static final class Company { String id, name; final Map<String, String> groups = new LinkedHashMap<>(); }
    static final class User {
        String id, email, password, first, last, confirmCode, storagePassword;
        Company company;
        boolean confirmed = true;
        int confirmationsMailed;
        final Map<String, String> groups = new LinkedHashMap<>();
    }
    static final class Machine { String id, token, name; User user; final Map<String, Object> notifications = new LinkedHashMap<>(); }
    static final class Syncpoint { long id, rootFolderId; String name; User owner; final Map<User, Integer> participants = new LinkedHashMap<>(); boolean deleted; }
    static final class Folder { long id, spId; Long parentId; String name; int status = 1; final Map<String, String> sync = new LinkedHashMap<>(); }
    static final class Version { long id; byte[] data; long date; User user; int action; }
    static final class FileEntry { long id, spId, folderId; String name; int status = 1; final List<Version> versions = new ArrayList<>(); final Map<String, String> sync = new LinkedHashMap<>(); }
    static final class Link { String token, password, message; long spId, fileId; User owner; long date; final List<String> users = new ArrayList<>(); final List<Object[]> downloads = new ArrayList<>(); }
    static final class Upload { String etag; long folderId; String name; final ByteArrayOutputStream data = new ByteArrayOutputStream(); }
    static final class Event { int type; long date; User user; Machine machine; long spId; FileEntry file; Folder folder; String oldName; }

    long id() {
        return ++nextId;
    }

    // ---- server commands (for the start and tests) ----

    /** Issues a storage token for an account, as storageendpoints.svc does after sign-in. */
    public synchronized String storageToken(String email) {
        String t = UUID.randomUUID().toString();
        storageTokens.put(t, users.get(email.toLowerCase(Locale.US)));
        return t;
    }

    /** The download URL of the latest version of an account's file, as the app builds it. */
    public synchronized String downloadUrl(String email, String fileName) {
        for (FileEntry f : files.values()) {
            if (f.name.equals(fileName) && syncpoints.get(f.spId).owner == users.get(email.toLowerCase(Locale.US))) {
                return "https://" + host + "/storage/session/files?syncpoint_id=" + f.spId
                        + "&file_version_id=" + f.versions.get(f.versions.size() - 1).id;
            }
        }
        return null;
    }

    // ---- seed ----
    synchronized void seed(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (root.has("policy")) {
            policy = root.getAsJsonObject("policy");
        }
        for (JsonElement e : arr(root, "connectors")) {
            JsonObject o = e.getAsJsonObject();
            ConnectorShare c = new ConnectorShare(this, str(o, "id"), str(o, "name"));
            for (JsonElement f : arr(o, "files")) {
                c.addFile(str(f.getAsJsonObject(), "path"), str(f.getAsJsonObject(), "text").getBytes(StandardCharsets.UTF_8));
            }
            connectors.put(c.id, c);
        }
        for (JsonElement e : arr(root, "companies")) {
            JsonObject o = e.getAsJsonObject();
            Company c = new Company();
            c.id = str(o, "id");
            c.name = str(o, "name");
            for (JsonElement g : arr(o, "groups")) {
                c.groups.put(UUID.randomUUID().toString(), g.getAsString());
            }
            companies.put(c.id, c);
        }
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(str(o, "email"), str(o, "password"), str(o, "firstName"), str(o, "lastName"));
            u.company = o.has("company") ? companies.get(str(o, "company")) : null;
            if (u.company != null) {
                for (JsonElement g : arr(o, "groups")) {
                    u.company.groups.forEach((id, name) -> { if (name.equals(g.getAsString())) u.groups.put(id, name); });
                }
            }
            if (o.has("syncpoints") && !o.get("syncpoints").getAsBoolean()) {
                continue; // an account on no syncpoint, not even its own
            }
            Syncpoint sp = syncpoints.get(personalSyncpoint(u));
            Map<String, Folder> named = new LinkedHashMap<>();
            for (JsonElement f : arr(o, "folders")) {
                named.put(f.getAsString(), createFolder(sp, folders.get(sp.rootFolderId), f.getAsString(), u, null));
            }
            for (JsonElement f : arr(o, "files")) { // in the root folder or a seeded "folder"; "text" or "base64" content
                JsonObject fo = f.getAsJsonObject();
                addVersion(sp, fo.has("folder") ? named.get(str(fo, "folder")) : folders.get(sp.rootFolderId), str(fo, "name"),
                        fo.has("base64") ? Base64.getDecoder().decode(str(fo, "base64"))
                                : str(fo, "text").getBytes(StandardCharsets.UTF_8), u, null);
            }
        }
    }

    User createUser(String email, String password, String first, String last) {
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.email = email.toLowerCase(Locale.US);
        u.password = password;
        u.first = first;
        u.last = last;
        users.put(u.email, u);
        return u;
    }

    /** Creates the user's own syncpoint ("My Files") and returns its id. */
    long personalSyncpoint(User u) {
        return createSyncpoint(u, "My Files").id;
    }

    Syncpoint createSyncpoint(User owner, String name) {
        Syncpoint sp = new Syncpoint();
        sp.id = id();
        sp.name = name;
        sp.owner = owner;
        sp.participants.put(owner, 1);
        Folder root = new Folder();
        root.id = id();
        root.spId = sp.id;
        root.name = "";
        folders.put(root.id, root);
        sp.rootFolderId = root.id;
        syncpoints.put(sp.id, sp);
        return sp;
    }

    Folder createFolder(Syncpoint sp, Folder parent, String name, User user, Machine m) {
        Folder f = new Folder();
        f.id = id();
        f.spId = sp.id;
        f.parentId = parent.id;
        f.name = name;
        folders.put(f.id, f);
        event(5, user, m, sp.id, null, f);
        return f;
    }

    FileEntry addVersion(Syncpoint sp, Folder folder, String name, byte[] data, User user, Machine m) {
        FileEntry file = null;
        for (FileEntry f : files.values()) {
            if (f.folderId == folder.id && f.name.equalsIgnoreCase(name)) {
                file = f;
            }
        }
        boolean created = file == null || file.status == 3;
        if (file == null) {
            file = new FileEntry();
            file.id = id();
            file.spId = sp.id;
            file.folderId = folder.id;
            file.name = name;
            files.put(file.id, file);
        }
        file.status = created ? 1 : 2;
        Version v = new Version();
        v.id = id();
        v.data = data;
        v.date = System.currentTimeMillis();
        v.user = user;
        v.action = created ? 0 : 1;
        file.versions.add(v);
        event(created ? 2 : 3, user, m, sp.id, file, null);
        return file;
    }

    void event(int type, User user, Machine m, long spId, FileEntry file, Folder folder) {
        Event e = new Event();
        e.type = type;
        e.date = System.currentTimeMillis();
        e.user = user;
        e.machine = m;
        e.spId = spId;
        e.file = file;
        e.folder = folder;
        events.add(e);
    }

    // ---- routing ----
    private static final Pattern ROL = Pattern.compile("^/[^/]*xml[^/]*/1\\.1/(.*)$");

    synchronized Response handle(Request r) {
        String p = r.path;
        if (p.equals("/api/v1/rols") && r.method.equals("GET")) {
            return rols();
        }
        Matcher m = ROL.matcher(p);
        if (m.matches()) {
            return rol(r, m.group(1));
        }
        if (p.startsWith("/connector/") && !connectors.isEmpty()) {
            return connectors.values().iterator().next().handle(r, p.substring("/connector/".length()));
        }
        if (p.startsWith("/ran/") && !connectors.isEmpty()) {
            return connectors.values().iterator().next().handleRan(r, p.substring("/ran/".length()));
        }
        if (p.startsWith("/storage/")) {
            return storage(r, p.substring("/storage/".length()));
        }
        if (p.equals("/my/Auth/InitiateSsoLogin.aspx")) {
            return ssoLogin(r);
        }
        Matcher oauth = Pattern.compile("^/[^/]*oauth[^/]*/oauth/([^/]+)/authcode$").matcher(p);
        if (oauth.matches()) {
            User u = sessionUser(r);
            if (u == null) {
                return Response.error(401, "Unauthorized Access");
            }
            JsonObject o = new JsonObject();
            o.addProperty("Code", UUID.randomUUID().toString());
            return Response.json(200, o.toString());
        }
        return Response.error(404, "Not Found");
    }

    private Response rols() {
        JsonObject rol = new JsonObject();
        rol.addProperty("Id", 1);
        rol.addProperty("Name", "Local");
        rol.addProperty("XmlUrl", "https://" + host + "/xml/1.1/");
        rol.addProperty("MyUrl", "https://" + host + "/my/");
        rol.addProperty("OAuthUrl", "https://" + host + "/oauth/");
        rol.addProperty("IsHome", true);
        rol.addProperty("HasData", true);
        JsonArray a = new JsonArray();
        a.add(rol);
        return Response.json(200, a.toString()).header("ETag", "\"rols-1\"").header("Cache-Control", "max-age=3600");
    }

    private Response rol(Request r, String path) {
        String[] seg = path.split("/");
        String svc = seg[0] + (seg.length > 1 ? "/" + seg[1] : "");
        switch (svc) {
            case "auth/machines.svc": return registerMachine(r);
            case "auth/machine.svc": return machine(r, seg.length > 2 ? seg[2] : null);
            case "auth/tokens.svc": return sessionToken(r);
            case "auth/users_public.svc": return signUp(r);
            case "auth/account_confirmation_public.svc": return confirm(seg.length > 2 ? seg[2] : "");
            // asked by machine id, without a session token, as the app's wipe check sends it
            case "sync/remotewipeendpoint.svc": return remoteWipe(r, seg.length > 2 ? seg[2] : null);
            default:
                break;
        }
        User u = sessionUser(r);
        if (u == null) {
            return Response.error(401, "Unauthorized Access");
        }
        if (wipePending(r)) {
            return Response.error(420, "Invalid Machine ID");
        }
        switch (svc) {
            case "auth/policy.svc": return policy();
            case "storage/storageendpoints.svc": return storageEndpoints(u);
            case "sync/quota.svc": return quota(u);
            case "syncpoint/syncpoints.svc": return r.method.equals("POST") ? createSyncpoint(r, u) : syncpointList(u);
            case "syncpoint/syncpoint.svc": return syncpoint(r, u, Long.parseLong(seg[2]));
            case "syncpoint/syncpoint_participants.svc": return participants(r, u, Long.parseLong(seg[2]));
            case "sync/folder.svc": return folder(r, u, seg);
            case "sync/folder_folders.svc": return newFolder(r, u, Long.parseLong(seg[2]), Long.parseLong(seg[4]));
            case "sync/file.svc": return file(r, u, seg);
            case "sync/files.svc": return copyFile(r, u, Long.parseLong(seg[2]));
            case "sync/versions.svc": return versions(u, Long.parseLong(seg[2]), Long.parseLong(seg[4]));
            case "sync/newsfeed.svc":
            case "sync/newsfeed_user.svc": return newsFeed(r, u);
            case "sync/machine_notification_settings.svc": return Response.json(200, "{}");
            case "syncpoint/links.svc": return r.method.equals("POST") ? createLink(r, u) : linkList(u);
            case "syncpoint/link.svc": return link(r, u, seg[2]);
            case "auth/company_users.svc": return companyUsers(u);
            case "auth/user_suggestions.svc": return suggestions(r, u);
            case "auth/group_search.svc": return groups(r, u);
            case "auth/sharing_rights.svc": return Response.json(200, "{\"IsShareable\":true,\"IsReadonly\":false}");
            case "auth/users_pii.svc": return pii(r);
            default: return Response.error(404, "Not Found");
        }
    }

    // ---- auth ----
    private User basicUser(Request r) {
        String a = r.header("Authorization");
        if (a == null || !a.startsWith("Basic ")) {
            return null;
        }
        String cred = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
        int i = cred.indexOf(':');
        User u = i < 0 ? null : users.get(cred.substring(0, i).toLowerCase(Locale.US));
        return u != null && u.password.equals(cred.substring(i + 1)) ? u : null;
    }

    private static String credential(Request r, String scheme) {
        String a = r.header("Authorization");
        return a != null && a.startsWith(scheme + " ") ? a.substring(scheme.length() + 1).trim() : null;
    }

    User sessionUser(Request r) {
        String t = credential(r, "Token");
        return t == null ? null : sessionTokens.get(t);
    }

    private Response registerMachine(Request r) {
        User u;
        if (r.header("Authorization") != null && r.header("Authorization").startsWith("Basic ")) {
            u = basicUser(r);
            if (u == null) {
                return Response.error(401, "Email or Password Invalid");
            }
        } else {
            u = sessionUser(r);
            if (u == null) {
                return Response.error(401, "Basic Auth or Machine Required");
            }
        }
        if (!u.confirmed) {
            return Response.error(403, "Unverified Email");
        }
        JsonObject body = JsonParser.parseString(r.text()).getAsJsonArray().get(0).getAsJsonObject();
        Machine m = new Machine();
        m.id = UUID.randomUUID().toString();
        m.token = UUID.randomUUID().toString();
        m.name = str(body, "Name");
        m.user = u;
        machines.put(m.id, m);
        JsonArray a = new JsonArray();
        a.add(machineJson(m));
        return Response.json(201, a.toString());
    }

    private static JsonObject machineJson(Machine m) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("Token", m.token);
        o.addProperty("TokenExpiresInSeconds", 30L * 24 * 3600);
        return o;
    }

    private Response machine(Request r, String id) {
        Machine m = id == null ? null : machines.get(id);
        if (m == null) {
            return Response.error(420, "Invalid Machine ID");
        }
        User caller = basicUser(r) != null ? basicUser(r) : sessionUser(r);
        String machineToken = credential(r, "Machine");
        if (caller == null && machineToken != null && machineToken.equals(m.token)) {
            caller = m.user;
        }
        if (caller == null && m.token.equals(credential(r, "Token"))) {
            caller = m.user;
        }
        if (caller != m.user) {
            return Response.error(403, "User Does Not Own Machine");
        }
        if (r.method.equals("DELETE")) {
            machines.remove(m.id);
            return Response.json(200, "{}");
        }
        m.token = UUID.randomUUID().toString();
        return Response.json(200, machineJson(m).toString());
    }

    private Response sessionToken(Request r) {
        String t = credential(r, "Machine");
        Machine m = null;
        for (Machine x : machines.values()) {
            if (x.token.equals(t)) {
                m = x;
            }
        }
        if (m == null) {
            return Response.error(401, "Invalid Machine Credentials");
        }
        // The previous token (Fenbeza-Previous-Token) stays valid: the app's workers refresh at the same time, and
        // requests already sent with it would otherwise fail.
        String token = UUID.randomUUID().toString();
        sessionTokens.put(token, m.user);
        tokenMachines.put(token, m);
        JsonObject o = new JsonObject();
        o.addProperty("Id", token);
        o.addProperty("TransferableToken", token);
        o.addProperty("Duration", 3600);
        JsonObject user = userJson(m.user);
        if (m.user.company != null) {
            JsonObject c = new JsonObject();
            c.addProperty("Id", m.user.company.id);
            c.addProperty("Name", m.user.company.name);
            c.addProperty("AccountType", 1);
            user.add("Company", c);
        } else {
            user.addProperty("AccountType", 1);
        }
        o.add("User", user);
        JsonArray a = new JsonArray();
        a.add(o);
        return Response.json(200, a.toString());
    }

    private Response signUp(Request r) {
        JsonArray list = JsonParser.parseString(r.text()).getAsJsonArray();
        if (list.size() != 1) {
            return Response.error(400, "Only One User At A Time");
        }
        JsonObject o = list.get(0).getAsJsonObject();
        String email = str(o, "EmailAddress");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Response.error(400, "EmailAddress Must Be Set And Valid");
        }
        if (str(o, "FirstName") == null || str(o, "FirstName").isEmpty()) {
            return Response.error(400, "FirstName Must Be Set");
        }
        if (str(o, "LastName") == null || str(o, "LastName").isEmpty()) {
            return Response.error(400, "LastName Must Be Set");
        }
        if (str(o, "Password") == null || str(o, "Password").isEmpty()) {
            return Response.error(400, "Password Must Be Set");
        }
        if (users.containsKey(email.toLowerCase(Locale.US))) {
            return Response.error(400, "Email Address In Use");
        }
        User u = createUser(email, str(o, "Password"), str(o, "FirstName"), str(o, "LastName"));
        u.confirmCode = UUID.randomUUID().toString();
        u.confirmed = false; // until the mailed code comes back (account_confirmation_public.svc)
        u.confirmationsMailed = 1;
        personalSyncpoint(u);
        o.remove("Password");
        JsonArray a = new JsonArray();
        a.add(o);
        return Response.json(201, a.toString());
    }

    private Response confirm(String code) {
        User unconfirmed = users.get(code.toLowerCase(Locale.US));
        if (unconfirmed != null && !unconfirmed.confirmed) { // asked by the address: the mail with a new code goes again
            unconfirmed.confirmCode = UUID.randomUUID().toString();
            unconfirmed.confirmationsMailed++;
            return Response.json(200, "{}");
        }
        for (User u : users.values()) {
            if (code.equals(u.confirmCode)) {
                u.confirmed = true;
                u.confirmCode = null;
                return Response.json(200, "{}");
            }
        }
        return Response.error(404, "Not Found");
    }

    private Response remoteWipe(Request r, String machineId) {
        if (!r.method.equals("GET")) {
            return confirmWipe(JsonParser.parseString(r.text()).getAsJsonObject());
        }
        JsonObject o = new JsonObject();
        o.addProperty("MachineId", machineId);
        o.addProperty("Confirmed", wipes.contains(machineId));
        return Response.json(200, o.toString());
    }

    /** The seeded policy, with the network-share connectors listed and enabled when there are any. */
    private Response policy() {
        JsonObject o = policy.deepCopy();
        if (!connectors.isEmpty()) {
            JsonArray list = new JsonArray();
            JsonArray sharePoint = new JsonArray();
            for (ConnectorShare c : connectors.values()) {
                list.add(c.policyEntry("connector"));
                sharePoint.add(c.policyEntry("ran"));
            }
            o.add("NetworkShareConnectors", list);
            o.addProperty("NetworkShareConnectorPolicy", 2);
            o.add("SharePointConnectors", sharePoint);
            o.addProperty("SharePointConnectorPolicy", 2);
        }
        return Response.json(200, o.toString());
    }

    // ---- storage endpoints, quota ----
    private Response storageEndpoints(User u) {
        JsonObject se = new JsonObject();
        se.addProperty("Id", "1");
        se.addProperty("Name", "Local storage");
        se.addProperty("Description", "Stand-in storage");
        se.addProperty("CompanyId", u.company == null ? null : u.company.id);
        se.addProperty("Active", true);
        JsonArray urls = new JsonArray();
        JsonObject url = new JsonObject();
        url.addProperty("Url", "https://" + host + "/storage/");
        urls.add(url);
        se.add("Urls", urls);
        se.addProperty("Version", 1);
        se.addProperty("SizeGb", QUOTA_BYTES >> 30);
        se.addProperty("RequiresStorageAuthentication", false);
        se.addProperty("UserHasStoragePassword", false);
        se.addProperty("Default", true);
        se.addProperty("ConsumedGb", used(u) >> 30);
        se.addProperty("ProtocolVersion", 2.0); // read as 20: the storage tokens served here (access and refresh, v3/auth/token); videos stream
        se.addProperty("SupportsWopi", false);
        JsonObject search = new JsonObject();
        JsonArray eps = new JsonArray();
        JsonObject ep = new JsonObject();
        ep.addProperty("Id", "1");
        ep.addProperty("Type", 3);
        ep.add("Urls", urls.deepCopy());
        eps.add(ep);
        search.add("Endpoints", eps);
        se.add("Search", search);
        String st = UUID.randomUUID().toString();
        storageTokens.put(st, u);
        JsonObject sst = new JsonObject();
        sst.addProperty("Id", st);
        sst.addProperty("Duration", 3600);
        se.add("SecuredSessionToken", sst);
        JsonArray a = new JsonArray();
        a.add(se);
        if (!vaultSyncpoints.isEmpty()) {
            a.add(vaultEndpoint(se, u));
        }
        return Response.json(200, a.toString());
    }

    long used(User u) {
        long n = 0;
        for (FileEntry f : files.values()) {
            if (syncpoints.get(f.spId).owner == u && f.status != 3) {
                n += f.versions.get(f.versions.size() - 1).data.length;
            }
        }
        return n;
    }

    private Response quota(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("ActiveBytes", used(u));
        o.addProperty("AvailableBytes", QUOTA_BYTES - used(u));
        return Response.json(200, o.toString());
    }

    // ---- syncpoints and participants ----
    boolean canSee(User u, Syncpoint sp) {
        if (sp == null || sp.deleted) {
            return false;
        }
        if (sp.participants.containsKey(u)) {
            return true;
        }
        return false;
    }

    JsonObject syncpointJson(Syncpoint sp, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", sp.id);
        o.addProperty("Name", sp.name);
        o.addProperty("RootFolderId", sp.rootFolderId);
        o.addProperty("Shared", sp.participants.size() > 1);
        Integer perm = sp.participants.get(viewer);
        o.addProperty("Permission", perm == null ? 0 : perm);
        o.addProperty("StorageEndpointId", vaultSyncpoints.contains(sp.id) ? VAULT : "1");
        o.add("Owner", userJson(sp.owner));
        return o;
    }

    static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", u.id);
        o.addProperty("EmailAddress", u.email);
        o.addProperty("FirstName", u.first);
        o.addProperty("LastName", u.last);
        return o;
    }

    private Response syncpointList(User u) {
        JsonArray a = new JsonArray();
        for (Syncpoint sp : syncpoints.values()) {
            if (canSee(u, sp)) {
                a.add(syncpointJson(sp, u));
            }
        }
        return Response.json(200, a.toString());
    }

    private Response createSyncpoint(Request r, User u) {
        JsonObject o = JsonParser.parseString(r.text()).getAsJsonArray().get(0).getAsJsonObject();
        Syncpoint sp = createSyncpoint(u, str(o, "Name"));
        JsonArray a = new JsonArray();
        a.add(syncpointJson(sp, u));
        return Response.json(201, a.toString());
    }

    private Response syncpoint(Request r, User u, long id) {
        Syncpoint sp = syncpoints.get(id);
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        switch (r.method) {
            case "DELETE":
                if (sp.owner != u) {
                    return Response.error(403, "Forbidden");
                }
                sp.deleted = true;
                return Response.json(200, "{}");
            case "PUT": {
                JsonElement e = JsonParser.parseString(r.text());
                JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
                if (o.has("Name")) {
                    sp.name = str(o, "Name");
                }
                return Response.json(200, syncpointJson(sp, u).toString());
            }
            default: {
                JsonObject o = syncpointJson(sp, u);
                JsonArray ps = new JsonArray();
                for (Map.Entry<User, Integer> e : sp.participants.entrySet()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("Permission", e.getValue());
                    p.addProperty("IsExplicit", true);
                    p.add("User", userJson(e.getKey()));
                    if (inviters.containsKey(sp.id + " " + e.getKey().email)) {
                        p.add("Inviter", userJson(inviters.get(sp.id + " " + e.getKey().email)));
                    }
                    p.addProperty("ResharingAllowed", e.getKey() == sp.owner);
                    ps.add(p);
                }
                o.add("Participants", ps);
                return Response.json(200, o.toString());
            }
        }
    }

    /** Who added each participant ("syncpoint id e-mail"); the owner has no inviter. */
    final Map<String, User> inviters = new LinkedHashMap<>();

    private Response participants(Request r, User u, long id) {
        Syncpoint sp = syncpoints.get(id);
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        if (sp.owner != u) {
            return Response.error(403, "Forbidden");
        }
        for (JsonElement e : JsonParser.parseString(r.text()).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject pu = p.has("User") ? p.getAsJsonObject("User") : null;
            User who = pu == null ? null : users.get(String.valueOf(str(pu, "EmailAddress")).toLowerCase(Locale.US));
            if (who == null && pu != null && pu.has("Id")) {
                for (User x : users.values()) {
                    if (x.id.equals(str(pu, "Id"))) {
                        who = x;
                    }
                }
            }
            List<User> who2 = new ArrayList<>();
            if (who != null) {
                who2.add(who);
            } else if (p.has("Group") && p.get("Group").isJsonObject()) {
                for (User x : users.values()) {
                    if (x.groups.containsKey(str(p.getAsJsonObject("Group"), "Id"))) {
                        who2.add(x);
                    }
                }
            }
            if (who2.isEmpty()) {
                return Response.error(400, "Invalid User Argument");
            }
            for (User x : who2) {
                if (r.method.equals("DELETE")) {
                    sp.participants.remove(x);
                    inviters.remove(sp.id + " " + x.email);
                } else if (x != sp.owner) {
                    inviters.putIfAbsent(sp.id + " " + x.email, u);
                    sp.participants.put(x, p.has("Permission") ? p.get("Permission").getAsInt() : 1);
                    event(12, u, null, sp.id, null, folders.get(sp.rootFolderId));
                }
            }
        }
        return Response.json(200, "[]");
    }

    // ---- folders and files ----
    String virtualPath(Folder f) {
        StringBuilder sb = new StringBuilder("\\");
        List<String> names = new ArrayList<>();
        for (Folder x = f; x != null && x.parentId != null; x = folders.get(x.parentId)) {
            names.add(0, x.name);
        }
        for (String n : names) {
            sb.append(n).append('\\');
        }
        return sb.toString();
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    JsonObject fileJson(FileEntry f) {
        Version v = f.versions.get(f.versions.size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("FileId", f.id);
        o.addProperty("Filename", f.name);
        o.addProperty("LatestVersionId", v.id);
        o.addProperty("Length", v.data.length);
        o.addProperty("LastWriteTimeUtc", iso(v.date));
        o.addProperty("HasThumbnail", false);
        o.addProperty("Status", f.status);
        o.addProperty("SyncpointId", f.spId);
        o.addProperty("FolderId", f.folderId);
        o.addProperty("VirtualPath", virtualPath(folders.get(f.folderId)));
        return o;
    }

    JsonObject folderJson(Folder f) {
        JsonObject o = new JsonObject();
        o.addProperty("FolderId", f.id);
        o.addProperty("Id", f.id);
        o.addProperty("Name", f.name);
        o.addProperty("SyncpointId", f.spId);
        o.addProperty("VirtualPath", virtualPath(f));
        o.addProperty("Status", f.status);
        return o;
    }

    private Response folder(Request r, User u, String[] seg) {
        Syncpoint sp = syncpoints.get(Long.parseLong(seg[2]));
        Folder f = folders.get(Long.parseLong(seg[4]));
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        if (f == null || f.spId != sp.id) {
            return Response.error(400, "Virtual Folder Does Not Exist");
        }
        if (seg.length > 6 && seg[5].equals("sync")) {
            if (r.method.equals("DELETE")) {
                f.sync.remove(seg[6]);
            } else {
                f.sync.put(seg[6], r.text());
            }
            return Response.json(200, "{}");
        }
        if (r.method.equals("DELETE")) {
            if (f.status == 4 && !r.query.containsKey("modifier")) {
                return Response.error(400, "Folder Already Deleted");
            }
            if (r.query.containsKey("modifier") && f.status != 4) {
                return Response.error(400, "Purging Active Folder Not Allowed");
            }
            if (r.query.containsKey("modifier")) {
                folders.remove(f.id);
            } else {
                f.status = 4;
                event(6, u, null, sp.id, null, f);
            }
            return Response.json(200, "{}");
        }
        if (r.method.equals("PUT")) {
            f.status = 1;
            event(8, u, null, sp.id, null, f);
            return Response.json(200, folderJson(f).toString());
        }
        boolean deleted = String.valueOf(r.query.get("include")).contains("deleted");
        JsonObject o = folderJson(f);
        JsonArray subs = new JsonArray();
        for (Folder x : folders.values()) {
            if (Long.valueOf(f.id).equals(x.parentId) && (deleted || x.status != 4)) {
                subs.add(folderJson(x));
            }
        }
        JsonArray fs = new JsonArray();
        for (FileEntry x : files.values()) {
            if (x.folderId == f.id && (deleted || x.status != 3)) {
                fs.add(fileJson(x));
            }
        }
        o.add("Folders", subs);
        o.add("Files", fs);
        return Response.json(200, o.toString());
    }

    private Response newFolder(Request r, User u, long spId, long parentId) {
        Syncpoint sp = syncpoints.get(spId);
        Folder parent = folders.get(parentId);
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        if (sp.participants.get(u) == 3) {
            return Response.error(403, "Forbidden");
        }
        if (parent == null || parent.spId != spId) {
            return Response.error(400, "Virtual Folder Does Not Exist");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.text()).getAsJsonArray()) {
            String name = str(e.getAsJsonObject(), "Name");
            if (name == null || name.isEmpty() || name.matches(".*[\\\\/:*?\"<>|].*")) {
                return Response.error(400, "Invalid Folder Name");
            }
            out.add(folderJson(createFolder(sp, parent, name, u, null)));
        }
        return Response.json(201, out.toString());
    }

    private Response file(Request r, User u, String[] seg) {
        Syncpoint sp = syncpoints.get(Long.parseLong(seg[2]));
        FileEntry f = fileByIdOrVersion(Long.parseLong(seg[4]));
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        if (f == null || f.spId != sp.id) {
            return Response.error(400, "Invalid File (Version) ID");
        }
        if (seg.length > 6 && seg[5].equals("sync")) {
            if (r.method.equals("DELETE")) {
                f.sync.remove(seg[6]);
            } else {
                f.sync.put(seg[6], r.text());
            }
            return Response.json(200, "{}");
        }
        switch (r.method) {
            case "DELETE":
                if (r.query.containsKey("modifier")) {
                    if (f.status != 3) {
                        return Response.error(400, "Purging Active File Not Allowed");
                    }
                    files.remove(f.id);
                } else {
                    if (f.status == 3) {
                        return Response.error(400, "File Already Deleted");
                    }
                    f.status = 3;
                    event(4, u, null, sp.id, f, null);
                }
                return Response.json(200, "{}");
            case "PUT": {
                JsonElement e = JsonParser.parseString(r.text().isEmpty() ? "{}" : r.text());
                JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
                long versionId = o.has("LatestVersionId") ? o.get("LatestVersionId").getAsLong() : -1;
                Version target = null;
                for (Version v : f.versions) {
                    if (v.id == versionId) {
                        target = v;
                    }
                }
                if (target == null && f.status == 3) {
                    f.status = 1;
                    event(7, u, null, sp.id, f, null);
                    return Response.json(200, fileJson(f).toString());
                }
                if (target == null) {
                    return Response.error(400, "Unable To Revert");
                }
                addVersion(sp, folders.get(f.folderId), f.name, target.data, u, null).versions
                        .get(f.versions.size() - 1).action = 5;
                return Response.json(200, fileJson(f).toString());
            }
            default: {
                JsonObject o = fileJson(f);
                o.addProperty("Hash", sha256(f.versions.get(f.versions.size() - 1).data));
                o.addProperty("Stored", true);
                return Response.json(200, o.toString());
            }
        }
    }

    static String sha256(byte[] data) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies an existing file (found by hash and name) into the folder given by VirtualPath. */
    private Response copyFile(Request r, User u, long spId) {
        Syncpoint sp = syncpoints.get(spId);
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.text()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Folder target = null;
            for (Folder f : folders.values()) {
                if (f.spId == spId && virtualPath(f).equalsIgnoreCase(str(o, "VirtualPath"))) {
                    target = f;
                }
            }
            byte[] data = null;
            for (FileEntry f : files.values()) {
                byte[] last = f.versions.get(f.versions.size() - 1).data;
                if (canSee(u, syncpoints.get(f.spId)) && sha256(last).equalsIgnoreCase(String.valueOf(str(o, "Hash")))) {
                    data = last;
                }
            }
            if (target == null) {
                return Response.error(400, "Virtual Folder Does Not Exist");
            }
            if (data == null) {
                return Response.error(400, "Invalid File (Version) ID");
            }
            JsonObject res = fileJson(addVersion(sp, target, str(o, "Filename"), data, u, null));
            res.addProperty("Hash", sha256(data));
            res.addProperty("Stored", true);
            res.addProperty("DateAddedUtc", iso(System.currentTimeMillis()));
            out.add(res);
        }
        return Response.json(201, out.toString());
    }

    private Response versions(User u, long spId, long fileId) {
        FileEntry f = fileByIdOrVersion(fileId);
        if (!canSee(u, syncpoints.get(spId)) || f == null || f.spId != spId) {
            return Response.error(400, "Invalid File (Version) ID");
        }
        JsonArray a = new JsonArray();
        for (int i = f.versions.size() - 1; i >= 0; i--) {
            Version v = f.versions.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("SyncpointId", spId);
            o.addProperty("Id", v.id);
            o.addProperty("DataSourceName", "Android");
            o.addProperty("Action", v.action);
            o.addProperty("Length", v.data.length);
            o.addProperty("RevisionAge", age(System.currentTimeMillis() - v.date));
            o.add("User", userJson(v.user));
            a.add(o);
        }
        return Response.json(200, a.toString());
    }

    /** A version's age as the app reads it: a number and a unit, e.g. "3 minutes". */
    static String age(long ms) {
        long s = ms / 1000;
        return s < 60 ? s + " seconds" : s < 3600 ? s / 60 + " minutes" : s < 86400 ? s / 3600 + " hours" : s / 86400 + " days";
    }

    // ---- news feed ----
    private Response newsFeed(Request r, User u) {
        JsonArray a = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            Syncpoint sp = syncpoints.get(e.spId);
            if (!canSee(u, sp)) {
                continue;
            }
            if ("false".equals(r.query.get("include_my_events")) && e.user == u) {
                continue;
            }
            // one syncpoint's history, and the pages before / after a date the app already has
            String spId = r.query.get("syncpoint_id"), max = r.query.get("max_event_date"), min = r.query.get("min_event_date");
            if (spId != null && e.spId != Long.parseLong(spId) || max != null && e.date >= Long.parseLong(max)
                    || min != null && e.date < Long.parseLong(min)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Type", e.type);
            o.addProperty("EventDate", e.date);
            o.add("SyncPoint", syncpointJson(sp, u));
            JsonObject user = userJson(e.user);
            o.add("User", user);
            JsonObject m = new JsonObject();
            m.addProperty("Id", e.machine == null ? "web" : e.machine.id);
            m.addProperty("Name", e.machine == null ? "Web" : e.machine.name);
            o.add("Machine", m);
            JsonArray fs = new JsonArray();
            if (e.file != null) {
                fs.add(fileJson(e.file));
                o.add("File", fileJson(e.file));
            }
            o.add("Files", fs);
            JsonArray ds = new JsonArray();
            if (e.folder != null) {
                ds.add(folderJson(e.folder));
                o.add("Folder", folderJson(e.folder));
            }
            o.add("Folders", ds);
            o.addProperty("EventsLeftOutCount", 0);
            a.add(o);
        }
        return Response.json(200, a.toString());
    }

    // ---- shared links ----
    JsonObject linkJson(Link l) {
        FileEntry f = files.get(l.fileId);
        JsonObject o = new JsonObject();
        o.addProperty("Token", l.token);
        o.addProperty("LandingPageUrl", "https://" + host + "/my/link/" + l.token);
        o.addProperty("DownloadUrl", "https://" + host + "/storage/link/" + l.token);
        o.addProperty("SyncPointId", l.spId);
        o.addProperty("VirtualPath", f == null ? "\\" : virtualPath(folders.get(f.folderId)) + f.name);
        o.addProperty("ShareLinkPolicy", 1);
        o.addProperty("PasswordProtectPolicy", l.password == null ? 1 : 2);
        o.addProperty("Message", l.message);
        o.addProperty("SharedDateUtc", "/Date(" + l.date + ")/");
        o.addProperty("NumDownloads", l.downloads.size());
        if (f != null) {
            o.add("File", fileJson(f));
        }
        JsonArray us = new JsonArray();
        for (String email : l.users) {
            JsonObject x = new JsonObject();
            User known = users.get(email);
            x.addProperty("Id", known == null ? "" : known.id);
            x.addProperty("EmailAddress", email);
            x.addProperty("FirstName", known == null ? "" : known.first);
            x.addProperty("LastName", known == null ? "" : known.last);
            us.add(x);
        }
        o.add("Users", us);
        JsonArray ds = new JsonArray();
        for (Object[] d : l.downloads) {
            JsonObject x = new JsonObject();
            if (d[0] != null) {
                x.add("User", userJson((User) d[0]));
            }
            x.addProperty("DownloadDateUtc", "/Date(" + d[1] + ")/");
            JsonObject geo = new JsonObject();
            geo.addProperty("City", "");
            geo.addProperty("Country", "");
            x.add("GeoLocation", geo);
            ds.add(x);
        }
        o.add("Downloads", ds);
        return o;
    }

    private Response linkList(User u) {
        JsonArray a = new JsonArray();
        for (Link l : links.values()) {
            if (l.owner == u) {
                a.add(linkJson(l));
            }
        }
        return Response.json(200, a.toString());
    }

    private Response createLink(Request r, User u) {
        JsonElement e = JsonParser.parseString(r.text());
        JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
        long spId = o.has("SyncPointId") ? o.get("SyncPointId").getAsLong() : 0;
        Syncpoint sp = syncpoints.get(spId);
        if (!canSee(u, sp)) {
            return Response.error(404, "SyncPoint Does Not Exist");
        }
        if (policy.has("ShareLinkPolicy") && policy.get("ShareLinkPolicy").getAsInt() == 2) {
            return Response.error(406, "Policy Prohibits Sharing");
        }
        String path = str(o, "VirtualPath");
        FileEntry target = null;
        for (FileEntry f : files.values()) {
            if (f.spId == spId && f.status != 3 && (virtualPath(folders.get(f.folderId)) + f.name).equalsIgnoreCase(path)) {
                target = f;
            }
        }
        if (target == null) {
            return Response.error(400, "Invalid File (Version) ID");
        }
        Link l = new Link();
        l.token = UUID.randomUUID().toString().replace("-", "");
        l.owner = u;
        l.spId = spId;
        l.fileId = target.id;
        l.date = System.currentTimeMillis();
        l.message = str(o, "Message");
        l.password = str(o, "Password");
        if (o.has("Users")) {
            for (JsonElement x : o.getAsJsonArray("Users")) {
                l.users.add(x.isJsonObject() ? str(x.getAsJsonObject(), "EmailAddress").toLowerCase(Locale.US) : x.getAsString());
            }
        }
        links.put(l.token, l);
        JsonArray a = new JsonArray();
        a.add(linkJson(l));
        return Response.json(201, a.toString());
    }

    private Response link(Request r, User u, String token) {
        Link l = links.get(token);
        if (l == null || l.owner != u) {
            return Response.error(404, "Not Found");
        }
        switch (r.method) {
            case "DELETE":
                links.remove(token);
                return Response.json(200, "{}");
            case "PUT":
                if (!"send_email".equals(r.query.get("modifier"))) {
                    JsonElement e = JsonParser.parseString(r.text());
                    JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
                    l.password = str(o, "Password");
                    return Response.json(200, linkJson(l).toString());
                }
                // falls through: re-sends the link to the users in the body
            case "POST": {
                JsonElement e = JsonParser.parseString(r.text().isEmpty() ? "{}" : r.text());
                JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
                if (o.has("Users")) {
                    for (JsonElement x : o.getAsJsonArray("Users")) {
                        String email = x.isJsonObject() ? str(x.getAsJsonObject(), "EmailAddress") : x.getAsString();
                        if (!l.users.contains(email.toLowerCase(Locale.US))) {
                            l.users.add(email.toLowerCase(Locale.US));
                        }
                        if ("send_email".equals(r.query.get("modifier"))) {
                            resent.add(token + " " + email.toLowerCase(Locale.US));
                        }
                    }
                }
                return Response.json(200, linkJson(l).toString());
            }
            default:
                return Response.json(200, linkJson(l).toString());
        }
    }

    /** For tests: a link the account made to its file, sent to the recipients that many days ago; a null password leaves it open. */
    public synchronized String shareLink(String email, String fileName, String password, int daysAgo, String... recipients) {
        Link l = new Link();
        l.owner = users.get(email.toLowerCase(Locale.US));
        for (FileEntry f : files.values()) {
            if (f.name.equals(fileName) && syncpoints.get(f.spId).owner == l.owner) {
                l.fileId = f.id;
                l.spId = f.spId;
            }
        }
        l.token = UUID.randomUUID().toString().replace("-", "");
        l.password = password;
        l.date = System.currentTimeMillis() - daysAgo * 86400000L;
        l.users.addAll(Arrays.asList(recipients));
        links.put(l.token, l);
        return l.token;
    }

    /** Each link e-mail sent again ("token e-mail"), oldest first. */
    final List<String> resent = new ArrayList<>();

    /** For tests: the links e-mailed again, "token e-mail" each. */
    public synchronized List<String> resent() {
        return new ArrayList<>(resent);
    }

    /** For tests: the link as the list serves it, or null once it is deleted. */
    public synchronized String linkState(String token) {
        return links.containsKey(token) ? linkJson(links.get(token)).toString() : null;
    }

    /** For tests: the link's password (null: none). */
    public synchronized String linkPassword(String token) {
        return links.get(token).password;
    }

    // ---- company users, groups, pii ----
    private Response companyUsers(User u) {
        JsonArray a = new JsonArray();
        for (User x : users.values()) {
            if (u.company != null && x.company == u.company) {
                JsonObject o = userJson(x);
                o.addProperty("Active", x.confirmed);
                a.add(o);
            }
        }
        return Response.json(200, a.toString());
    }

    private Response suggestions(Request r, User u) {
        String q = r.query.getOrDefault("keyword", "").toLowerCase(Locale.US);
        JsonArray a = new JsonArray();
        for (User x : users.values()) {
            if (x != u && x.company == u.company && u.company != null
                    && (x.email.contains(q) || (x.first + " " + x.last).toLowerCase(Locale.US).contains(q))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", x.id);
                o.addProperty("FirstName", x.first);
                o.addProperty("LastName", x.last);
                o.addProperty("Email", x.email);
                a.add(o);
            }
        }
        return Response.json(200, a.toString());
    }

    private Response groups(Request r, User u) {
        String value = "";
        JsonElement body = r.body.length == 0 ? null : JsonParser.parseString(r.text());
        if (body != null && body.isJsonArray() && body.getAsJsonArray().size() > 0) {
            value = String.valueOf(str(body.getAsJsonArray().get(0).getAsJsonObject(), "Value")).toLowerCase(Locale.US);
        }
        JsonArray a = new JsonArray();
        int total = 0;
        if (u.company != null) {
            for (Map.Entry<String, String> g : u.company.groups.entrySet()) {
                total++;
                if (!g.getValue().toLowerCase(Locale.US).contains(value)) {
                    continue;
                }
                int members = 0;
                for (User x : users.values()) {
                    members += x.groups.containsKey(g.getKey()) ? 1 : 0;
                }
                JsonObject o = new JsonObject();
                o.addProperty("Id", g.getKey());
                o.addProperty("GroupGuid", g.getKey());
                o.addProperty("Name", g.getValue());
                o.addProperty("MembersCount", members);
                a.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("UnfiteredTotal", String.valueOf(total));
        o.addProperty("FilteredTotal", String.valueOf(a.size()));
        o.add("Entities", a);
        return Response.json(200, o.toString());
    }

    private Response pii(Request r) {
        JsonArray us = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.text()).getAsJsonArray()) {
            for (User x : users.values()) {
                if (x.id.equals(e.getAsString())) {
                    us.add(userJson(x));
                }
            }
        }
        JsonObject rol = new JsonObject();
        rol.addProperty("HomeRolId", 1);
        rol.add("Users", us);
        JsonArray rols = new JsonArray();
        rols.add(rol);
        JsonObject o = new JsonObject();
        o.add("RolUserPIIs", rols);
        return Response.json(200, o.toString());
    }

    // ---- storage: tokens, uploads, downloads, search ----
    User storageUser(Request r) {
        String a = r.header("Authorization");
        if (a == null) {
            return null;
        }
        String t = a.replaceFirst("^(Bearer|Token|Secure) ", "").trim();
        return storageTokens.containsKey(t) ? storageTokens.get(t) : sessionTokens.get(t);
    }

    private Response storage(Request r, String path) {
        if (path.equals("v3/auth/token")) {
            User u = storageTokens.get(String.valueOf(r.header("Fenbeza-Storage-Refresh-Token")));
            if (u == null) {
                return Response.error(401, "Invalid Storage Refresh Token");
            }
            String t = UUID.randomUUID().toString();
            storageTokens.put(t, u);
            JsonObject o = new JsonObject();
            o.addProperty("token", t);
            o.addProperty("duration", 3600);
            return Response.json(200, o.toString());
        }
        if (path.startsWith("link/")) {
            return linkDownload(r, path.split("/"));
        }
        User u = storageUser(r);
        if (u == null) {
            return Response.error(401, "Invalid Storage Refresh Token");
        }
        if (path.endsWith("/mime/files")) {
            return upload(r, u);
        }
        if (path.endsWith("/files") || path.equals("files")) {
            return download(r, u);
        }
        if (path.startsWith("search")) {
            return search(r, u);
        }
        return storagePassword(r, u, path);
    }

    /**
     * The storage password jobs: auth?machine_id (Fenbeza-Storage-Password header) gives storage
     * tokens, user/password sets the password, user/temp_password mails a temporary one,
     * users/authorize checks access to a shared syncpoint.
     */
    private Response storagePassword(Request r, User u, String path) {
        switch (path.replaceFirst("^/*v\\d+/", "")) { // the app puts its token protocol ("v2") before auth
            case "auth": {
                String given = r.header("Fenbeza-Storage-Password");
                if (u.storagePassword == null || !u.storagePassword.equals(given)) {
                    return Response.error(401, "Invalid Storage Password");
                }
                String access = UUID.randomUUID().toString();
                String refresh = UUID.randomUUID().toString();
                storageTokens.put(access, u);
                storageTokens.put(refresh, u);
                JsonObject o = new JsonObject();
                o.addProperty("accesstoken", access);
                o.addProperty("accessduration", "3600");
                o.addProperty("refreshtoken", refresh);
                o.addProperty("refreshduration", "86400");
                o.addProperty("token", access);
                return Response.json(200, o.toString());
            }
            case "user/password": {
                JsonObject o = JsonParser.parseString(r.text()).getAsJsonObject();
                if (u.storagePassword != null && !u.storagePassword.equals(str(o, "oldpassword"))) {
                    return Response.error(401, "Invalid Storage Password");
                }
                u.storagePassword = str(o, "newpassword");
                return Response.json(200, "{}");
            }
            case "user/temp_password": {
                u.storagePassword = UUID.randomUUID().toString().substring(0, 8);
                JsonObject o = new JsonObject();
                o.addProperty("email", u.email);
                return Response.json(200, o.toString());
            }
            case "users/authorize":
                return Response.json(200, "{}");
            default:
                return Response.error(404, "Not Found");
        }
    }

    private Response upload(Request r, User u) {
        Map<String, byte[]> parts = multipart(r);
        String range = r.header("Content-Range");
        String etag = r.header("If-Match");
        Upload up = etag == null ? null : uploads.get(etag);
        if ("*/*".equals(range)) {
            if (up == null) {
                return new Response(308, "Resume Incomplete", new byte[0]);
            }
            return new Response(308, "Resume Incomplete", new byte[0]).header("Range", "0-" + up.data.size())
                    .header("ETag", up.etag).header("Fenbeza-Chunk-Size", String.valueOf(CHUNK_SIZE));
        }
        if (up == null) {
            up = new Upload();
            up.etag = UUID.randomUUID().toString();
            String folderId = parts.containsKey("virtualFolderId") ? new String(parts.get("virtualFolderId"), StandardCharsets.UTF_8) : "0";
            String filepath = r.query.getOrDefault("filepath", "file");
            up.folderId = uploadFolder(Long.parseLong(folderId.trim()), filepath);
            up.name = filepath.substring(Math.max(filepath.lastIndexOf('/'), filepath.lastIndexOf('\\')) + 1);
            uploads.put(up.etag, up);
        }
        byte[] data = parts.getOrDefault("fileData", new byte[0]);
        String sha = parts.containsKey("sha256") ? new String(parts.get("sha256"), StandardCharsets.UTF_8).trim() : null;
        if (sha != null && !sha.equalsIgnoreCase(sha256(data))) {
            return Response.error(400, "Checksum Mismatch");
        }
        up.data.write(data, 0, data.length);
        if (!parts.containsKey("fileDone")) {
            return new Response(308, "Resume Incomplete", new byte[0]).header("Range", "0-" + up.data.size())
                    .header("ETag", up.etag).header("Fenbeza-Chunk-Size", String.valueOf(CHUNK_SIZE));
        }
        uploads.remove(up.etag);
        Folder folder = folders.get(up.folderId);
        Syncpoint sp = folder == null ? null : syncpoints.get(folder.spId);
        if (!canSee(u, sp)) {
            return Response.error(400, "Virtual Folder Does Not Exist");
        }
        if (sp.participants.get(u) == 3) {
            return Response.error(403, "Forbidden");
        }
        if (used(sp.owner) + up.data.size() > QUOTA_BYTES) {
            return Response.error(402, "Individual Payment Required");
        }
        FileEntry f = addVersion(sp, folder, up.name, up.data.toByteArray(), u, null);
        return Response.json(200, fileJson(f).toString()).header("ETag", up.etag);
    }

    /** A shared link's download (recorded on the link and in the feed) and its password check. */
    private Response linkDownload(Request r, String[] seg) {
        Link l = links.get(seg[1]);
        if (l == null || !files.containsKey(l.fileId)) {
            return Response.error(404, "Not Found");
        }
        if (seg.length > 2 && seg[2].equals("authorize")) {
            JsonObject o = JsonParser.parseString(r.text().isEmpty() ? "{}" : r.text()).getAsJsonObject();
            if (l.password != null && !l.password.equals(str(o, "password"))) {
                return Response.error(401, "Unauthorized Access");
            }
            return Response.json(200, "{}");
        }
        FileEntry f = files.get(l.fileId);
        l.downloads.add(new Object[]{storageUser(r), System.currentTimeMillis()});
        event(14, l.owner, null, l.spId, f, null);
        return new Response(200, "OK", f.versions.get(f.versions.size() - 1).data).header("Content-Type", "application/octet-stream");
    }

    /** Reads the named parts of a multipart/form-data body. */
    static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String ct = String.valueOf(r.header("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            int end = next - 2; // CRLF before the boundary
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end)));
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Response download(Request r, User u) {
        long versionId = Long.parseLong(r.query.getOrDefault("file_version_id", "0"));
        for (FileEntry f : files.values()) {
            for (Version v : f.versions) {
                if (v.id == versionId) {
                    if (!canSee(u, syncpoints.get(f.spId))) {
                        return Response.error(403, "Forbidden");
                    }
                    String range = r.header("Range");
                    if (range != null && range.startsWith("bytes=")) {
                        String[] se = range.substring(6).split("-", 2);
                        int from = Integer.parseInt(se[0]);
                        int to = se[1].isEmpty() ? v.data.length - 1 : Math.min(Integer.parseInt(se[1]), v.data.length - 1);
                        return new Response(206, "Partial Content", Arrays.copyOfRange(v.data, from, to + 1))
                                .header("Content-Range", "bytes " + from + "-" + to + "/" + v.data.length)
                                .header("Content-Type", "application/octet-stream");
                    }
                    return new Response(200, "OK", v.data).header("Content-Type", "application/octet-stream");
                }
            }
        }
        return Response.error(404, "Not Found");
    }

    private Response search(Request r, User u) {
        String q = r.query.getOrDefault("q", "").toLowerCase(Locale.US);
        String type = r.query.get("type");
        JsonArray fs = new JsonArray();
        JsonArray ds = new JsonArray();
        if (!"folder".equals(type)) {
            for (FileEntry f : files.values()) {
                if (f.status != 3 && canSee(u, syncpoints.get(f.spId)) && f.name.toLowerCase(Locale.US).contains(q)) {
                    Version v = f.versions.get(f.versions.size() - 1);
                    JsonObject o = new JsonObject();
                    o.add("Highlight", highlight(f.name));
                    o.addProperty("Name", f.name);
                    o.addProperty("Id", f.id);
                    o.addProperty("DateModified", iso(v.date));
                    o.addProperty("LatestVersionId", v.id);
                    o.addProperty("Length", v.data.length);
                    o.addProperty("SyncpointId", f.spId);
                    o.addProperty("FolderId", f.folderId);
                    o.addProperty("Rank", 1);
                    o.add("VirtualPath", searchPath(folders.get(f.folderId)));
                    fs.add(o);
                }
            }
        }
        if (!"file".equals(type)) {
            for (Folder f : folders.values()) {
                if (f.parentId != null && f.status != 4 && canSee(u, syncpoints.get(f.spId))
                        && f.name.toLowerCase(Locale.US).contains(q)) {
                    JsonObject o = new JsonObject();
                    o.add("Highlight", highlight(f.name));
                    o.addProperty("Name", f.name);
                    o.addProperty("Id", f.id);
                    o.addProperty("SyncpointId", f.spId);
                    o.addProperty("ParentFolderId", f.parentId);
                    o.addProperty("Rank", 1);
                    o.add("VirtualPath", searchPath(folders.get(f.parentId)));
                    ds.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("Files", fs);
        o.add("Folders", ds);
        return Response.json(200, o.toString());
    }

    /** A search hit's place as the app reads it: its syncpoint's name, then each folder down to the one that holds it. */
    JsonArray searchPath(Folder parent) {
        JsonArray path = new JsonArray();
        path.add(syncpoints.get(parent.spId).name);
        for (String name : virtualPath(parent).split("\\\\")) {
            if (!name.isEmpty()) {
                path.add(name);
            }
        }
        return path;
    }

    static JsonObject highlight(String name) {
        JsonObject h = new JsonObject();
        h.addProperty("Name", name);
        return h;
    }

    // ---- json helpers ----
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The names of the syncpoints and folders that are not deleted, for tests of the client's folder operations. */
    public synchronized List<String> folderNames() {
        List<String> names = new ArrayList<>();
        for (Syncpoint sp : syncpoints.values()) {
            if (!sp.deleted) {
                names.add(sp.name);
            }
        }
        for (Folder f : folders.values()) {
            if (f.status != 4 && !f.name.isEmpty()) {
                names.add(f.name);
            }
        }
        return names;
    }

    /** For tests: the sync settings (the app's machine id, the setting it sent) the files and folders of that name hold. */
    public synchronized Map<String, String> syncSettings(String name) {
        Map<String, String> out = new LinkedHashMap<>();
        files.values().stream().filter(f -> f.name.equals(name)).forEach(f -> out.putAll(f.sync));
        folders.values().stream().filter(f -> f.name.equals(name)).forEach(f -> out.putAll(f.sync));
        return out;
    }

    /** The latest bytes of the file of that name in a folder of that name, or null (for tests). */
    public synchronized byte[] fileBytes(String folderName, String fileName) {
        for (FileEntry f : files.values()) {
            Folder folder = folders.get(f.folderId);
            if (f.name.equals(fileName) && folder != null && folderName.equals(folder.name) && !f.versions.isEmpty()) {
                return f.versions.get(f.versions.size() - 1).data;
            }
        }
        return null;
    }

    /** Adds a file of the account to its folder of that name, as the account's other phone uploading it does (for tests). */
    public synchronized void addFile(String email, String folderName, String fileName, String text) {
        Folder folder = folders.values().stream().filter(f -> f.name.equals(folderName)).findFirst().get();
        addVersion(syncpoints.get(folder.spId), folder, fileName, text.getBytes(StandardCharsets.UTF_8), users.get(email), null);
    }

    /**
     * The folder an upload goes to: the app sends its syncpoint's id as virtualFolderId and the
     * path within it as filepath ("\\Documents\\notes.txt"); any other id is taken as a folder's.
     */
    long uploadFolder(long virtualFolderId, String filepath) {
        Syncpoint sp = syncpoints.get(virtualFolderId);
        if (sp == null) {
            return virtualFolderId;
        }
        Folder folder = folders.get(sp.rootFolderId);
        String[] names = filepath.split("[\\\\/]");
        for (int i = 0; folder != null && i < names.length - 1; i++) {
            if (names[i].isEmpty()) {
                continue;
            }
            Folder next = null;
            for (Folder f : folders.values()) {
                if (f.spId == sp.id && Long.valueOf(folder.id).equals(f.parentId) && f.name.equalsIgnoreCase(names[i]) && f.status != 4) {
                    next = f;
                }
            }
            folder = next;
        }
        return folder == null ? -1 : folder.id;
    }

    // ---- web (SSO) login: the sign-in page the app opens (MyUrl + Auth/InitiateSsoLogin.aspx) ----
    /**
     * GET: a plain form for the account's password. POST (the form): back to the app's link, with a session token of
     * the account when the password is right (as a company sign-in page hands one on), else with the failure: a wrong
     * password, or a device the app did not open the page as managed (type=managed) under an MDM-only policy.
     */
    private Response ssoLogin(Request r) {
        if (r.method.equals("GET")) {
            StringBuilder page = new StringBuilder("<html><body><form method=\"post\" action=\"/my/Auth/InitiateSsoLogin.aspx\">");
            for (String field : new String[] {"EmailAddress", "type"}) {
                page.append("<input type=\"hidden\" name=\"").append(field).append("\" value=\"").append(r.query.getOrDefault(field, "")
                        .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
            }
            page.append("<input type=\"password\" name=\"Password\"><input type=\"submit\" value=\"Sign in\"></form></body></html>");
            return new Response(200, "OK", page.toString().getBytes(StandardCharsets.UTF_8)).header("Content-Type", "text/html; charset=utf-8");
        }
        Map<String, String> form = new Request("POST", "?" + r.text()).query;
        User u = users.get(form.getOrDefault("EmailAddress", "").toLowerCase(Locale.US));
        String link = "fenbeza://SsoLoginFailure.aspx?Error=Email%20or%20Password%20Invalid";
        boolean mdmOnly = policy.has("MdmOnlyAccessPolicy") && policy.get("MdmOnlyAccessPolicy").getAsInt() == 2;
        if (u != null && u.password.equals(form.get("Password")) && mdmOnly && !"managed".equals(form.get("type"))) {
            link = "fenbeza://SsoLoginFailure.aspx?Error=Access%20Restricted%20By%20Policy";
        } else if (u != null && u.confirmed && u.password.equals(form.get("Password"))) {
            String token = UUID.randomUUID().toString();
            sessionTokens.put(token, u);
            link = "fenbeza://SsoLoginSuccess.aspx?Token=" + token;
        }
        return new Response(302, "Found", new byte[0]).header("Location", link);
    }

    // ---- remote wipe ----
    /** The session token each machine was given, so a machine marked for wipe is known by its requests. */
    final Map<String, Machine> tokenMachines = new LinkedHashMap<>();
    /** Machines an administrator marked for wipe: their requests get 420 until the app confirms the wipe. */
    final java.util.Set<String> wipes = new java.util.LinkedHashSet<>();

    /** Marks a machine for wipe, as an administrator does on the web. */
    public synchronized void markForWipe(String machineId) {
        wipes.add(machineId);
    }

    private boolean wipePending(Request r) {
        Machine m = tokenMachines.get(credential(r, "Token"));
        return m != null && wipes.contains(m.id);
    }

    /** The app confirms a wipe it found pending: the machine is deleted. */
    private Response confirmWipe(JsonObject body) {
        String id = str(body, "MachineId");
        if ("true".equals(str(body, "Confirmed")) && wipes.remove(id)) {
            machines.remove(id);
        }
        return Response.json(200, "{}");
    }

    // ---- for tests: machines and sign-up mails ----
    /** The e-mail address of each registered machine's account. */
    public synchronized List<String> machineOwners() {
        List<String> owners = new ArrayList<>();
        machines.values().forEach(m -> owners.add(m.user.email));
        return owners;
    }

    /** How many confirmation mails an account was sent: one at sign-up, one more each time the app asks again. */
    public synchronized int confirmationsMailed(String email) {
        return users.get(email.toLowerCase(Locale.US)).confirmationsMailed;
    }

    // ---- for tests: participants ----
    /** The e-mail addresses of the participants of an account's own syncpoint with that name, owner first. */
    public synchronized List<String> participantEmails(String ownerEmail, String syncpointName) {
        return new ArrayList<>(participantPermissions(ownerEmail, syncpointName).keySet());
    }

    /** For tests: each participant's permission (1 editor, 3 reader) on an account's own syncpoint with that name. */
    public synchronized Map<String, Integer> participantPermissions(String ownerEmail, String syncpointName) {
        Map<String, Integer> permissions = new LinkedHashMap<>();
        for (Syncpoint sp : syncpoints.values()) {
            if (!sp.deleted && sp.name.equals(syncpointName) && sp.owner.email.equalsIgnoreCase(ownerEmail)) {
                sp.participants.forEach((p, permission) -> permissions.put(p.email, permission));
            }
        }
        return permissions;
    }

    /** For tests: each file's path in its syncpoint ("\\Documents\\readme.txt") with its status (3: deleted). */
    public synchronized Map<String, Integer> fileStatuses() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (FileEntry f : files.values()) {
            out.put(virtualPath(folders.get(f.folderId)) + f.name, f.status);
        }
        return out;
    }

    /** The file a path names: the app names a file by its id or by the id of a version it knows (versions, revert). */
    FileEntry fileByIdOrVersion(long id) {
        if (files.containsKey(id)) {
            return files.get(id);
        }
        for (FileEntry f : files.values()) {
            for (Version v : f.versions) {
                if (v.id == id) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- storage vault (SVA): a second storage endpoint whose syncpoints open after the storage password ----
    static final String VAULT = "2";
    final java.util.Set<Long> vaultSyncpoints = new java.util.HashSet<>();

    /** A new syncpoint of the account on the vault storage, holding one file; sets the account's storage password. */
    public synchronized void vaultSyncpoint(String email, String name, String storagePassword, String fileName, String text) {
        User u = users.get(email.toLowerCase(Locale.US));
        Syncpoint sp = createSyncpoint(u, name);
        vaultSyncpoints.add(sp.id);
        u.storagePassword = storagePassword;
        addVersion(sp, folders.get(sp.rootFolderId), fileName, text.getBytes(StandardCharsets.UTF_8), u, null);
    }

    /** The vault in storageendpoints.svc: another company's storage that asks for the user's storage password. */
    private JsonObject vaultEndpoint(JsonObject se, User u) {
        JsonObject v = se.deepCopy();
        v.addProperty("Id", VAULT);
        v.addProperty("Name", "Partner vault");
        v.addProperty("Default", false);
        v.addProperty("RequiresStorageAuthentication", true);
        v.addProperty("UserHasStoragePassword", u.storagePassword != null);
        v.addProperty("UserStoragePasswordStatus", u.storagePassword != null ? "2" : "0");
        JsonObject company = new JsonObject();
        company.addProperty("Id", "vault");
        company.addProperty("Name", "Partner Co");
        v.add("Company", company);
        return v;
    }

    // ---- connector check-out: the files of the (first) connector share checked out, each with its user ----
    public synchronized Map<String, String> checkedOut() {
        return new LinkedHashMap<>(connectors.values().iterator().next().checkedOut);
    }

    /** Ends every check-out of the connector share on the server, as another client's discard would. */
    public synchronized void releaseCheckOuts() {
        connectors.values().iterator().next().checkedOut.clear();
    }

    /** Gives every check-out of the connector share to the named user, as that user's client taking the files over would. */
    public synchronized void checkOutAs(String email) {
        connectors.values().iterator().next().checkedOut.replaceAll((file, user) -> email);
    }

    /** The check-in comments of the connector share, oldest first. */
    public synchronized java.util.List<String> checkIns() {
        return new java.util.ArrayList<>(connectors.values().iterator().next().checkIns);
    }

    /** The paths of the connector share's files. */
    public synchronized java.util.Set<String> connectorFiles() {
        return new java.util.TreeSet<>(connectors.values().iterator().next().files.keySet());
    }
}
