/*
 * Stand-in for the app's backend (a server that would outgrow all its callers), on the JDK's own HTTP server.
 * It answers each request with the file its data folders keep for the request's path and `action`
 * (GET query or POST form; names match without regard to case, as on the real server): <folder>/<path>/<action>.json, or <folder>/<path>/index.json when there is no
 * action; a file <folder>/<path> itself is served as it is (images). An optional <answer>.headers file beside
 * an answer holds extra response headers, one "Name: value" a line. No file: 404. Every request is recorded
 * (method, host, path, query, form fields, uploaded files) in requests() and, one line each, in the log file.
 * Every host the app names resolves to this machine through stubs/server/hosts (-Djdk.net.hosts.file), and
 * HTTPS is served with the key store that scripts/aapt.sh makes (-Djavax.net.ssl.trustStore trusts it).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** One request as the app sent it. */
    public static class Request {
        public String method, host, path, query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<String> files = new ArrayList<>();

        public String action() {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase("action")) return e.getValue();
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private final List<File> folders;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final File log;
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts on stub.address (127.0.0.1, where stubs/server/hosts points): HTTPS on port stub.https.port (443), HTTP on stub.http.port (80). The first folder that holds an answer wins. */
    public static StubServer start(File log, File... folders) throws Exception {
        StubServer s = new StubServer(log, folders);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.servers.add(https);
        s.servers.add(HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.http.port", 80)), 50));
        for (HttpServer server : s.servers) {
            server.createContext("/", s::handle);
            server.start();
        }
        return s;
    }

    private StubServer(File log, File... folders) {
        this.folders = new ArrayList<>();
        Collections.addAll(this.folders, folders);
        this.log = log;
    }

    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The recorded requests whose path ends with the given one (and whose action is the given one, if not null). */
    public List<Request> requests(String pathEnd, String action) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.toLowerCase().endsWith(pathEnd.toLowerCase()) && (action == null || action.equalsIgnoreCase(r.action()))) found.add(r);
        }
        return found;
    }

    /** Answers from these folders from now on (a test's own data first), and forgets the requests recorded so far. */
    public void use(File... folders) {
        synchronized (this.folders) {
            this.folders.clear();
            Collections.addAll(this.folders, folders);
        }
        requests.clear();
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = ex.getRequestURI().getPath();
        r.query = ex.getRequestURI().getRawQuery();
        parseForm(r.query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        requests.add(r);
        if (log != null) {
            synchronized (this) {
                try (FileWriter w = new FileWriter(log, true)) {
                    w.write(r + "\n");
                }
            }
        }
        File answer = find(r);
        if (answer == null) {
            byte[] msg = ("no answer for " + r.path + " action=" + r.action()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            ex.close();
            return;
        }
        byte[] data = Files.readAllBytes(answer.toPath());
        String name = answer.getName();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "text/plain; charset=utf-8");
        File headers = new File(answer.getPath().replaceFirst("\\.json$", "") + ".headers");
        if (headers.isFile()) {
            for (String line : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon > 0) ex.getResponseHeaders().add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private File find(Request r) {
        String action = r.action();
        List<File> folders;
        synchronized (this.folders) {
            folders = new ArrayList<>(this.folders);
        }
        for (File folder : folders) {
            File at = resolve(folder, r.path);
            if (at == null) continue;
            if (at.isFile()) return at;
            File f = resolve(at, (action == null || action.isEmpty() ? "index" : action) + ".json");
            if (f != null && f.isFile()) return f;
        }
        return null;
    }

    /** The file at the path under the folder, matching each name without regard to case, as the real server does. */
    private static File resolve(File folder, String path) {
        File at = folder;
        for (String name : path.split("/")) {
            if (name.isEmpty()) continue;
            File exact = new File(at, name);
            if (exact.exists()) {
                at = exact;
                continue;
            }
            File[] children = at.listFiles();
            File match = null;
            for (int i = 0; children != null && i < children.length && match == null; i++) {
                if (children[i].getName().equalsIgnoreCase(name)) match = children[i];
            }
            if (match == null) return null;
            at = match;
        }
        return at;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(pair, "");
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file != null) {
                r.files.add(name + "=" + file + " (" + content.length() + " bytes)");
            } else if (name != null) {
                r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
