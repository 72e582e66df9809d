package com.mimetec.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the purchase (in-app activation) service that ApiClient.activate asks for a device's
 * activation code; the real service can't be had here. It answers every request as unpaid
 * (HTTP 402 with an error body). Runs on 127.0.0.1, any free port; a test points the app at it
 * with the system property stalkertv.activation.url.
 */
public final class PurchaseStub {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private PurchaseStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static PurchaseStub start() {
        try {
            PurchaseStub stub = new PurchaseStub();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL to put in stalkertv.activation.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int requestCount() {
        return requests.get();
    }

    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        boolean known = "POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().endsWith("/activation-code");
        int status = known ? 402 : 404;
        String body = known
                ? "{\"error\":\"not_paid\",\"message\":\"No purchase for this device\"}"
                : "{\"error\":\"not_found\",\"message\":\"Unknown path\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
