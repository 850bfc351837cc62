/*
 * Timer callback that forwards each tick to one of two static Skeleton methods, handing over its
 * skeleton and the TimerHandler that fired.
 */
package com.zenvinia.object.enemies;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public final class SkeletonTickHandler implements ITimerCallback
{
  /**
   * Fixed at construction, so one instance always dispatches to the same Skeleton method.
   */
  public final int mode;
  public final Skeleton skeleton;
  
  public SkeletonTickHandler(Skeleton skeleton, int mode)
  {
    this.mode = mode;
    this.skeleton = skeleton;
  }
  
  // mode 0 runs the first skeleton callback, any other mode the second
  @Override
  public final void onTimePassed(TimerHandler timerHandler)
  {
    switch (this.mode)
    {
    case 0:
      Skeleton.runStartAttackFirst(this.skeleton, timerHandler);
      return;
    default: 
      Skeleton.runStartAttackSecond(this.skeleton, timerHandler);
      return;
    }
  }
}
