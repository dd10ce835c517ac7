package com.tencent.zebra.util.qqface;

/**
 * PROVISIONAL (issue 4; the face job's owner writes the real class): one detected face, its box
 * on the preview in pixels.
 */
public class QQFaceNode
{
    public int x;
    public int y;
    public int w;
    public int h;
}
