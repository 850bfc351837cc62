package com.zenvinia.object.enemies;

import timer.ITimerCallback;
import timer.TimerHandler;

/**
 * Timer callback that forwards to one of two Skeleton callbacks; the mode is fixed when it is
 * built.
 */
public final class SkeletonTickHandler implements ITimerCallback
{
  public final int mode;
  public final Skeleton skeleton;
  
  public SkeletonTickHandler(Skeleton paramSkeleton, int paramInt)
  {
    this.mode = paramInt;
    this.skeleton = paramSkeleton;
  }
  
  // mode 0 runs the first skeleton callback, any other mode the second
  @Override
  public final void onTimePassed(TimerHandler paramTimerHandler)
  {
    switch (this.mode)
    {
    case 0:
      Skeleton.runStartAttackFirst(this.skeleton, paramTimerHandler);
      return;
    default: 
      Skeleton.runStartAttackSecond(this.skeleton, paramTimerHandler);
      return;
    }
  }
}
