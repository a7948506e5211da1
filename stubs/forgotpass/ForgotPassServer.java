// Stand-in for the app's forgot-password server (forgotPass.php), which can't be had here. It
// "mails" the PIN by appending the message to an outbox file and answers as the app expects.
// It speaks HTTPS only, with a certificate for localhost that the JDK's keytool makes on first start
// in the keystore file; a client trusts it by taking that file as its trust store (password PASSWORD).
// Start: java stubs/forgotpass/ForgotPassServer.java [port, default 18089] [outbox, default outbox.txt]
//        [keystore, default forgotpass.p12]
package forgotpass;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ForgotPassServer {

    public static final String PASSWORD = "forgotpass";

    public static HttpServer start(int port, final Path outbox, Path keystore)
            throws IOException, GeneralSecurityException, InterruptedException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
        server.createContext("/forgotPass.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = answer(exchange.getRequestMethod(), body, outbox).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    private static SSLContext tls(Path keystore)
            throws IOException, GeneralSecurityException, InterruptedException {
        if (!Files.exists(keystore)) {
            int exit = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD)
                    .inheritIO().start().waitFor();
            if (exit != 0) {
                throw new IOException("keytool failed: " + exit);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    static String answer(String method, String body, Path outbox) {
        if (!method.equals("POST")) {
            return reply(0, "Invalid Request");
        }
        if (body.trim().isEmpty()) {
            return reply(0, "Data Null");
        }
        String email = field(body, "email");
        String password = field(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return reply(0, "Required Field Missing");
        }
        String mail = "To: " + email + "\nSubject: Your Photo Locker PIN\n\nYour PIN is " + password + "\n\n";
        try {
            Files.write(outbox, mail.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return reply(1, "Mail Sent");
        } catch (IOException e) {
            return reply(0, "Mail Not Sent");
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String reply(int status, String message) {
        return "{\"Status\":" + status + ",\"message\":\"" + message + "\"}";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path outbox = Paths.get(args.length > 1 ? args[1] : "outbox.txt");
        Path keystore = Paths.get(args.length > 2 ? args[2] : "forgotpass.p12");
        start(port, outbox, keystore);
        System.out.println("forgotPass.php on https://localhost:" + port + "/, outbox " + outbox.toAbsolutePath()
                + ", keystore " + keystore.toAbsolutePath());
    }
}
