// A stand-in for the YKLook server. The real server, the script that an applet's
// YKLook_script parameter names, is not part of this project; this plain replacement
// lets the applet run. It answers each request with a line of a scheme file:
//   java stubs/YKLookServer.java PORT SCHEME_FILE     (from the project's root)
// A scheme file has one answer a line, "name commands"; blank lines and lines that
// start with # are passed over. The first request gets the line named start, an event
// the line named after its callback. In an answer, %G stands for the GUI dump that the
// applet sent (ykg) and %E for its event (yke), both in the protocol's hex.
// It also serves /yklook.jnlp from stubs/, /yklook.jar from 002_yklook/target/, and
// /NAME.class from the scheme file's folder, the code base where the applet's
// YKLookClassLoader asks for a class that it can't find otherwise.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class YKLookServer {
  static final String SCRIPT = "/yklook";

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    Map<String, String> scheme = new HashMap<>();
    for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      int space = line.indexOf(' ');
      scheme.put(line.substring(0, space), line.substring(space + 1).trim());
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/yklook.jnlp", ex -> file(ex, Paths.get("stubs", "yklook.jnlp"), "application/x-java-jnlp-file"));
    server.createContext("/yklook.jar", ex -> file(ex, Paths.get("002_yklook", "target", "yklook.jar"), "application/java-archive"));
    server.createContext(SCRIPT, ex -> answer(ex, scheme));
    Path folder = Paths.get(args[1]).toAbsolutePath().getParent();
    server.createContext("/", ex -> {
      String name = ex.getRequestURI().getPath().substring(1);
      // a folder is no file: anything but a class file there gets 404
      file(ex, name.matches("[\\w$]+\\.class") ? folder.resolve(name) : folder, "application/java-vm");
    });
    server.start();
    System.out.println("YKLookServer listening on http://127.0.0.1:" + port + SCRIPT);
  }

  static void file(HttpExchange ex, Path path, String type) throws IOException {
    if (!Files.isRegularFile(path)) {
      send(ex, 404, "text/plain", (path + " not found").getBytes(StandardCharsets.UTF_8));
      return;
    }
    send(ex, 200, type, Files.readAllBytes(path));
  }

  // The body is yks=...&yku=...&ykg=...[&yke=...], as YKLookCommon.ykmCorrespond sends it.
  static void answer(HttpExchange ex, Map<String, String> scheme) throws IOException {
    Map<String, String> query = new HashMap<>();
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
    String ykg = query.getOrDefault("ykg", "");
    String yke = query.get("yke");
    // the callback is the fourth field of the event, in hex
    String name = yke == null ? "start" : fromHex(yke.split(":")[3]);
    String commands = scheme.get(name);
    String reply;
    if (commands == null) {
      reply = "yklook-error\n" + toHex("no answer for callback " + name) + "\n";
    } else {
      reply = "yklook-answer\n" + commands.replace("%G", toHex(ykg)).replace("%E", toHex(yke == null ? "" : yke)) + "\n";
    }
    System.out.println(name + (yke == null ? "" : " yke=" + yke) + " ykg=" + ykg);
    send(ex, 200, "text/plain", reply.getBytes(StandardCharsets.ISO_8859_1));
  }

  static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
    boolean head = ex.getRequestMethod().equals("HEAD");
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, head ? -1 : data.length);
    try (OutputStream os = ex.getResponseBody()) {
      if (!head) os.write(data);
    }
  }

  // the form of YKLookCommon.ykmDecodeToHex
  static String toHex(String text) {
    if (text.isEmpty()) return "empty";
    StringBuilder sb = new StringBuilder();
    for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) sb.append(String.format("%02X", b & 0xff));
    return sb.toString();
  }

  static String fromHex(String hex) {
    if (hex.equalsIgnoreCase("empty")) return "";
    byte[] data = new byte[hex.length() / 2];
    for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return new String(data, StandardCharsets.UTF_8);
  }
}
