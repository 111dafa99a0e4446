// Stands in for the QoSi measurement server: http+https files (size from the name), upload sink, HEAD, HLS, web page, 403 under /denied, UDP echo (on the http port number), TCP listener, all on 127.0.0.1.
package stubs.measure;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
public final class MeasureServer {

    public static final int SEGMENTS = 5;
    private static final long DEFAULT_SIZE = 1 << 20;
    private static final String PASSWORD = "measure";
    private static final Pattern SIZE = Pattern.compile("(\\d{1,12})\\s*([kKmMgG])?");
    private static KeyStore keyStore;
    private static File trustStore;

    private final InetAddress host = InetAddress.getLoopbackAddress();
    private HttpServer http;
    private HttpsServer https;
    private DatagramSocket udp;
    private ServerSocket tcp;
    private ExecutorService pool;

    public static MeasureServer start() throws IOException, GeneralSecurityException {
        return start(0);
    }

    public static MeasureServer start(int tcpPort) throws IOException, GeneralSecurityException {
        MeasureServer s = new MeasureServer();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "measure-stub");
            t.setDaemon(true);
            return t;
        });
        s.http = HttpServer.create(new InetSocketAddress(s.host, 0), 0);
        s.https = HttpsServer.create(new InetSocketAddress(s.host, 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        for (HttpServer h : new HttpServer[]{s.http, s.https}) {
            h.createContext("/", MeasureServer::handle);
            h.setExecutor(s.pool);
            h.start();
        }
        s.udp = new DatagramSocket(new InetSocketAddress(s.host, s.httpPort()));
        s.tcp = new ServerSocket(tcpPort, 50, s.host);
        s.pool.execute(s::echo);
        s.pool.execute(s::accept);
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int httpsPort() { return https.getAddress().getPort(); }
    public int udpPort() { return udp.getLocalPort(); }
    public int tcpPort() { return tcp.getLocalPort(); }
    public String httpUrl() { return "http://" + host.getHostAddress() + ":" + httpPort(); }
    public String httpsUrl() { return "https://" + host.getHostAddress() + ":" + httpsPort(); }

    public static SSLContext sslContext() throws IOException, GeneralSecurityException {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new X509TrustManager[]{trustManager()}, null);
        return ctx;
    }

    public static X509TrustManager trustManager() throws IOException, GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustKeyStore());
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }

    public static HostnameVerifier hostnameVerifier() {
        return (name, session) -> name.equals("127.0.0.1") || name.equals("localhost");
    }

    public static synchronized void installTrust() throws IOException, GeneralSecurityException {
        if (trustStore == null) {
            File f = File.createTempFile("measure-trust", ".p12");
            f.deleteOnExit();
            try (OutputStream out = new FileOutputStream(f)) {
                trustKeyStore().store(out, PASSWORD.toCharArray());
            }
            trustStore = f;
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier());
    }

    private static KeyStore trustKeyStore() throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("measure", keyStore().getCertificate("measure"));
        return trust;
    }

    private static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (keyStore != null) return keyStore;
        File f = File.createTempFile("measure-key", ".p12");
        f.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "measure", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "7", "-storetype", "PKCS12",
                "-keystore", f.getAbsolutePath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        try {
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            return keyStore = ks;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            f.delete();
        }
    }

    private static SSLContext serverContext() throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), new X509TrustManager[]{trustManager()}, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (ex.getRequestURI().getPath().startsWith("/denied")) {
                ex.getRequestBody().transferTo(OutputStream.nullOutputStream());
                ex.sendResponseHeaders(403, -1);
                return;
            }
            if (method.equals("POST") || method.equals("PUT")) {
                ex.getRequestBody().transferTo(OutputStream.nullOutputStream());
                ex.sendResponseHeaders(200, -1);
                return;
            }
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = null;
            if (name.endsWith(".m3u8")) {
                StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < SEGMENTS; i++) m3u8.append("#EXTINF:2.0,\nseg").append(i).append(".ts\n");
                body = m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
            } else if (name.endsWith(".ts")) {
                body = new byte[188 * 1000];
                for (int i = 0; i < body.length; i += 188) {
                    Arrays.fill(body, i, i + 188, (byte) 0xFF);
                    body[i] = 0x47;
                    body[i + 1] = 0x1F;
                    body[i + 3] = 0x10;
                }
                ex.getResponseHeaders().set("Content-Type", "video/mp2t");
            } else if (name.isEmpty() || name.endsWith(".html") || name.endsWith(".htm")) {
                body = "<!DOCTYPE html><html><head><title>Measure</title></head><body><p>QoSi measurement stand-in</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
            long size = body != null ? body.length : sizeOf(name);
            if (method.equals("HEAD")) {
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, size == 0 ? -1 : size);
            OutputStream out = ex.getResponseBody();
            if (body != null) {
                out.write(body);
                return;
            }
            byte[] chunk = new byte[64 * 1024];
            for (long left = size; left > 0; left -= chunk.length) out.write(chunk, 0, (int) Math.min(chunk.length, left));
        } catch (IOException ignored) {
        } finally {
            ex.close();
        }
    }

    private static long sizeOf(String name) {
        Matcher m = SIZE.matcher(name);
        if (!m.find()) return DEFAULT_SIZE;
        long n = Long.parseLong(m.group(1));
        String unit = m.group(2) == null ? "" : m.group(2).toUpperCase();
        return n << (unit.equals("K") ? 10 : unit.equals("M") ? 20 : unit.equals("G") ? 30 : 0);
    }

    private void echo() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
            } catch (IOException ignored) {
            }
        }
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try (Socket ignored = tcp.accept()) {
            } catch (IOException ignored) {
            }
        }
    }
}
