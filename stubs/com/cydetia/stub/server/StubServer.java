/*
 * Starts a JDK HttpServer on localhost as soon as it is constructed. The person, version and
 * agreement endpoints return files from the data directory as they are. /download/ maps the
 * request path onto that directory. openAppNum counts calls that carry an access_token, using an
 * AtomicInteger. A missing file gives 404, and a missing or empty access_token gives 401 on the
 * two endpoints that check it.
 */
package com.cydetia.stub.server;
/** 后台服务的替身（stand-in）：JDK HttpServer，从数据目录读出人员、最新版本与协议列表，并统计打开应用次数。 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static final int PORT = 18765;

    private final HttpServer server;
    private final AtomicInteger openAppNum = new AtomicInteger();

    /**
     * dataDir 中：person/&lt;personID&gt;.json 人员完整信息，version.json 最新版本，agreement.json 协议列表，download/ 下为安装包
     */
    public StubServer(int port, final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/person/find", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                if (isEmpty(query.get("access_token"))) {
                    reply(exchange, 401, "no token".getBytes("UTF-8"));
                } else {
                    sendFile(exchange, new File(dataDir, "person/" + query.get("personID") + ".json"));
                }
            }
        });
        server.createContext("/api/app/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(dataDir, "version.json"));
            }
        });
        server.createContext("/api/agreement/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(dataDir, "agreement.json"));
            }
        });
        server.createContext("/download/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(exchange, new File(dataDir, exchange.getRequestURI().getPath().substring(1)));
            }
        });
        server.createContext("/api/stat/openAppNum", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (isEmpty(query(exchange).get("access_token"))) {
                    reply(exchange, 401, "no token".getBytes("UTF-8"));
                } else {
                    reply(exchange, 200, String.valueOf(openAppNum.incrementAndGet()).getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    /**
     * 收到的打开应用次数
     */
    public int getOpenAppNum() {
        return openAppNum.get();
    }

    public void stop() {
        server.stop(0);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, ("not found: " + file.getName()).getBytes("UTF-8"));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * 单独启动：参数为端口与数据目录，默认 18765 与 stubs/data
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        new StubServer(port, dataDir);
        System.out.println("StubServer: http://localhost:" + port + "/ 数据目录 " + dataDir.getAbsolutePath());
    }
}
