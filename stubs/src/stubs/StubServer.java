/*
 * Stands in for the apps' servers: one in-process HTTP server (the JDK's com.sun.net.httpserver)
 * that does the work of the a0001, a0002 and a0003 server.php APIs, serves their images (uploads as
 * uploaded, the rest as plain placeholders) and takes the host's contact form. Seed lists come
 * from stubs/data/a000N.txt; everything else is kept in memory while it runs.
 *
 * Public API
 *   new StubServer(port)  reads stubs/data (relative to the working directory, the project root
 *                         under Maven), listens on 127.0.0.1:port (0 = any free port)
 *   port(), url()         the port, and "http://127.0.0.1:PORT/"; the apps go to url() +
 *                         "codes/server/A0001/" (A0002, A0003), the contact form to url() +
 *                         "codes/api/app_srv.php"
 *   stop()                closes it
 *   main(args)            runs it alone: port from args[0] (default 0), prints the URL
 * State for tests to read (Base64 values held decoded):
 *   a0001.userIds         List<String>: ids issued by createUserId
 *   a0001.reviews         List<A0001.Review>: seeded and posted reviews, oldest first
 *   a0002.users           Map<String, A0002.User>: users by id, seeded ones included
 *   a0002.chats           Map<String, List<A0002.Chat>>: chats by room id, oldest first
 *   a0002.images          Map<String, byte[]>: uploaded PNGs by user id
 *   a0003.users           Map<String, A0003.User>: users by id, with profile, card, cart, history
 *   messages              List<StubServer.Message>: messages of the contact form
 *   requests              List<String>: every request as "METHOD path" and " command" when it has one
 * Requests are handled one at a time under this object's lock. Replies are HTTP 200 with
 * {"result":"0", ...} on success and {"result":"1", "error": why} on failure.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.*;

public class StubServer {
    /** A message of the host's contact form. */
    public static class Message { public String name, email, message; }

    public final A0001 a0001;
    public final A0002 a0002;
    public final A0003 a0003;
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private static final String USER_IMAGE = "/codes/server/A0002/data/image/user/";
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        try {
            a0001 = new A0001(seed("a0001"));
            a0002 = new A0002(seed("a0002"));
            a0003 = new A0003(seed("a0003"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        // A form body: split on "&", then on the first "=", and URL-decode each value.
        Map<String, String> params = new HashMap<>();
        for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) params.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        requests.add(exchange.getRequestMethod() + " " + path + (params.containsKey("command") ? " " + params.get("command") : ""));
        String command = String.valueOf(params.get("command")), reply;
        synchronized (this) {
            if (path.matches("/codes/server/A000[123]/data/image/.+")) {
                byte[] image = path.startsWith(USER_IMAGE) ? a0002.images.get(path.substring(USER_IMAGE.length())) : null;
                send(exchange, image != null ? image : placeholder(path), "image/png");
                return;
            }
            try {
                JSONObject json;
                switch (path) {
                    case "/codes/server/A0001/server.php": json = a0001.handle(command, params); break;
                    case "/codes/server/A0002/server.php": json = a0002.handle(command, params); break;
                    case "/codes/server/A0003/server.php": json = a0003.handle(command, params); break;
                    case "/codes/api/app_srv.php": json = contact(command, params); break;
                    default: throw new IllegalArgumentException("unknown path " + path);
                }
                reply = json.put("result", "0").toString();
            } catch (Exception e) {
                if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
                reply = "{\"result\":\"1\",\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
        }
        send(exchange, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JSONObject contact(String command, Map<String, String> params) throws JSONException {
        check(command.equals("sendMessage"), "unknown command " + command);
        Message m = new Message();
        m.name = dec(arg(params, "name"));
        m.email = dec(arg(params, "email"));
        m.message = dec(arg(params, "message"));
        messages.add(m);
        System.out.println("contact: " + m.name + " <" + m.email + ">: " + m.message);
        return new JSONObject();
    }

    // Stands in for the servers' art, which the project lacks: a solid-colour PNG whose hue comes
    // from the path, so each image differs from the others, dark enough to show on white.
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 120];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f));
        image.setRGB(0, 0, 160, 120, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * Reads stubs/data/NAME.txt into records by kind: "=kind key|key|..." names the keys of a kind,
     * "kind|value|value|..." is one record of it (a JSONObject of strings; a key ending in "[]" gives
     * an array of the value split on ","), and lines starting with "#" are comments.
     */
    static Map<String, List<JSONObject>> seed(String name) throws IOException, JSONException {
        Map<String, String[]> keys = new HashMap<>();
        Map<String, List<JSONObject>> records = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data", name + ".txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("=")) {
                String[] head = line.substring(1).split(" ", 2);
                keys.put(head[0], head[1].split("\\|"));
                records.put(head[0], new ArrayList<JSONObject>());
            } else if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] values = line.split("\\|", -1);
                JSONObject record = new JSONObject();
                String[] k = keys.get(values[0]);
                for (int i = 0; i < k.length; i++) {
                    if (!k[i].endsWith("[]")) record.put(k[i], values[i + 1]);
                    else record.put(k[i].replace("[]", ""), new JSONArray(Arrays.asList(values[i + 1].isEmpty() ? new String[0] : values[i + 1].split(","))));
                }
                records.get(values[0]).add(record);
            }
        }
        return records;
    }

    /** Puts each child into the listKey array of the parent whose parentKey equals its childKey, dropping childKey. */
    static JSONArray nest(List<JSONObject> parents, String parentKey, String listKey, List<JSONObject> children, String childKey) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject parent : parents) {
            JSONArray list = new JSONArray();
            for (JSONObject child : children) {
                if (child.getString(childKey).equals(parent.getString(parentKey))) list.put(child);
            }
            result.put(parent.put(listKey, list));
        }
        for (JSONObject child : children) child.remove(childKey);
        return result;
    }

    /** A JSON object of the given key, value pairs. */
    static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        return json;
    }

    /** The parameter, failing the request when it is missing. */
    static String arg(Map<String, String> params, String key) {
        String value = params.get(key);
        check(value != null, "missing " + key);
        return value;
    }

    static void check(boolean ok, String why) {
        if (!ok) throw new IllegalArgumentException(why);
    }

    /** Base64 to text; bad Base64 fails the request. */
    static String dec(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    static String enc(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The time now as yyyyMMddHHmmss in Asia/Tokyo. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format.format(new Date());
    }
}
