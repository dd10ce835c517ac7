/*
 * A single static helper that remaps a box between a rotated frame and the upright one.
 */
package com.tencent.zebra.util;

/**
 * Geometry of the watermarks' definitions.
 */
public class WatermarkXMLUtils
{
    /**
     * A box {x, y, w, h} found on a frame turned by degree (90 or 270: a landscape frame, h wide and
     * w tall, turned a quarter counter-clockwise or clockwise from the screen) as the box on the
     * w x h portrait screen. 180 turns it over; other degrees leave it.
     */
    public static int[] transformXYWHToLand(int[] xywh, int w, int h, int degree)
    {
        int x = xywh[0];
        int y = xywh[1];
        int bw = xywh[2];
        int bh = xywh[3];
        // Brings any degree into 0..359 first, so -90 is handled as 270 and 450 as 90.
        switch ((degree % 360 + 360) % 360)
        {
            case 90:
                // For example, with w=720 and h=1280, the box {10, 20, 100, 50} at 90 becomes
                // {650, 10, 50, 100}: width and height swap.
                return new int[] {w - y - bh, x, bh, bw};
            case 180:
                return new int[] {w - x - bw, h - y - bh, bw, bh};
            case 270:
                return new int[] {y, h - x - bw, bh, bw};
            default:
                return new int[] {x, y, bw, bh};
        }
    }
}
