package com.tencent.zebra.stub;

import ScrapClientInterface.stInstallModeRsp;

import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * STAND-IN for the update server, part of LocalServer. Its packages are update/CODE.apk under the
 * server's root, its settings update/update.properties (mode: the install mode, 0 unless set;
 * forced: true to force the update). /onlineUpdate/update.php?versionCode=N answers the newest
 * package above N as JSON {ret, resId, url, md5, forced} ({ret:0, resId:0} when there is none);
 * /installmode answers the install mode as a UniPacket holding stInstallModeRsp.
 */
public class UpdateHandler implements HttpHandler
{
    public static final String CHECK_PATH = "/onlineUpdate/update.php";

    public static final String MODE_PATH = "/installmode";

    private final File dir;

    public UpdateHandler(File root)
    {
        this.dir = new File(root, "update");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        Properties settings = new Properties();
        File file = new File(dir, "update.properties");
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                settings.load(in);
            }
        }
        if (exchange.getRequestURI().getPath().equals(MODE_PATH))
        {
            stInstallModeRsp rsp = new stInstallModeRsp();
            rsp.mode = Integer.parseInt(settings.getProperty("mode", "0"));
            UniPacket packet = new UniPacket();
            packet.put("stInstallModeRsp", rsp);
            LocalServer.answer(exchange, 200, packet.encode());
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        int asked = Integer.parseInt(query.substring(query.indexOf("versionCode=") + 12).split("&")[0]);
        int newest = 0;
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names)
        {
            if (name.matches("\\d+\\.apk"))
            {
                newest = Math.max(newest, Integer.parseInt(name.substring(0, name.length() - 4)));
            }
        }
        String json = "{\"ret\":0,\"resId\":0}";
        if (newest > asked)
        {
            json = "{\"ret\":0,\"resId\":" + newest + ",\"url\":\"http://203.0.113.10/update/" + newest + ".apk\",\"md5\":\""
                    + md5(new File(dir, newest + ".apk")) + "\",\"forced\":" + Boolean.parseBoolean(settings.getProperty("forced")) + "}";
        }
        LocalServer.answer(exchange, 200, json.getBytes("UTF-8"));
    }

    private static String md5(File file) throws IOException
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
    }
}
