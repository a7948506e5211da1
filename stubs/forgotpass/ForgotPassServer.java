// Stand-in for the app's forgot-password server (forgotPass.php), which can't be had here. It
// "mails" the PIN by appending the message to an outbox file and answers as the app expects.
// Start: java stubs/forgotpass/ForgotPassServer.java [port, default 18089] [outbox, default outbox.txt]
package forgotpass;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPassServer {

    public static HttpServer start(int port, final Path outbox) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path outbox = Paths.get(args.length > 1 ? args[1] : "outbox.txt");
        start(port, outbox);
        System.out.println("forgotPass.php on http://localhost:" + port + "/, outbox " + outbox.toAbsolutePath());
    }
}
