// Stands in for the app's remote hosts (*.example): a local HTTP proxy, with TLS for CONNECT, that answers their endpoints.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.alibaba.fastjson.JSON;

/**
 * Listens on 127.0.0.1 as the JVM's http and https proxy. Plain requests come in absolute form
 * ("GET http://host/path?q HTTP/1.1"); https requests come as CONNECT host:443, after which the
 * socket is wrapped in TLS with a certificate naming the hosts and read as plain HTTP.
 */
public class Server {

    /** Names in the certificate: the hosts the app calls over https, the rest for good measure. */
    private static final String HOSTS = "api.example,api.service.example,sentences.example,service.example,"
            + "app.example,quiz.example,letters.example,app-web.example,app-api.example,"
            + "translate-service.example,emoji-config.example";
    private static final String PASS = "stubserver";

    private static Server server;

    public final int port;
    /** PEM file of the server certificate, for curl --cacert. */
    public final String certFile;
    private Handlers handlers;
    private SSLContext tls;

    private Server(int port, String certFile) {
        this.port = port;
        this.certFile = certFile;
    }

    /**
     * Starts the server once per JVM (a second class loader, as under Robolectric, gets the running
     * one), points http(s).proxyHost/Port at it and makes HttpsURLConnection trust its certificate.
     */
    public static synchronized Server start() throws Exception {
        if (server != null) {
            return server;
        }
        String running = System.getProperty("stubserver.port");
        if (running != null) {
            server = new Server(Integer.parseInt(running), System.getProperty("stubserver.cert"));
            return server;
        }
        Path dir = Files.createTempDirectory("stubserver");
        Path store = dir.resolve("key.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS.split(",")) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.example", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, PASS.toCharArray());
        }
        Certificate cert = keys.getCertificate("stub");
        Path pem = dir.resolve("cert.pem");
        Files.write(pem, ("-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASS.toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext clientTls = SSLContext.getInstance("TLS", "SunJSSE");
        clientTls.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());

        // Robolectric puts Conscrypt first among the security providers, and SunJSSE's one-time
        // set-up then fails on binary EC curves; so that set-up runs here with Conscrypt set aside.
        Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            if (p.getClass().getName().startsWith("org.conscrypt.")) {
                Security.removeProvider(p.getName());
            }
        }
        serverTls.createSSLEngine();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getClass().getName().startsWith("org.conscrypt.")) {
                Security.insertProviderAt(providers[i], i + 1);
            }
        }

        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Server s = new Server(socket.getLocalPort(), pem.toString());
        s.handlers = new Handlers(Paths.get("src/main/assets"), Paths.get("stubs/server/data.json"));
        s.tls = serverTls;
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> s.serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stubserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();

        String port = String.valueOf(s.port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("stubserver.port", port);
        System.setProperty("stubserver.cert", s.certFile);
        server = s;
        return s;
    }

    /** Starts the server alone (run from the project root) and waits. */
    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println("stub server on 127.0.0.1:" + s.port + ", certificate " + s.certFile);
        Thread.currentThread().join();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            // Unlike a real proxy, CONNECT opens no connection to the named host: any host and
            // port get 200, and TLS ends here with the generated certificate, so the stub itself
            // answers what a real proxy would tunnel.
            if (line[0].equals("CONNECT")) {
                String host = line[1].split(":")[0];
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = ssl.getInputStream();
                    String[] inner = readLine(sin).split(" ");
                    // Only one request is read per connection, plain or TLS, and every response
                    // says Connection: close, where HTTP/1.1 keeps connections open by default.
                    exchange(inner[0], host, inner[1], readHeaders(sin), sin, ssl.getOutputStream());
                }
            } else {
                String target = line[1];
                String host = headers.getOrDefault("host", "");
                if (target.startsWith("http://")) {
                    int slash = target.indexOf('/', 7);
                    host = target.substring(7, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                }
                exchange(line[0], host.split(":")[0], target, headers, in, socket.getOutputStream());
            }
        } catch (Exception e) {
            // The client gave up or sent something unreadable; nothing to answer.
        }
    }

    private void exchange(String method, String host, String target, Map<String, String> headers,
            InputStream in, OutputStream out) throws Exception {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        parseForm(q < 0 ? "" : target.substring(q + 1), params);
        // Only a Content-Length body is read, and it is parsed as form data whatever its
        // Content-Type; a body key replaces the same key from the query string, since the body is
        // parsed second.
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        if (length > 0) {
            parseForm(new String(in.readNBytes(length), StandardCharsets.UTF_8), params);
        }
        // The method is not passed to dispatch, so a GET and a POST to the same path with the same
        // parameters get the same answer; the method shows only in the 404 text.
        Object result = handlers.dispatch(host, path, params);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        if (result == null) {
            status = 404;
            body = ("{\"errno\":\"404\",\"errmsg\":\"no such endpoint: " + method + " " + host + path + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (result instanceof byte[]) {
            type = "application/vnd.android.package-archive";
            body = (byte[]) result;
        } else {
            String text = result instanceof String ? (String) result : JSON.toJSONString(result);
            if (!text.startsWith("{") && !text.startsWith("[")) {
                type = "text/plain; charset=utf-8";
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        // Only 200 and 404 are ever sent; any other failure, such as an exception in dispatch,
        // closes the connection with no response at all.
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    /** Reads one CRLF-terminated line byte by byte, so nothing after the header is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
