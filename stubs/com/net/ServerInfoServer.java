package com.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the server-info server, which is not at hand: on this machine, it answers every
 * request with the web server's host and port it was started with, as SrvUtil reads them.
 *
 * java -cp target/classes com.net.ServerInfoServer [port [webHost webPort]]
 */
public class ServerInfoServer {

    public static HttpServer start(int port, String webHost, int webPort) throws IOException {
        final byte[] answer = ("{\"WebSrv\":\"" + webHost + "\",\"WebSrv_Port\":" + webPort + "}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String webHost = args.length > 2 ? args[1] : "127.0.0.1";
        int webPort = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        start(port, webHost, webPort);
        System.out.println("server info on port " + port + ": web server " + webHost + ":" + webPort);
    }
}
