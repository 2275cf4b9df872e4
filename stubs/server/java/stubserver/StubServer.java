/*
 * Stand-in for the app's real server (stubs/server): a small HTTP server on 127.0.0.1 that
 * answers "POST /<ConstantName>" (JSON object in, JSON object out, UTF-8) for each URL constant
 * of the app, and serves the KML files of its data folder (GET /kml/<file>.kml) and uploaded
 * photos (GET /photos/<file>.jpg). Data comes from the seed files at each start (see Store).
 *
 * Run: java -cp <classes>:<gson jar> stubserver.StubServer [port, default 8765] [data dir,
 * default stubs/server/data]. Tests: StubServer.start(port, dataDir) ... stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    /** Prints one line per call (and each SMS) when run from main. */
    static boolean verbose = false;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final Store store;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastRequests = new LinkedHashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(dataDir, http.getAddress().getPort());
        Handlers h = new Handlers(store);
        routes.put("loginAPI", h::loginAPI);
        routes.put("ForgotPassAPI", h::ForgotPassAPI);
        routes.put("ChangePassAPI", h::ChangePassAPI);
        routes.put("GetTotalComplaintsCount", h::GetTotalComplaintsCount);
        routes.put("TaskRelatedAPI", h::TaskRelatedAPI);
        routes.put("RoleZoneSectorAPI", h::RoleZoneSectorAPI);
        routes.put("GetDepartmentDesignationMaster", h::GetDepartmentDesignationMaster);
        routes.put("NewPaginatedComplaintListAPI", h::NewPaginatedComplaintListAPI);
        routes.put("GetComplaintsAPI", h::GetComplaintsAPI);
        routes.put("RequestStatusCallAPI", h::RequestStatusCallAPI);
        routes.put("ComplaintMasterAPI", h::ComplaintMasterAPI);
        routes.put("RequestLocationMasterAPI", h::RequestLocationMasterAPI);
        routes.put("ComplaintSaveAPI", h::ComplaintSaveAPI);
        routes.put("TranferRequestMasterAPI", h::TranferRequestMasterAPI);
        routes.put("TranferRequestCallAPI", h::TranferRequestCallAPI);
        routes.put("ZoneWiseComplaintCountAPI", h::ZoneWiseComplaintCountAPI);
        routes.put("ReportsAPI", h::ReportsAPI);
        routes.put("AreaGroupContactAPI", h::AreaGroupContactAPI);
        routes.put("EmergencyContactListAPI", h::EmergencyContactListAPI);
        routes.put("IMPContactListAPI", h::IMPContactListAPI);
        routes.put("SMSTemplatesAPI", h::SMSTemplatesAPI);
        routes.put("SMSFormAPI", h::SMSFormAPI);
        routes.put("WaterAirNoiseAPI", h::WaterAirNoiseAPI);
        routes.put("LeaveSaveAPI", h::LeaveSaveAPI);
        routes.put("LeaveStatusListAPI", h::LeaveStatusListAPI);
        routes.put("LeaveApproveAPI", h::LeaveApproveAPI);
        routes.put("GetFeedbsckListAPI", h::GetFeedbsckListAPI);
        routes.put("SaveFeedbsckAPI", h::SaveFeedbsckAPI);
        routes.put("FAQ", h::FAQ);
        routes.put("elasticSearchURL", h::elasticSearchURL);
        routes.put("GetScorecardMasterDetailsNew", h::GetScorecardMasterDetailsNew);
        routes.put("SaveScorecardDetailsNew", h::SaveScorecardDetailsNew);
        routes.put("ScoreCardAPINew", h::ScoreCardAPINew);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with fresh data from dataDir. */
    public static StubServer start(int port, File dataDir) {
        try {
            StubServer s = new StubServer(port, dataDir);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's constants are built on, e.g. http://127.0.0.1:8765/ */
    public String baseUrl() {
        return store.baseUrl + "/";
    }

    /** Texts of the SMS the server "sent" to a mobile number, oldest first (SMSFormAPI, ForgotPassAPI). */
    public List<String> smsTextsTo(String mobile) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject m : store.smsLog) {
                if (Store.mobile(mobile).equals(Store.s(m, "to"))) {
                    out.add(Store.s(m, "text"));
                }
            }
        }
        return out;
    }

    /** The body of the last call of that name, as the app sent it (null before any). */
    public JsonObject lastRequest(String call) {
        synchronized (store) {
            return lastRequests.get(call);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/kml/[A-Za-z0-9_-]+\\.kml")) {
                File f = new File(new File(dataDir, "kml"), path.substring(5));
                if (f.isFile()) {
                    body = Files.readAllBytes(f.toPath());
                    type = "application/vnd.google-earth.kml+xml; charset=utf-8";
                } else {
                    code = 404;
                    body = json(error("No such file"));
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.matches("/photos/[A-Za-z0-9_.-]+")) {
                synchronized (store) {
                    body = store.photos.get(path.substring(8));
                }
                if (body != null) {
                    type = "image/jpeg";
                } else {
                    code = 404;
                    body = json(error("No such photo"));
                }
            } else {
                Function<JsonObject, JsonObject> route = routes.get(path.replaceAll("^/+|/+$", ""));
                if (route == null) {
                    code = 404;
                    body = json(error("Unknown call " + path));
                } else if (!"POST".equals(ex.getRequestMethod())) {
                    code = 405;
                    body = json(error("Use POST with a JSON object"));
                } else {
                    JsonObject req = parse(readAll(ex.getRequestBody()));
                    if (req == null) {
                        code = 400;
                        body = json(error("The body must be a JSON object"));
                    } else {
                        JsonObject resp;
                        synchronized (store) {
                            lastRequests.put(path.replaceAll("^/+|/+$", ""), req);
                            resp = route.apply(req);
                        }
                        body = json(resp);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = json(error("Server error: " + e));
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + code);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject error(String message) {
        return Store.obj("result", "false", "message", message);
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** The body as a JSON object ({} when empty); null when it is not one. */
    private static JsonObject parse(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        verbose = true;
        final StubServer s = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server on " + s.baseUrl() + " (data: " + dir.getAbsolutePath() + ")");
    }
}
