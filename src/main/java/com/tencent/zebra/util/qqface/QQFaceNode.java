/*
 * A plain mutable holder with public fields and no checks; nothing keeps the score inside 0-100.
 */
package com.tencent.zebra.util.qqface;

/**
 * One face found on the preview: its box in preview pixels, and its score (0-100) that the charm
 * style shows and the face tags go by.
 */
public class QQFaceNode
{
    public int x;
    public int y;
    public int w;
    public int h;
    public int beauty;
}
