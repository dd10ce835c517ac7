package com.tencent.zebra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN for the address and weather services, part of LocalServer. Its table is geo/places.txt
 * under the server's root, one place a line: "lat,lng,place,weather". /location?lat=..&lng=..
 * answers the nearest place as {"ret":0,"place":...}, /weather its weather as
 * {"ret":0,"weather":...}; with no table, {"ret":1}.
 */
public class GeoHandler implements HttpHandler
{
    public static final String LOCATION_PATH = "/location";

    public static final String WEATHER_PATH = "/weather";

    private final File table;

    public GeoHandler(File root)
    {
        this.table = new File(root, "geo/places.txt");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        double lat = 0;
        double lng = 0;
        for (String pair : exchange.getRequestURI().getQuery().split("&"))
        {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("lat"))
            {
                lat = Double.parseDouble(kv[1]);
            }
            else if (kv[0].equals("lng"))
            {
                lng = Double.parseDouble(kv[1]);
            }
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        if (table.isFile())
        {
            for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8))
            {
                String[] row = line.split(",", 4);
                if (row.length < 4)
                {
                    continue;
                }
                double dLat = Double.parseDouble(row[0]) - lat;
                double dLng = Double.parseDouble(row[1]) - lng;
                if (dLat * dLat + dLng * dLng < best)
                {
                    best = dLat * dLat + dLng * dLng;
                    nearest = row;
                }
            }
        }
        boolean weather = exchange.getRequestURI().getPath().equals(WEATHER_PATH);
        String json = nearest == null ? "{\"ret\":1}"
                : "{\"ret\":0,\"" + (weather ? "weather" : "place") + "\":\"" + escape(nearest[weather ? 3 : 2]) + "\"}";
        LocalServer.answer(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text)
    {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
