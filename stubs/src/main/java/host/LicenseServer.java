// Part of the IDE stand-in: the licence server that ActivationDriver and Utils.MLicenseValidator ask
// (activation.example, www.license-server.example). It always refuses. It makes its self-signed
// certificate with keytool, a trust store holding it, and a hosts file that points both host names at
// this machine: runs reach it with -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore (see README).
package host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LicenseServer {
  private static final char[] PASSWORD = "changeit".toCharArray();

  private LicenseServer() {
  }

  /** Starts the server on the port, with its certificate, trust store and hosts file in the folder. */
  public static HttpsServer start(int port, File dir) throws Exception {
    File keyStore = new File(dir, "server.p12");
    if (!keyStore.exists()) {
      dir.mkdirs();
      keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=activation.example", "-validity", "3650",
          "-ext", "SAN=dns:activation.example,dns:www.license-server.example", "-keystore", keyStore.getPath());
      keytool("-exportcert", "-alias", "server", "-keystore", keyStore.getPath(), "-file", new File(dir, "server.cer").getPath());
      keytool("-importcert", "-noprompt", "-alias", "server", "-file", new File(dir, "server.cer").getPath(),
          "-keystore", new File(dir, "truststore.p12").getPath());
      Files.write(new File(dir, "hosts").toPath(), "127.0.0.1 activation.example www.license-server.example localhost\n".getBytes(StandardCharsets.US_ASCII));
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStore)) {
      keys.load(in, PASSWORD);
    }
    KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    factory.init(keys, PASSWORD);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(factory.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.createContext("/", exchange -> {
      boolean known = exchange.getRequestMethod().equals("POST")
          && (exchange.getRequestURI().getPath().equals("/activate") || exchange.getRequestURI().getPath().equals("/e"));
      byte[] body = (known ? "{\"verified\":false,\"message\":\"License key refused by the licence server\"}" : "{}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(known ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  private static void keytool(String... args) throws Exception {
    String[] command = new String[args.length + 5];
    command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, command, 1, args.length);
    System.arraycopy(new String[]{"-storepass", "changeit", "-storetype", "PKCS12"}, 0, command, args.length + 1, 4);
    if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) throw new IllegalStateException("keytool failed");
  }

  /** Arguments: the folder for its files (default license-server) and the port (default 443, as the URLs name). */
  public static void main(String[] args) throws Exception {
    File dir = new File(args.length > 0 ? args[0] : "license-server").getAbsoluteFile();
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
    start(port, dir);
    System.out.println("Licence server stand-in on port " + port + "; run the host with -Djdk.net.hosts.file=" + dir + "/hosts -Djavax.net.ssl.trustStore="
        + dir + "/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit");
  }
}
