// Stand-in for the VPN SDK's backend server (a server of the SDK's maker, not reachable here): login gives a token, countries and server addresses come from servers.json beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public class BackendServer {
    private final int requestedPort;
    private final String carrierId;
    private final Map<String, List<String>> servers = new LinkedHashMap<String, List<String>>();
    private final Map<String, AtomicInteger> next = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer(int port, String carrierId) {
        this.requestedPort = port;
        this.carrierId = carrierId;
        String data = read(BackendServer.class.getResourceAsStream("/server/servers.json"));
        Matcher c = Pattern.compile("\"country\"\\s*:\\s*\"([^\"]+)\"\\s*,\\s*\"servers\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(data);
        while (c.find()) {
            List<String> ips = new ArrayList<String>();
            Matcher ip = Pattern.compile("\"([^\"]+)\"").matcher(c.group(2));
            while (ip.find()) ips.add(ip.group(1));
            servers.put(c.group(1), ips);
            next.put(c.group(1), new AtomicInteger());
        }
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                int code = 200;
                String body;
                try {
                    String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
                    if ("POST /user/login".equals(route)) {
                        body = login(form(read(ex.getRequestBody())));
                    } else if (route.equals("GET /user/countries") || route.equals("GET /user/provide")) {
                        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                        if (!devices.containsKey(String.valueOf(q.get("access_token")))) {
                            code = 401;
                            body = error("UNAUTHORIZED", "invalid token");
                        } else {
                            body = route.endsWith("countries") ? countries() : provide(q.get("country"));
                        }
                    } else {
                        code = 404;
                        body = error("NOT_FOUND", "no route " + route);
                    }
                } catch (RuntimeException e) {
                    code = 400;
                    body = error("BAD_REQUEST", String.valueOf(e));
                }
                byte[] out = body.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(code, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Map<String, String> device(String token) {
        return devices.get(token);
    }

    private String login(Map<String, String> f) {
        if (!carrierId.equals(f.get("carrier_id"))) return error("NOT_AUTHORIZED", "unknown carrier");
        String token = UUID.randomUUID().toString();
        devices.put(token, Collections.unmodifiableMap(f));
        return "{\"result\":\"OK\",\"access_token\":" + str(token) + "}";
    }

    private String countries() {
        StringBuilder sb = new StringBuilder("{\"result\":\"OK\",\"countries\":[");
        for (Map.Entry<String, List<String>> e : servers.entrySet()) {
            if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
            sb.append("{\"country\":").append(str(e.getKey())).append(",\"servers\":").append(e.getValue().size()).append('}');
        }
        return sb.append("]}").toString();
    }

    private String provide(String country) {
        List<String> ips = country == null ? null : servers.get(country);
        if (ips == null || ips.isEmpty()) return error("NOT_FOUND", "no servers for " + country);
        String ip = ips.get(Math.abs(next.get(country).getAndIncrement() % ips.size()));
        return "{\"result\":\"OK\",\"country\":" + str(country) + ",\"ip\":" + str(ip) + "}";
    }

    private static String error(String result, String message) {
        return "{\"result\":" + str(result) + ",\"error\":" + str(message) + "}";
    }

    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new UncheckedIOException(e);
        }
        return m;
    }

    private static String read(InputStream in) {
        if (in == null) throw new IllegalStateException("missing /server/servers.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "YOUR_CARRIER_ID");
        s.start();
        System.out.println(s.baseUrl());
    }
}
