/*
 * Stand-in for shindanmaker.com and t.co, which can't be reached here: a small HTTP server on
 * 127.0.0.1:80, to which stubs/hosts (passed as -Djdk.net.hosts.file) points both host names.
 * It serves the shindans of stubs/shindans.tsv and computes every answer from that table:
 *   shindanmaker.com  GET /c/list[?mode=0|1|hot|pickup][&p=N]  list pages
 *                     POST /ID with u=NAME                     the result page for NAME
 *   t.co              POST / with url=TARGET                   answers its short link
 *                     GET /CODE                                redirects to TARGET
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ShindanMakerServer {
    static final int PAGE_SIZE = 10;
    private static final Pattern CHOICE = Pattern.compile("\\[([^\\]]*)\\]");
    private static HttpServer server;

    private static final class Shindan {
        int id;
        int count;
        boolean pickup;
        String title;
        String description;
        String template;
    }

    private final List<Shindan> shindans = new ArrayList<>();
    private final Map<String, String> shortLinks = new HashMap<>();

    /** Starts the stand-in once for this test run. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ShindanMakerServer standIn = new ShindanMakerServer();
        for (String line : Files.readAllLines(Paths.get("stubs", "shindans.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Shindan s = new Shindan();
            s.id = Integer.parseInt(f[0]);
            s.count = Integer.parseInt(f[1]);
            s.pickup = "1".equals(f[2]);
            s.title = f[3];
            s.description = f[4];
            s.template = f[5];
            standIn.shindans.add(s);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", standIn::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean post = "POST".equals(exchange.getRequestMethod());
        if ("t.co".equals(host)) {
            if (post && "/".equals(path) && body.containsKey("url")) {
                // Any POSTed url gets a short link here, whereas the real t.co offers no public
                // endpoint for making links.
                String code = Integer.toString(1000 + shortLinks.size(), 36);
                shortLinks.put(code, body.get("url"));
                send(exchange, 200, "http://t.co/" + code);
            } else if (shortLinks.containsKey(path.substring(1))) {
                exchange.getResponseHeaders().set("Location", shortLinks.get(path.substring(1)));
                send(exchange, 301, "");
            } else {
                send(exchange, 404, "not found");
            }
        } else if ("/c/list".equals(path)) {
            send(exchange, 200, listPage(query.getOrDefault("mode", "0"), Integer.parseInt(query.getOrDefault("p", "1"))));
        } else if (post && path.matches("/[0-9]+") && body.containsKey("u")) {
            Shindan s = find(Integer.parseInt(path.substring(1)));
            if (s == null) {
                send(exchange, 404, "not found");
            } else {
                s.count++;
                send(exchange, 200, resultPage(s, body.get("u")));
            }
        } else {
            send(exchange, 404, "not found");
        }
    }

    private Shindan find(int id) {
        for (Shindan s : shindans) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** mode 0: newest first; 1: most run first; hot: the most run, one page; pickup: the picked ones. */
    private String listPage(String mode, int page) {
        Comparator<Shindan> newest = Comparator.comparingInt((Shindan s) -> -s.id);
        Comparator<Shindan> mostRun = Comparator.comparingInt((Shindan s) -> -s.count).thenComparingInt(s -> s.id);
        List<Shindan> rows;
        if ("pickup".equals(mode)) {
            rows = shindans.stream().filter(s -> s.pickup).sorted(newest).collect(Collectors.toList());
        } else if ("hot".equals(mode)) {
            rows = shindans.stream().sorted(mostRun).limit(PAGE_SIZE).collect(Collectors.toList());
        } else {
            rows = shindans.stream().sorted("1".equals(mode) ? mostRun : newest)
                    .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
        }
        StringBuilder html = new StringBuilder("<html><head><title>list</title></head><body>\n");
        for (Shindan s : rows) {
            html.append("<div class=\"list\"><a class=\"list_title\" href=\"/").append(s.id).append("\">")
                .append(escape(s.title)).append("</a> <span class=\"list_num\">").append(s.count)
                .append("</span><br>\n<span class=\"list_description_text\">").append(escape(s.description))
                .append("</span></div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String resultPage(Shindan s, String name) {
        int hash = (s.id + ":" + name).hashCode();
        Matcher m = CHOICE.matcher(s.template.replace("{name}", name));
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String[] choices = m.group(1).split("\\|");
            hash = hash * 31 + 17;
            m.appendReplacement(result, Matcher.quoteReplacement(choices[Math.floorMod(hash, choices.length)]));
        }
        m.appendTail(result);
        return "<html><head><title>" + escape(s.title) + "</title></head><body>\n"
            + "<div id=\"main\">\n<h1><a href=\"/" + s.id + "\">" + escape(s.title) + "</a></h1>\n</div>\n"
            + "<div class=\"shindandescription\">" + escape(s.description) + "</div>\n"
            + "<form id=\"forcopy\" action=\"/" + s.id + "\">\n<textarea name=\"copy\">"
            + escape(result.toString()) + "</textarea>\n</form>\n</body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                text.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
