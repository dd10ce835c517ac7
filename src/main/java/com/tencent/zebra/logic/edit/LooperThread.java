/*
 * Background HandlerThread tied to a DialectSync controller; it builds its EditMessageHandler once
 * the looper exists.
 */
package com.tencent.zebra.logic.edit;

import android.os.Handler;
import android.os.HandlerThread;

class LooperThread extends HandlerThread
{
  Handler handler;
  final DialectSync controller;
  int priority = -100;

  public LooperThread(DialectSync controller, String name)
  {
    super(name);
    this.controller = controller;
  }

  @Override
  protected void onLooperPrepared()
  {
    // Until this runs, handler stays null.
    this.handler = new EditMessageHandler(this);
  }
}
