/*
 * Delivers queued posts to the event bus on the looper's thread in time-boxed batches. When a
 * batch runs long, it sends a new handler message to itself so draining continues later.
 */
package com.payu.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class MainThreadPoster
  extends Handler
{
  private final EventBus eventBus;
  /**
   * True while a message is pending or being handled; cleared once the queue is found empty.
   */
  boolean handlerActive;
  private final int maxMillisInsideHandler;
  final PendingPostQueue queue;
  
  MainThreadPoster(EventBus paramEventBus, Looper paramLooper, int paramInt)
  {
    super(paramLooper);
    this.eventBus = paramEventBus;
    this.maxMillisInsideHandler = 10;
    this.queue = new PendingPostQueue();
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    boolean rescheduled = false;
    try
    {
      long l = SystemClock.uptimeMillis();
      // If any post is queued, handles at least one, then continues while under 10 ms have passed;
      // at 4 ms per post, the third post brings elapsed time to 12 ms and the batch yields.
      do
      {
        PendingPost localPendingPost = this.queue.poll();
        if (localPendingPost == null)
        {
          synchronized (this)
          {
            // check again, this time synchronized
            localPendingPost = this.queue.poll();
            if (localPendingPost == null)
            {
              this.handlerActive = false;
              return;
            }
          }
        }
        this.eventBus.invokeSubscriber(localPendingPost);
      } while (SystemClock.uptimeMillis() - l < this.maxMillisInsideHandler);
      // Yielding here lets other messages on the looper run before draining resumes.
      if (!sendMessage(obtainMessage())) {
        throw new EventBusException("Could not send handler message");
      }
      rescheduled = true;
    }
    finally
    {
      this.handlerActive = rescheduled;
    }
  }
}
