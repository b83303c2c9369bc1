/*
 * Stand-in for the app's backend, which can't be had. It replaces:
 *  - the service that BubbleConfig names in AppStorage.configUrl, onlineDataUrl and
 *    updateCheckUrl, answering ?p=<package>&pt=android&f=config (ConfigFetchTask), f=data
 *    (OnlineDataTask: the online themes) and f=upgrade (UpdateChecker / UpdateInfoParser);
 *  - http://banner.example/online/banner/float.json (floatwindow BannerFetchTask);
 *  - http://redirect.example/service/redirect/query?...&f=show|showsound|xuan|bubble
 *    (FloatWindowManager.getRedirectUrl: sister-app downloads started through UpdateService);
 *  - the files those documents point to (hot theme images, recommend banner image and page,
 *    update and sister-app packages).
 *
 * It is a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver, and it uses
 * only the JDK. Everything it answers comes from a data folder (stubs/backend-data/ by default):
 *   config.json     f=config   (remote config, read by ConfigFetchTask)
 *   data.json       f=data     ({"urlBase", "items":[themes]}, saved as online.json)
 *   upgrade.xml     f=upgrade  (<update><version/><title/><message/><ok/><cancel/><url/></update>)
 *   redirects.json  f=<other>  ({"show": "<url>", ...}: answered with a 302 to that url)
 *   float.json      /online/banner/float.json
 *   files/<name>    /files/<name>
 * In the text files (.json, .xml, .html) every "${base}" is replaced by the live base URL,
 * http://127.0.0.1:<port>, so no data file holds a port.
 *
 * The app is pointed at it by settings, never by changed URLs in the code:
 *   AppStorage.configUrl = AppStorage.onlineDataUrl = AppStorage.updateCheckUrl = server.queryUrl();
 *   http.proxyHost=127.0.0.1, http.proxyPort=<port> (server.useAsHttpProxy()) for the fixed
 *   http://banner.example/ and http://redirect.example/ URLs. Proxy-style requests (absolute URI in
 *   the request line, or a Host header naming one of those hosts) are answered like local ones; the
 *   server is not a general proxy: any other host gets 404. Unknown f values or paths get 404.
 */
package com.norromex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Path of the backend query on every host (the production URL's path). */
    private static final String QUERY_PATH = "/service/redirect/query";
    /** Path of the floating-window banner flags (BannerFetchTask). */
    private static final String FLOAT_PATH = "/online/banner/float.json";
    /** Prefix of the plain files in the data folder's files/ directory. */
    private static final String FILES_PREFIX = "/files/";

    /** Hosts answered besides the server's own address (proxy-style requests). */
    private static final String[] PROXIED_HOSTS = {"banner.example", "redirect.example"};

    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");
    private static final Pattern REDIRECT_ENTRY =
            Pattern.compile("\"([^\"\\\\]+)\"\\s*:\\s*\"([^\"\\\\]*)\"");

    private final File dataDir;
    private final Map<String, String> overrides = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private ExecutorService executor;
    private int port = -1;

    /** Serves stubs/backend-data of the project (Maven runs the tests in the project folder). */
    public BackendServer() {
        this.dataDir = new File("stubs" + File.separator + "backend-data").getAbsoluteFile();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the port listened on. */
    public synchronized int start(int wantedPort) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("backend data folder not found: " + dataDir);
        }
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort), 0);
        ExecutorService ex = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.createContext("/", new Handler());
        s.setExecutor(ex);
        s.start();
        server = s;
        executor = ex;
        port = s.getAddress().getPort();
        return port;
    }

    /** Stops at once; safe to call when not started. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public File getDataDir() {
        return dataDir;
    }

    /** http://127.0.0.1:<port>, what "${base}" in the data files becomes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The value for AppStorage.configUrl, onlineDataUrl and updateCheckUrl. */
    public String queryUrl() {
        return baseUrl() + QUERY_PATH;
    }

    /**
     * Sets http.proxyHost/http.proxyPort so the fixed http://banner.example/ and
     * http://redirect.example/ URLs reach this server (127.0.0.1 itself stays direct through
     * the JDK's default http.nonProxyHosts). Returns the previous values for restoreHttpProxy.
     */
    public String[] useAsHttpProxy() {
        String[] old = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return old;
    }

    /** Puts back what useAsHttpProxy returned. */
    public static void restoreHttpProxy(String[] old) {
        setOrClear("http.proxyHost", old == null ? null : old[0]);
        setOrClear("http.proxyPort", old == null ? null : old[1]);
    }

    private static void setOrClear(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Replaces a text document in memory, by its name in the data folder ("config.json",
     * "data.json", "upgrade.xml", "float.json", "redirects.json", "files/page.html"); null
     * removes the override. "${base}" is substituted in overrides too. For tests that need
     * another answer without touching the data files.
     */
    public void setOverride(String fileName, String content) {
        if (content == null) {
            overrides.remove(fileName);
        } else {
            overrides.put(fileName, content);
        }
    }

    /** Every request seen, as "GET host/path?query -> status", oldest first. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    public void clearRequestLog() {
        requestLog.clear();
    }

    // ------------------------------------------------------------------------------------------

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                route(ex, requestHost(ex), rawPath(ex), ex.getRequestURI().getRawQuery());
            } catch (IOException | RuntimeException e) {
                if (ex.getResponseCode() == -1) {
                    send(ex, 500, "text/plain; charset=utf-8", bytes("error: " + e + "\n"));
                }
            } finally {
                ex.close();
            }
        }
    }

    private static String rawPath(HttpExchange ex) {
        String path = ex.getRequestURI().getRawPath();
        return path == null ? "" : path;
    }

    /** Lower-case host of an absolute request URI, else of the Host header, without port. */
    private static String requestHost(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "";
            }
            if (host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private static boolean isKnownHost(String host) {
        if (host.isEmpty() || host.equals("127.0.0.1")) {
            return true;
        }
        for (String h : PROXIED_HOSTS) {
            if (h.equals(host)) {
                return true;
            }
        }
        return false;
    }

    private int route(HttpExchange ex, String host, String path, String query) throws IOException {
        if (!isKnownHost(host)) {
            return notFound(ex);
        }
        if (path.equals(QUERY_PATH)) {
            Map<String, String> params = parseQuery(query);
            String f = params.get("f");
            if (f == null) {
                return notFound(ex);
            }
            if (f.equals("config")) {
                return sendDocument(ex, "config.json");
            } else if (f.equals("data")) {
                return sendDocument(ex, "data.json");
            } else if (f.equals("upgrade")) {
                return sendDocument(ex, "upgrade.xml");
            }
            String target = readRedirects().get(f);
            if (target == null) {
                return notFound(ex);
            }
            ex.getResponseHeaders().set("Location", target);
            return send(ex, 302, "text/plain; charset=utf-8", bytes(target + "\n"));
        }
        if (path.equals(FLOAT_PATH)) {
            return sendDocument(ex, "float.json");
        }
        if (path.startsWith(FILES_PREFIX)) {
            String name = path.substring(FILES_PREFIX.length());
            if (!FILE_NAME.matcher(name).matches()) {
                return notFound(ex);
            }
            return sendDocument(ex, "files/" + name);
        }
        return notFound(ex);
    }

    private int notFound(HttpExchange ex) throws IOException {
        return send(ex, 404, "text/plain; charset=utf-8", bytes("not found\n"));
    }

    /** Sends a data file (or its override), substituting ${base} in text files. */
    private int sendDocument(HttpExchange ex, String relName) throws IOException {
        byte[] body = loadDocument(relName);
        if (body == null) {
            return notFound(ex);
        }
        return send(ex, 200, contentType(relName), body);
    }

    private byte[] loadDocument(String relName) throws IOException {
        String override = overrides.get(relName);
        if (override != null) {
            return bytes(substitute(override));
        }
        File file = new File(dataDir, relName.replace('/', File.separatorChar));
        if (!file.isFile()) {
            return null;
        }
        byte[] raw = readAll(file);
        if (isText(relName)) {
            return bytes(substitute(new String(raw, StandardCharsets.UTF_8)));
        }
        return raw;
    }

    private String substitute(String text) {
        return text.replace("${base}", baseUrl());
    }

    /** redirects.json: one flat JSON object of string values, {"show": "${base}/files/x.apk"}. */
    private Map<String, String> readRedirects() throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        byte[] doc = loadDocument("redirects.json");
        if (doc != null) {
            Matcher m = REDIRECT_ENTRY.matcher(new String(doc, StandardCharsets.UTF_8));
            while (m.find()) {
                map.put(m.group(1), m.group(2));
            }
        }
        return map;
    }

    private int send(HttpExchange ex, int status, String type, byte[] body)
            throws IOException {
        // Logged before the answer goes out, so a client that has its answer finds it logged.
        String query = ex.getRequestURI().getRawQuery();
        requestLog.add(ex.getRequestMethod() + " " + requestHost(ex) + rawPath(ex)
                + (query == null ? "" : "?" + query) + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        // A fixed length: FileUtils.downloadFile compares Content-Length with free space.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        return status;
    }

    private static boolean isText(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".json") || n.endsWith(".xml") || n.endsWith(".html");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                continue;
            }
            if (!map.containsKey(key)) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
