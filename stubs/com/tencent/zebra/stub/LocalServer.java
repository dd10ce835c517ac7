package com.tencent.zebra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the app's servers (upload, update, feedback, report, resource and font download,
 * weather and address): one small HTTP server on 127.0.0.1. GET serves the file at the path under
 * its root folder; any other method stores the request body under uploads/ (reports, on /wmc, under
 * reports/) and answers
 * {"ret":0}. Paths that need another answer get their own handler. start() sets the
 * "zebra.server" setting (Util.SERVER_PROPERTY) so the app's URLs reach it.
 */
public class LocalServer
{
    private final HttpServer server;
    private final File root;
    private String previousServer;

    public LocalServer(File root) throws IOException
    {
        this.root = root;
        new File(root, "uploads").mkdirs();
        new File(root, "reports").mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                if ("GET".equals(exchange.getRequestMethod()))
                {
                    serveFile(exchange);
                }
                else
                {
                    store(exchange);
                    answer(exchange, 200, "{\"ret\":0}".getBytes("UTF-8"));
                }
            }
        });
        handle(UpdateHandler.CHECK_PATH, new UpdateHandler(root));
        handle(UpdateHandler.MODE_PATH, new UpdateHandler(root));
        handle(GeoHandler.LOCATION_PATH, new GeoHandler(root));
        handle(GeoHandler.WEATHER_PATH, new GeoHandler(root));
        handle("/weibo/do_add_pic.php", new TencentWeiboUploadHandler(this));
        handle("/wmc", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                store(exchange, "reports");
                answer(exchange, 200, "{\"ret\":0}".getBytes("UTF-8"));
            }
        });
    }

    public static LocalServer start(File root) throws IOException
    {
        LocalServer local = new LocalServer(root);
        local.server.start();
        local.previousServer = System.setProperty("zebra.server", local.url());
        return local;
    }

    /** Adds a handler for the paths under path, replacing one that was there. */
    public void handle(String path, HttpHandler handler)
    {
        try
        {
            server.removeContext(path);
        }
        catch (IllegalArgumentException e)
        {
            // it had none
        }
        server.createContext(path, handler);
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File getRoot()
    {
        return root;
    }

    /** The stored uploads, oldest first. */
    public File[] uploads()
    {
        return files("uploads");
    }

    /** The stored report requests, oldest first. */
    public File[] reports()
    {
        return files("reports");
    }

    private File[] files(String folder)
    {
        File[] files = new File(root, folder).listFiles();
        if (files != null)
        {
            java.util.Arrays.sort(files);
        }
        return files == null ? new File[0] : files;
    }

    public void stop()
    {
        server.stop(0);
        if (previousServer == null)
        {
            System.clearProperty("zebra.server");
        }
        else
        {
            System.setProperty("zebra.server", previousServer);
        }
    }

    /** Stores the body as uploads/NNNN: its query string and headers are in NNNN.meta. */
    public File store(HttpExchange exchange) throws IOException
    {
        return store(exchange, "uploads");
    }

    private File store(HttpExchange exchange, String folder) throws IOException
    {
        byte[] body = readAll(exchange.getRequestBody());
        File dir = new File(root, folder);
        synchronized (this)
        {
            File file = new File(dir, String.format("%04d", dir.list().length / 2));
            try (FileOutputStream out = new FileOutputStream(file))
            {
                out.write(body);
            }
            String meta = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n";
            Files.write(new File(dir, file.getName() + ".meta").toPath(), meta.getBytes("UTF-8"));
            return file;
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException
    {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath()))
        {
            answer(exchange, 404, new byte[0]);
            return;
        }
        answer(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    public static void answer(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
        {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
