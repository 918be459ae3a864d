// Stand-in for the rally's server (app.php and the files under A/IdNNN/), which can't be had
// here: a small working server on the JDK's own HTTP server, bound to 127.0.0.1. It answers the
// requests the app sends (../../shared/SERVER.md) from the plain files in its data folder and from
// what the app sent: riders.csv, rally.csv, alerts.csv, teams.csv, positions.csv (written) and the
// files under A/IdNNN/.
//   java stubs/server/RallyServer.java <port, 0 for a free one> [dataFolder]   (default: stubs/server/data)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

public class RallyServer {
    private final Path data;
    private final String self;

    RallyServer(Path data, int port) {
        this.data = data;
        this.self = "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        RallyServer s = new RallyServer(data, http.getAddress().getPort());   // port 0: a free one
        http.createContext("/", s::handle);
        http.start();
        System.out.println("rally server on " + s.self + " with " + data);
    }

    // ---------- data files: ';'-separated, first line is a header ----------
    private List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        Path p = data.resolve(file);
        if (!Files.exists(p)) return out;
        List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
        for (int i = 1; i < lines.size(); i++)
            if (!lines.get(i).isBlank()) out.add(lines.get(i).split(";", -1));
        return out;
    }

    private void writeRows(String file, String header, List<String[]> rows) throws IOException {
        StringBuilder b = new StringBuilder(header).append('\n');
        for (String[] r : rows) b.append(String.join(";", r)).append('\n');
        Files.writeString(data.resolve(file), b.toString(), StandardCharsets.UTF_8);
    }

    // riders.csv: userId;email;pin;name;dorsal;rally;categoria;nivel;roleOrg
    private String[] rider(int col, String value) throws IOException {
        for (String[] r : rows("riders.csv")) if (r[col].equalsIgnoreCase(value)) return r;
        return null;
    }

    // rally.csv: id;nombre;bbdd;gmt;minVersion;mensaje
    private String[] rally(String id) throws IOException {
        for (String[] r : rows("rally.csv")) if (r[0].equals(id)) return r;
        return null;
    }

    private Path folder(String rally) {
        return data.resolve("A").resolve(String.format("Id%03d", Integer.parseInt(rally)));
    }

    private static String stamp(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** "path:size:yyyyMMddHHmmss;..." of the rally's files with one of the endings, or "name:size;...". */
    private String list(String rally, boolean apk, String ext) throws IOException {
        Path dir = folder(rally);
        if (!Files.isDirectory(dir)) return "";
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                String rel = dir.relativize(p).toString().replace('\\', '/');
                boolean isApk = rel.endsWith(".apk");
                if (apk != isApk || (ext != null && !rel.endsWith("." + ext))) continue;
                out.add(rel + ":" + Files.size(p) + (apk ? "" : ":" + stamp(Files.getLastModifiedTime(p).toMillis(), "yyyyMMddHHmmss")));
            }
        }
        return String.join(";", out);
    }

    // ---------- requests ----------
    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/A/")) {
                Path f = data.resolve(path.substring(1)).normalize();
                if (!f.startsWith(data.resolve("A")) || !Files.isRegularFile(f)) reply(ex, 404, "no existe");
                else reply(ex, 200, Files.readAllBytes(f));
            } else if (path.equals("/app.php") && "POST".equals(ex.getRequestMethod())) {
                reply(ex, 200, upload(ex));
            } else if (path.equals("/app.php")) {
                reply(ex, 200, get(query(ex.getRequestURI().getRawQuery())));
            } else {
                reply(ex, 404, "no existe");
            }
        } catch (Exception e) {
            try { reply(ex, 500, "error: " + e); } catch (IOException ignored) { }
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private String get(Map<String, String> q) throws IOException {
        if (q.containsKey("email")) return login(q.get("email"), q.get("pin"));
        if (q.containsKey("d")) return registration(q.get("d"), q.get("v"));
        if (q.containsKey("loc")) return position(q);
        if (q.containsKey("useralerta")) return alertRead(q.get("useralerta"), q.get("idalerta"));
        if (q.containsKey("D") && q.containsKey("R")) return participants(q.get("R"));
        if (q.containsKey("GetEquipos")) return teams(q.get("GetEquipos"));
        if (q.containsKey("ext")) {
            String rallyId = q.get("idrally");
            if (q.containsKey("u")) {
                String[] r = rider(0, q.get("u"));
                rallyId = r == null ? null : r[5];
            }
            return rallyId == null ? "" : list(rallyId, false, q.get("ext"));
        }
        return "peticion desconocida";
    }

    private String login(String email, String pin) throws IOException {
        String[] r = rider(1, email);
        if (r == null || (!"-99999999".equals(pin) && !r[2].equals(pin))) return "-1;" + email + ";desconocido";
        return r[0] + ";" + r[1] + ";" + r[3];
    }

    private String registration(String userId, String version) throws IOException {
        String[] r = rider(0, userId);
        if (r == null) return "0";
        String[] rally = rally(r[5]);
        String dorsal = r[4];
        if (rally == null) return dorsal;
        try {
            if (Long.parseLong(version) < Long.parseLong(rally[4])) dorsal = "-999";
        } catch (NumberFormatException e) {
            dorsal = "-999";
        }
        return String.join(";", dorsal, r[5], r[6], rally[1], rally[2], rally[3], r[7], r[8], self)
                + ":~:" + list(r[5], false, null) + ":~:" + list(r[5], true, null);
    }

    // positions.csv: userId;dorsal;rally;categoria;lon;lat;sos;fecha;hora;v;a
    private String position(Map<String, String> q) throws IOException {
        String[] r = rider(0, q.get("loc"));
        if (r == null) return "{\"D\":-1,\"R\":0,\"C\":0,\"M\":\"\"}";
        List<String[]> pos = rows("positions.csv");
        String sos = "0";
        for (String[] p : pos) if (p[0].equals(r[0])) sos = p[6];
        if ("1".equals(q.get("s"))) sos = "1";
        if ("-1".equals(q.get("s"))) sos = "0";
        long now = System.currentTimeMillis();
        String[] mine = {r[0], r[4], r[5], r[6], String.valueOf(Long.parseLong(q.get("x")) * 10),
                String.valueOf(Long.parseLong(q.get("y")) * 10), sos, stamp(now, "yyyyMMdd"), stamp(now, "HHmmss"),
                q.getOrDefault("v", "0"), q.getOrDefault("a", "0")};
        pos.removeIf(p -> p[0].equals(r[0]));
        pos.add(mine);
        writeRows("positions.csv", "userId;dorsal;rally;categoria;lon;lat;sos;fecha;hora;v;a", pos);

        String[] rally = rally(r[5]);
        StringBuilder json = new StringBuilder("{\"D\":" + r[4] + ",\"R\":" + r[5] + ",\"C\":" + r[6]
                + ",\"M\":\"" + esc(rally == null ? "" : rally[5]) + "\"");
        List<String> alerts = new ArrayList<>();
        for (String[] a : rows("alerts.csv"))  // id;userId;texto;fecha;hora;prioridad;leida
            if (a[1].equals(r[0]) && "0".equals(a[6]))
                alerts.add("{\"alerta\":\"" + esc(a[2]) + "\",\"id\":" + a[0] + ",\"h\":" + a[4] + ",\"f\":" + a[3] + ",\"p\":" + a[5] + "}");
        if (!alerts.isEmpty()) json.append(",\"A\":[").append(String.join(",", alerts)).append(']');
        return json.append('}').toString();
    }

    private String alertRead(String userId, String id) throws IOException {
        List<String[]> alerts = rows("alerts.csv");
        int n = 0;
        for (String[] a : alerts) if (a[0].equals(id) && a[1].equals(userId)) { a[6] = "1"; n++; }
        writeRows("alerts.csv", "id;userId;texto;fecha;hora;prioridad;leida", alerts);
        return n > 0 ? "alerta " + id + " leida" : "alerta " + id + " no encontrada";
    }

    private String participants(String rallyId) throws IOException {
        List<String> out = new ArrayList<>();
        for (String[] p : rows("positions.csv"))
            if (p[2].equals(rallyId))
                out.add(String.format("{\"Dor\":\"%s\",\"Cat\":\"%s\",\"Lon\":\"%s\",\"Lat\":\"%s\",\"SOS\":\"%s\",\"F\":\"%s\",\"H\":\"%s\",\"V\":\"%s\",\"A\":\"%s\"}",
                        p[1], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10]));
        return "[" + String.join(",", out) + "]";
    }

    // teams.csv: rally;equipo;dorsal;nombre  ->  <equipos><equipo nombre=".."><piloto dorsal=".." nombre=".."/>..</equipo></equipos>
    private String teams(String rallyId) throws IOException {
        Map<String, StringBuilder> byTeam = new LinkedHashMap<>();
        for (String[] t : rows("teams.csv"))
            if (t[0].equals(rallyId))
                byTeam.computeIfAbsent(t[1], k -> new StringBuilder())
                        .append("<piloto dorsal=\"").append(xml(t[2])).append("\" nombre=\"").append(xml(t[3])).append("\"/>");
        StringBuilder b = new StringBuilder("<equipos>");
        byTeam.forEach((team, riders) -> b.append("<equipo nombre=\"").append(xml(team)).append("\">").append(riders).append("</equipo>"));
        return b.append("</equipos>").toString();
    }

    /** multipart/form-data with fields dorsal, idrally and one file, stored in the rally's folder. */
    private String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            String fn = attr(head, "filename");
            if (fn != null) { fileName = Path.of(fn).getFileName().toString(); file = value.getBytes(StandardCharsets.ISO_8859_1); }
            else if (name != null) fields.put(name, value);
        }
        if (file == null || !fields.containsKey("idrally")) return "error: falta el fichero o el rally";
        Path dir = folder(fields.get("idrally"));
        Files.createDirectories(dir);
        Files.write(dir.resolve(fileName), file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        return "Recibido " + fileName + " (" + file.length + " bytes) del dorsal " + fields.get("dorsal");
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0 || (i > 0 && Character.isLetter(head.charAt(i - 1)))) {
            i = head.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            i += 2;
        }
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        reply(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }
}
