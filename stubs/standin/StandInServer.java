// Stand-in for the platform's, ad and WeChat servers: one small in-memory HTTP server on 127.0.0.1 that the JVM
// reaches as its HTTP(S) proxy, so the code's URLs stay as written. It terminates TLS itself with a certificate
// made at start for the hosts the code names.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    /** The hosts the code and the answers name; all go into the certificate. */
    static final String[] HOSTS = {
            Platform.HOST,
            "api.adhost.example", "log.adhost.example", "face.adsdk.example", "poster.adsdk.example",
            "api.weixin.qq.com"};
    private static final String PASSWORD = "standin";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer instance;
    private static File keyStoreFile;

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    final Platform platform = new Platform(this);
    final WeChat weChat = new WeChat();
    final AdServer adServer = new AdServer(this);

    /** One request as it reached the stand-in: the area's host, the path, the action and the parameters. */
    public static class Request {
        public final String host;
        public final String path;
        public final String action;
        public final Map<String, String> params;
        public final String answer;

        Request(String host, String path, String action, Map<String, String> params, String answer) {
            this.host = host;
            this.path = path;
            this.action = action;
            this.params = params;
            this.answer = answer;
        }

        @Override
        public String toString() {
            return action + " " + params + " -> " + answer;
        }
    }

    /** What a handler answers: an HTTP status and a body. */
    static class Answer {
        final int status;
        final String contentType;
        final String body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(Object o) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(o));
        }
    }

    private StandInServer() throws Exception {
        sslContext = makeSslContext();
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the stand-in once and points the JVM's proxies and trust store at it. */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            instance = new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
        String port = String.valueOf(instance.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // This trust store replaces the default one rather than adding to it, so TLS clients in
        // this JVM trust only this certificate, unlike a normal setup where public certificate
        // authorities are trusted.
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // In case a TLS client already ran in this JVM before the trust store was set.
        HttpsURLConnection.setDefaultSSLSocketFactory(instance.sslContext.getSocketFactory());
        return instance;
    }

    /** Stops the stand-in; the next start() begins with fresh state. */
    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        try {
            instance.serverSocket.close();
        } catch (IOException ignored) {
        }
        instance = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public static synchronized StandInServer getInstance() {
        return instance;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Every request answered so far, oldest first. */
    public static List<Request> requests() {
        StandInServer s = start();
        synchronized (s.requests) {
            return new ArrayList<Request>(s.requests);
        }
    }

    /** The requests whose action is the one given. */
    public static List<Request> requests(String action) {
        List<Request> found = new ArrayList<Request>();
        for (Request r : requests()) {
            if (action.equals(r.action)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The last SMS code issued for a phone (no SMS is sent), or null. */
    public static String lastSmsCode(String phone) {
        return start().platform.lastSmsCode(phone);
    }

    /** What the WeChat app would hand back after its user agrees: a fresh authorisation code for that user. */
    public static String issueWxCode(String wxUser) {
        return start().weChat.issueCode(wxUser);
    }

    /** Registers an account as the platform's sign-up would, for tests and runs that start logged out. */
    public static void addAccount(String uname, String pwd) {
        start().platform.addAccount(uname, pwd);
    }

    /** Publishes a build for download, which "checkVersion" offers to older ones (0: none published). */
    public static void publishVersion(int versionCode, String versionName) {
        start().platform.publishVersion(versionCode, versionName);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "standin-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            if (line.length < 3) {
                socket.close();
                return;
            }
            if ("CONNECT".equals(line[0])) {
                readHeaders(in);
                String host = line[1].split(":")[0];
                OutputStream out = socket.getOutputStream();
                if (!Arrays.asList(HOSTS).contains(host.toLowerCase(Locale.ROOT))) {
                    // A host it does not serve is a dead server: the tunnel fails, as a proxy answers then.
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                    socket.close();
                    requests.add(new Request(host, "", "", new LinkedHashMap<String, String>(), "502 Bad Gateway"));
                    return;
                }
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("UTF-8"));
                out.flush();
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory()
                        .createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                InputStream sin = ssl.getInputStream();
                String[] inner = readLine(sin).split(" ");
                if (inner.length >= 3) {
                    handle(inner[0], inner[1], sin, ssl.getOutputStream(), host);
                }
                ssl.close();
            } else {
                // A plain-HTTP request is answered here for any host, listed or not (an unlisted
                // host falls through to Platform), whereas a CONNECT to an unlisted host gets 502;
                // a real proxy would forward both to the named server.
                handle(line[0], line[1], in, socket.getOutputStream(), null);
                socket.close();
            }
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(String method, String target, InputStream in, OutputStream out, String host)
            throws IOException {
        Map<String, String> headers = readHeaders(in);
        if (target.startsWith("http://") || target.startsWith("https://")) {
            String rest = target.substring(target.indexOf("//") + 2);
            int slash = rest.indexOf('/');
            host = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        }
        if (host == null) {
            host = headers.containsKey("host") ? headers.get("host") : "";
        }
        host = host.split(":")[0].toLowerCase(Locale.ROOT);
        String path = target;
        Map<String, String> params = new LinkedHashMap<String, String>();
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            parseForm(target.substring(q + 1), params);
        }
        byte[] body = readBody(in, headers);
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        if (body.length > 0) {
            String text = new String(body, "UTF-8");
            if (type.contains("json") || text.trim().startsWith("{")) {
                parseJson(text, params);
            } else {
                parseForm(text, params);
            }
        }
        Answer answer;
        String action;
        try {
            if ("api.weixin.qq.com".equals(host)) {
                // WeChat calls are routed by the last path segment alone, so only that segment
                // decides the handler, not the full API path.
                action = path.substring(path.lastIndexOf('/') + 1);
                answer = weChat.handle(action, params);
            } else if (host.endsWith(".adhost.example") || host.endsWith(".adsdk.example")) {
                action = params.containsKey("a") ? params.get("a") : Platform.fileName(path);
                answer = adServer.handle(action, params);
            } else {
                action = Platform.action(path, params);
                answer = platform.handle(action, path, host, params);
            }
        } catch (RuntimeException e) {
            action = Platform.fileName(path);
            answer = new Answer(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        requests.add(new Request(host, path, action, params, answer.body));
        byte[] bytes = answer.body.getBytes("UTF-8");
        // Each connection carries exactly one request and is then closed, unlike real servers that
        // keep connections alive; every status other than 200 gets the reason phrase "Error",
        // whatever its code.
        String head = "HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + answer.contentType + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        if (!"HEAD".equals(method)) {
            out.write(bytes);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Only chunked or Content-Length bodies are read; a body sent with neither header is left
        // unread and the request is handled as if it had none.
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            readHeaders(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int n) throws IOException {
        byte[] buf = new byte[4096];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(n, buf.length));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            to.write(buf, 0, r);
            n -= r;
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseJson(String text, Map<String, String> params) {
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** Makes (once per JVM) a keystore with one self-signed certificate for HOSTS, by the JDK's keytool. */
    private static SSLContext makeSslContext() throws Exception {
        if (keyStoreFile == null) {
            File dir = Files.createTempDirectory("standin").toFile();
            File file = new File(dir, "standin.p12");
            StringBuilder san = new StringBuilder("SAN=");
            for (int i = 0; i < HOSTS.length; i++) {
                san.append(i == 0 ? "" : ",").append("dns:").append(HOSTS[i]);
            }
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            // The certificate is valid for 3650 days and signed by no authority, so only clients
            // given this keystore as their trust store accept it.
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", file.getAbsolutePath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copyAll(p.getInputStream(), output);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + output.toString("UTF-8"));
            }
            keyStoreFile = file;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStoreFile);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private static void copyAll(InputStream in, ByteArrayOutputStream to) throws IOException {
        byte[] buf = new byte[1024];
        int r;
        while ((r = in.read(buf)) > 0) {
            to.write(buf, 0, r);
        }
    }
}
