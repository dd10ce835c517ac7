package com.tencent.zebra.opensource;

/**
 * A callback that a widget calls when the user's action on it is complete, handing on the widget.
 */
public interface BaseCallback
{
    void onCallback(Object source);
}
