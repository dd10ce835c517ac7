package com.tencent.zebra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the Tencent Weibo picture upload server (do_add_pic.php): stores the posted form
 * (text and picture) under uploads/, and answers {"ret":0,"data":{"id":N}} when the Cookie's uin
 * and skey are a sign-in of QQLoginService, else {"ret":3,"msg":"login expired","data":null}.
 */
public class TencentWeiboUploadHandler implements HttpHandler
{
    private static final Pattern COOKIE = Pattern.compile("uin=o0*([0-9]+); skey=(\\S+)");

    private final LocalServer server;

    public TencentWeiboUploadHandler(LocalServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String stored = server.store(exchange).getName();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = COOKIE.matcher(cookie == null ? "" : cookie);
        String answer = m.find() && QQLoginService.getInstance().isValid(m.group(1), m.group(2))
                ? "{\"ret\":0,\"data\":{\"id\":" + Integer.parseInt(stored) + "}}"
                : "{\"ret\":3,\"msg\":\"login expired\",\"data\":null}";
        LocalServer.answer(exchange, 200, answer.getBytes("UTF-8"));
    }
}
