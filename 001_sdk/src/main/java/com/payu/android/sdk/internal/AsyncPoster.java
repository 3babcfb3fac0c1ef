/*
 * Drains a queue of pending posts on a background thread and hands each one to the event bus. It
 * stops when the queue stays empty past a one-second wait or when the thread is interrupted.
 */
package com.payu.android.sdk.internal;

final class AsyncPoster
  implements Runnable
{
  final EventBus eventBus;
  final PendingPostQueue queue;
  volatile boolean running;
  
  AsyncPoster(EventBus paramEventBus)
  {
    this.eventBus = paramEventBus;
    this.queue = new PendingPostQueue();
  }
  
  @Override
  public final void run()
  {
    try
    {
      for (;;)
      {
        // Waiting up to 1000 ms lets a short gap between posts pass without ending this runner.
        PendingPost localPendingPost = this.queue.pollWithTimeout(1000);
        if (localPendingPost == null)
        {
          synchronized (this)
          {
            // check again, this time synchronized
            localPendingPost = this.queue.poll();
            if (localPendingPost == null)
            {
              this.running = false;
              return;
            }
          }
        }
        this.eventBus.invokeSubscriber(localPendingPost);
      }
    }
    catch (InterruptedException localInterruptedException)
    {
      new StringBuilder().append(Thread.currentThread().getName()).append(" was interruppted");
      return;
    }
    finally
    {
      // Runs on every exit path, including interruption, so running is cleared whenever the loop
      // ends.
      this.running = false;
    }
  }
}
