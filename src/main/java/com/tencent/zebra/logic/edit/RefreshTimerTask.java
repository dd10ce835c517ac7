/*
 * Timer task that, on each run on the Timer's thread, calls refresh(null) on its DialectSync
 * controller.
 */
package com.tencent.zebra.logic.edit;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
  final DialectSync controller;

  RefreshTimerTask(DialectSync controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
	  this.controller.refresh(null);
  }
}
