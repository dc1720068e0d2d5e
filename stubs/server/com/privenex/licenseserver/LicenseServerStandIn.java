/*
 * STAND-IN (test scope): the office licence server that LicenseManager asks (base code, auth,
 * licence key), which can't be had here. It ALWAYS REFUSES: every request, on any path, is answered
 * with result code 4000 ("licence refused") in the XML form LicenseManager.ResponseParser reads,
 * never with 1000 (the only code LicenseManager takes as success). No key is issued and nothing a
 * caller sends changes that.
 *
 * Start: LicenseServerStandIn.start(0) on 127.0.0.1; baseUrl() gives http://127.0.0.1:<port>/.
 */
package com.privenex.licenseserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class LicenseServerStandIn {
    /** What every answer carries: a refusal. */
    public static final int REFUSED = 4000;

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private LicenseServerStandIn(HttpServer server) {
        this.server = server;
    }

    public static LicenseServerStandIn start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LicenseServerStandIn standIn = new LicenseServerStandIn(http);
        http.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            standIn.requests.incrementAndGet();
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><result>" + REFUSED
                    + "</result><resultMessage>licence refused</resultMessage></response>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests it has refused. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
