/*
 * Plain stand-in for the record server the app uploads to (service/ClientService, constants/UrlConstant:
 * api/Spectrum/AddUserDetectHistory and api/Spectrum/EquipmentSettting), on the loopback address. Not a
 * replacement for any library; HTTP is the JDK's com.sun.net.httpserver, JSON is Gson. It keeps each JSON
 * object posted to either endpoint, in order, and answers in the shape the app parses
 * (AddUserDetectHistoryResponse / EquipmentSetttingResponse): {"IsSuccess":true,"Message":...} when the
 * body is a JSON object, {"IsSuccess":false,"Message":<why>} when it is not. Other paths get 404, other
 * methods 405. Point the app at it with -Drecord.server=http://127.0.0.1:<port>/.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecordServer implements AutoCloseable {
    public static final String HISTORY = "/api/Spectrum/AddUserDetectHistory";
    public static final String EQUIPMENT = "/api/Spectrum/EquipmentSettting";

    private final HttpServer server;
    private final List<JsonObject> history = new ArrayList<>();
    private final List<JsonObject> equipment = new ArrayList<>();

    /** Listens on that loopback port (0: a free one). */
    public RecordServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The detection records received so far (AddUserDetectHistory bodies). */
    public synchronized List<JsonObject> history() {
        return new ArrayList<>(history);
    }

    /** The equipment settings received so far (EquipmentSettting bodies). */
    public synchronized List<JsonObject> equipment() {
        return new ArrayList<>(equipment);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<JsonObject> store = HISTORY.equals(path) ? history : EQUIPMENT.equals(path) ? equipment : null;
        if (store == null) {
            answer(exchange, 404, "");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        JsonObject reply = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                store.add(body);
            }
            reply.addProperty("IsSuccess", true);
            reply.addProperty("Message", store == history ? "光谱记录添加成功" : "设备信息保存成功");
        } catch (RuntimeException e) {
            reply.addProperty("IsSuccess", false);
            reply.addProperty("Message", "not a JSON object: " + e.getMessage());
        }
        answer(exchange, 200, reply.toString());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
