/*
 * Answers Cognito Identity, STS and SNS calls on a local HTTPS server reached through a CONNECT
 * proxy, and records the endpoints and subscriptions it makes; no request signature is ever read,
 * whereas AWS rejects badly signed requests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for Amazon Cognito Identity, STS and SNS, servers this machine can't reach. The real
 * AWS SDK is pointed at it by JVM settings alone: https.proxyHost/https.proxyPort name a CONNECT
 * proxy on 127.0.0.1 that tunnels every connection to this stand-in's own HTTPS server, whose
 * self-signed certificate (made at start by the JDK's keytool, for the three AWS host names) is
 * the only one the run trusts. It keeps the identities, the SNS endpoints and the subscriptions
 * it has made.
 */
public final class AwsStandIn implements AutoCloseable {
    private static final String[] HOSTS = {
            "cognito-identity.eu-west-1.amazonaws.com", "sts.amazonaws.com", "sns.eu-west-1.amazonaws.com"};
    private static final String PASSWORD = "standin";

    /** SNS endpoint ARN to the device token it was made for. */
    public final Map<String, String> endpoints = new ConcurrentHashMap<>();
    /** Subscriptions made, each as {topic ARN, protocol, endpoint}. */
    public final List<String[]> subscriptions = new CopyOnWriteArrayList<>();

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final SSLSocketFactory previousSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public AwsStandIn() throws Exception {
        File dir = Files.createTempDirectory("aws-standin").toFile();
        File keyStoreFile = new File(dir, "standin.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=AWS stand-in",
                "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        String keytoolOutput = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + keytoolOutput);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        keyStoreFile.delete();
        dir.delete();

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        Certificate certificate = keyStore.getCertificate("standin");
        trusted.setCertificateEntry("standin", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();

        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptTunnels, "aws-standin-proxy");
        acceptor.setDaemon(true);
        acceptor.start();

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    /** Stops both servers and gives the JVM its proxy and TLS settings back. */
    @Override
    public void close() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousSocketFactory);
        proxy.close();
        server.stop(0);
    }

    // ---- the CONNECT proxy: every tunnel leads to the HTTPS server, whatever host it names

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "aws-standin-tunnel").start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            Thread back = new Thread(() -> pipe(upstream, c), "aws-standin-pipe");
            back.start();
            pipe(c, upstream);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the request ended");
            }
            head.append((char) b);
        }
        return head.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    // ---- the AWS services

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String answer;
        if (target != null) {
            answer = cognito(target.substring(target.indexOf('.') + 1), body);
        } else {
            Map<String, String> form = parseForm(body);
            answer = query(form.get("Action"), form);
        }
        // Every failure, JSON or query protocol alike, gets this one JSON InvalidAction body with
        // status 400, while STS and SNS answer query errors in XML.
        int status = answer == null ? 400 : 200;
        byte[] bytes = (answer == null ? "{\"__type\":\"InvalidAction\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("<")
                ? "text/xml" : "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Cognito Identity, JSON 1.1. */
    private String cognito(String operation, String body) {
        if ("GetId".equals(operation)) {
            // Each call makes a new identity whatever pool or logins it names, while Cognito gives
            // the same identity again for the same login.
            return "{\"IdentityId\":\"eu-west-1:" + UUID.randomUUID() + "\"}";
        }
        if ("GetOpenIdToken".equals(operation)) {
            Matcher id = Pattern.compile("\"IdentityId\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
            if (!id.find()) {
                return null;
            }
            // The token is a random UUID, not the signed JWT Cognito returns.
            return "{\"IdentityId\":\"" + id.group(1) + "\",\"Token\":\"" + UUID.randomUUID() + "\"}";
        }
        return null;
    }

    /** STS and SNS, form-encoded queries answered in XML. */
    private String query(String action, Map<String, String> form) {
        if ("AssumeRoleWithWebIdentity".equals(action)) {
            // Neither token, role nor requested duration is checked and the credentials always
            // last one hour, while STS validates the web identity token.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String expiration = format.format(new Date(System.currentTimeMillis() + 3600_000L));
            return xml(action, "<Credentials><AccessKeyId>ASIA" + token(16) + "</AccessKeyId><SecretAccessKey>"
                    + token(40) + "</SecretAccessKey><SessionToken>" + token(64) + "</SessionToken><Expiration>"
                    + expiration + "</Expiration></Credentials>");
        }
        if ("CreatePlatformEndpoint".equals(action)) {
            String application = form.get("PlatformApplicationArn");
            String deviceToken = form.get("Token");
            if (application == null || deviceToken == null) {
                return null;
            }
            // Each call makes a new ARN even for a token already registered, while SNS returns the
            // existing endpoint for the same token.
            String endpointArn = "arn:aws:sns:eu-west-1:000000000000:endpoint/GCM/standin/" + UUID.randomUUID();
            endpoints.put(endpointArn, deviceToken);
            return xml(action, "<EndpointArn>" + endpointArn + "</EndpointArn>");
        }
        if ("Subscribe".equals(action)) {
            String topic = form.get("TopicArn");
            String endpoint = form.get("Endpoint");
            // The topic is not checked to exist, unlike SNS.
            if (topic == null || !endpoints.containsKey(endpoint)) {
                return null;
            }
            subscriptions.add(new String[]{topic, form.get("Protocol"), endpoint});
            return xml(action, "<SubscriptionArn>" + topic + ":" + UUID.randomUUID() + "</SubscriptionArn>");
        }
        return null;
    }

    private static String xml(String action, String result) {
        // Unlike STS and SNS answers, this carries no namespace and no ResponseMetadata.
        return "<" + action + "Response><" + action + "Result>" + result + "</" + action + "Result></" + action + "Response>";
    }

    private static String token(int length) {
        StringBuilder token = new StringBuilder();
        while (token.length() < length) {
            token.append(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        return token.substring(0, length);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
