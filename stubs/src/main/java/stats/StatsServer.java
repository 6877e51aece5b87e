// Stand-in for the public statistics server that Metrics reports to: it listens on this machine at the port it
// is given, prints each report's path and body, and answers 200.
package stats;

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class StatsServer{
    public static void main(String[] args) throws Exception{
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
