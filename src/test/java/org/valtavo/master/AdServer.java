/*
 * One handler on a JDK HttpServer, bound to a free local port, answers every path. The constructor
 * points AdConfig.serverUrl at /ads, and stop clears it. A path with no stored body gets "x".
 */
package org.valtavo.master;

import com.facebook.ads.AdConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Ad server on 127.0.0.1: a body per path; hits and last query per path. */
public final class AdServer {
    /**
     * query keeps only the latest query for each path. A request with no query is stored as the
     * string "null".
     */
    public final Map<String, String> body = new ConcurrentHashMap<>(), query = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    final HttpServer s;
    public final String url;

    public AdServer() throws Exception {
        s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            String p = x.getRequestURI().getPath();
            // merge starts each path at 1 and adds one per request, atomically on the concurrent
            // map.
            hits.merge(p, 1, Integer::sum);
            query.put(p, "" + x.getRequestURI().getQuery());
            byte[] b = body.getOrDefault(p, "x").getBytes("UTF-8");
            // The declared length is the UTF-8 byte count, so multi-byte bodies are sent whole.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        url = "http://127.0.0.1:" + s.getAddress().getPort();
        AdConfig.serverUrl = url + "/ads";
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public void stop() {
        s.stop(0);
        AdConfig.serverUrl = null;
    }
}
