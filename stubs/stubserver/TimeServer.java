/*
 * Working replacement for the network-time server that FineAdsMgr.getUTCTime asks
 * (http://time.example/getTime?tz=GMT): answers with the current time in the asked zone as
 * "yyyy-MM-dd HH:mm:ss". Run: java -cp target/classes stubserver.TimeServer [port, 80 by default]
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getTime", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String zone = query != null && query.startsWith("tz=") ? query.substring(3) : "GMT";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone(zone));
            byte[] body = format.format(new Date()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
