/*
 * Timer task that, on each run, calls stopTimer on its DialectSync controller.
 */
package com.tencent.zebra.logic.edit;

import java.util.TimerTask;

class StopTimerTask extends TimerTask
{
  final DialectSync controller;

  StopTimerTask(DialectSync controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
	  this.controller.stopTimer();
  }
}
