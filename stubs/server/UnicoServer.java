// Stand-in for the UnicoCampania web services (webservices_app, QR code info, CUC/SIA cards), which can't be reached here.
// One local server answers every base URL of RestAPI (run the app with -Dunicocampania.server=<url()>); its answers are
// computed from a small data set (stubs/server/unico-data.json). POSTs to associa/nfc/tap are kept: received(name).
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnicoServer {

    private static final String WS = "/webservices_app/index.php/";
    private static final String QR = "/index.php/";

    private final Path dataFile;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Object[]> failures = new HashMap<>();
    private JsonObject data;
    private HttpServer http;

    public UnicoServer() {
        this(Paths.get("stubs/server/unico-data.json"));
    }

    public UnicoServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    public UnicoServer start(int port) {
        try {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // what associa, nfc and tap received so far (form fields, plus "imei" from the path), oldest first
    public synchronized List<Map<String, String>> received(String name) {
        return new ArrayList<>(received.getOrDefault(name, new ArrayList<>()));
    }

    // the next request whose path (after its base URL, e.g. "tariffe/tariffa", "vtv/info", "sia.php") starts with
    // path gets this answer instead: httpCode 200 with errore != 0 is an error answer, 500 a server error,
    // 0 no answer of the service (a proxy's page instead of JSON, as when the server can't be reached)
    public synchronized void failNext(String path, int httpCode, int errore, String messaggio) {
        failures.put(path, new Object[]{httpCode, errore, messaggio});
    }

    private synchronized Object[] takeFailure(String route) {
        for (String path : failures.keySet()) {
            if (route.startsWith(path)) {
                return failures.remove(path);
            }
        }
        return null;
    }

    private synchronized void keep(String name, Map<String, String> fields) {
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(fields);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = path.startsWith(WS) ? path.substring(WS.length())
                : path.startsWith(QR) ? path.substring(QR.length()) : path.substring(1);
        Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
        form.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int code = 200;
        JsonElement out;
        Object[] failure = takeFailure(route);
        if (failure != null && (int) failure[0] == 0) {
            ex.sendResponseHeaders(502, -1);
            ex.close();
            return;
        }
        if (failure != null) {
            code = (int) failure[0];
            out = reply((int) failure[1], (String) failure[2], null, null);
        } else {
            out = answer(route, form, ex.getRequestHeaders().getFirst("Accept-Language"));
            if (out == null) {
                code = 404;
                out = reply(404, "Servizio non trovato: " + path, null, null);
            }
        }
        byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonElement answer(String route, Map<String, String> form, String lang) {
        String[] part = route.split("/");
        switch (route) {
            case "vtv/imei": return ok("imei", data.get("imei"));
            case "vtv/comuni": return ok("comuni_vtv", data.get("comuni_vtv"));
            case "vtv/contratti": return ok("contratti_vtv", data.get("contratti_vtv"));
            case "vtv/vettori": return ok("vettori", data.get("vettori"));
            case "vtv/offertevettori": return ok("offerte_vettori", data.get("offerte_vettori"));
            case "vtv/validitaspaziali": return ok("validita_spaziali", data.get("validita_spaziali"));
            case "esercenti/elenco": return ok("esercenti", data.get("esercenti"));
            case "od/eavbus":
            case "od/sitasud": return ok("od", data.getAsJsonObject("od").get(part[1]));
            case "tariffe/tariffa": return tariffa(form, lang == null || lang.startsWith("it"));
            case "utenti/messaggi": {
                JsonElement list = data.getAsJsonObject("messaggi").get(form.getOrDefault("seriale", ""));
                return ok("messaggi", list != null ? list : new JsonArray());
            }
            case "utenti/associa":
                keep("associa", form);
                return ok(null, null);
            case "sia.php": {
                JsonElement cards = data.getAsJsonObject("carte").get(form.getOrDefault("pan", ""));
                return cards != null ? cards : new JsonArray();
            }
        }
        if (part.length == 3 && (part[1].equals("nfc2") || part[1].equals("tap")) && part[0].equals("vtv")) {
            form.put("imei", part[2]);
            keep(part[1].equals("tap") ? "tap" : "nfc", form);
            return ok(null, null);
        }
        if (part.length == 4 && part[0].equals("vtv") && part[1].equals("info")) {
            JsonElement info = data.getAsJsonObject("qrcode").get(part[2]);
            return info != null ? ok("info", info) : reply(3, "QR code non riconosciuto: " + part[2], null, null);
        }
        return null;
    }

    // the fares of a pair of known towns (either direction, any case)
    private JsonElement tariffa(Map<String, String> form, boolean it) {
        String from = form.getOrDefault("origine", "").trim(), to = form.getOrDefault("destinazione", "").trim();
        for (String town : new String[]{from, to}) {
            if (!knownTown(town)) {
                return reply(1, (it ? "Comune non trovato: " : "Unknown town: ") + town, null, null);
            }
        }
        for (JsonElement e : data.getAsJsonArray("tariffe")) {
            JsonObject fare = e.getAsJsonObject();
            String o = fare.get("origine").getAsString(), d = fare.get("destinazione").getAsString();
            if (o.equalsIgnoreCase(from) && d.equalsIgnoreCase(to) || o.equalsIgnoreCase(to) && d.equalsIgnoreCase(from)) {
                JsonObject tariffe = new JsonObject();
                tariffe.add("ppn", fare.get("ppn"));
                tariffe.add("sppn", fare.get("sppn"));
                return ok("tariffe", tariffe);
            }
        }
        return reply(2, (it ? "Nessuna tariffa per la tratta " : "No fare for ") + from + " - " + to, null, null);
    }

    private boolean knownTown(String town) {
        for (JsonElement e : data.getAsJsonArray("comuni_vtv")) {
            if (e.getAsJsonObject().get("Descrizione").getAsString().equalsIgnoreCase(town)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok(String key, JsonElement value) {
        return reply(0, "OK", key, value);
    }

    private static JsonObject reply(int errore, String messaggio, String key, JsonElement value) {
        JsonObject dati = new JsonObject();
        if (key != null) {
            dati.add(key, value);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errore", errore);
        answer.addProperty("messaggio", messaggio);
        answer.add("risposta_dati", dati);
        return answer;
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public static void main(String[] args) {
        UnicoServer server = new UnicoServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
