// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that serves the splash ad config
// and the feed's pages from the data files it is given.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

    /**
     * port 0 takes a free one. adConfig is the ad config's answer; feed holds one page a line,
     * each a JSON array of videos; a page past the last one is empty.
     */
    public static HttpServer start(int port, Path adConfig, Path feed) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getopenscreenadvertising", exchange -> answer(exchange, Files.readString(adConfig)));
        server.createContext("/getvideolist", exchange -> {
            List<String> pages = Files.readAllLines(feed);
            Matcher page = PAGE.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            int number = page.find() ? Integer.parseInt(page.group(1)) : 1;
            answer(exchange, number >= 1 && number <= pages.size() ? pages.get(number - 1) : "[]");
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port, ad config file, feed file. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
        System.out.println("backend on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
