/*
 * STAND-IN (test scope): the cloud file-sharing service the app talks to, which can't be had here.
 * A small HTTPS server on 127.0.0.1 with a self-signed certificate made at start-up by the JDK's
 * keytool (subject alternative names 127.0.0.1 and localhost). It speaks plain HTTP/1.1 itself
 * rather than through com.sun.net.httpserver, because the app reads the server's error reason from
 * the status line (HttpResponseException's message), which that server can't set.
 * The state and the endpoints are in CloudState; accounts come from stubs/server/seed.json.
 *
 * Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.fenbeza.stubserver.StubServer [-Dexec.args="8443 stubs/server/seed.json"]
 * Tests: StubServer.start(0, seedFile) then trustStore() for the JVM's default trust.
 */
package com.fenbeza.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    private static final char[] PASSWORD = "stubserver".toCharArray();

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final File trustStore;
    public final CloudState state;

    private StubServer(ServerSocket socket, File trustStore, CloudState state) {
        this.socket = socket;
        this.trustStore = trustStore;
        this.state = state;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) with the accounts of the seed file. */
    public static StubServer start(int port, File seed) throws Exception {
        File dir = Files.createTempDirectory("stubserver").toFile();
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        // The certificate is self-signed and valid for 30 days, so HTTPS clients reject it until
        // they trust trust.p12, through trustStore() or trustInThisJvm(); the hosted service's
        // certificate needs no such step.
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASSWORD);
        }
        Certificate cert = ks.getCertificate("server");
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("stubserver", cert);
        try (OutputStream out = Files.newOutputStream(trust.toPath())) {
            ts.store(out, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) ssl.getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        String host = "127.0.0.1:" + server.getLocalPort();
        CloudState state = new CloudState(host);
        if (seed != null) {
            state.seed(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        }
        StubServer s = new StubServer(server, trust, state);
        s.pool.execute(s::accept);
        return s;
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        }
    }

    /** host:port, the value for the app's custom environment URL. */
    public String host() {
        return state.host;
    }

    /** A PKCS12 trust store (password "stubserver") holding the server's certificate alone. */
    public File trustStore() {
        return trustStore;
    }

    /** Makes this JVM's default trust (which the app's HTTP client uses) trust the server. */
    public void trustInThisJvm() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // the properties count only before the JVM's first TLS connection; later connections take these
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            store.load(in, PASSWORD);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // closed, or a connection came in while stop() shut the pool down
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(120000);
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] parts = line.split(" ");
                Request req = new Request(parts[0], parts[1]);
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int i = h.indexOf(':');
                    if (i > 0) {
                        req.headers.put(h.substring(0, i).trim().toLowerCase(Locale.US), h.substring(i + 1).trim());
                    }
                }
                req.body = readBody(in, req.headers);
                Response res;
                try {
                    res = state.handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = Response.error(500, "Internal Server Error");
                }
                write(out, res);
                if ("close".equalsIgnoreCase(req.headers.get("connection"))) {
                    return;
                }
            }
        } catch (SocketException ignored) {
        } catch (IOException e) {
            // client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            if (ch == '\n') {
                break;
            }
            if (ch != '\r') {
                b.write(ch);
            }
        }
        if (ch == -1 && b.size() == 0) {
            return null;
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    break;
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static void write(OutputStream out, Response res) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ').append(res.reason).append("\r\n");
        res.headers.putIfAbsent("Date", CloudState.HTTP_DATE
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
        for (Map.Entry<String, String> e : res.headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(res.body.length).append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        out.write(res.body);
        out.flush();
    }

    /** One request as read off the socket. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String target) {
            this.method = method;
            int q = target.indexOf('?');
            this.path = java.net.URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
            if (q >= 0) {
                for (String kv : target.substring(q + 1).split("&")) {
                    int i = kv.indexOf('=');
                    if (!kv.isEmpty()) {
                        query.put(java.net.URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                                i < 0 ? "" : java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A response: status, the reason phrase the app reads as its error, headers and body. */
    public static final class Response {
        final int status;
        final String reason;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, String reason, byte[] body) {
            this.status = status;
            this.reason = reason;
            this.body = body;
        }

        static Response json(int status, String json) {
            Response r = new Response(status, status == 201 ? "Created" : "OK", json.getBytes(StandardCharsets.UTF_8));
            r.headers.put("Content-Type", "application/json; charset=utf-8");
            return r;
        }

        /** Errors carry the reason both in the status line and as ErrorReasonDescription. */
        static Response error(int status, String reason) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("ErrorReasonDescription", reason);
            Response r = new Response(status, reason, o.toString().getBytes(StandardCharsets.UTF_8));
            r.headers.put("Content-Type", "application/json; charset=utf-8");
            return r;
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StubServer s = start(port, seed);
        System.out.println("Stub cloud service on https://" + s.host() + "/");
        System.out.println("  app setting: environment Custom, custom URL " + s.host());
        System.out.println("  global directory: https://" + s.host() + "/api/v1/rols");
        System.out.println("  trust store (PKCS12, password stubserver): " + s.trustStore());
        Thread.currentThread().join();
    }
}
