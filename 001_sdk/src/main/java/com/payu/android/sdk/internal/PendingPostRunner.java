/*
 * Runs exactly one queued post through the event bus per execution.
 */
package com.payu.android.sdk.internal;

final class PendingPostRunner
  implements Runnable
{
  final EventBus eventBus;
  final PendingPostQueue pendingPostQueue;
  
  PendingPostRunner(EventBus paramEventBus)
  {
    this.eventBus = paramEventBus;
    this.pendingPostQueue = new PendingPostQueue();
  }
  
  @Override
  public final void run()
  {
    PendingPost localPendingPost = this.pendingPostQueue.poll();
    // Each run expects a post to have been queued beforehand; an empty queue throws
    // IllegalStateException.
    if (localPendingPost == null) {
      throw new IllegalStateException("No pending post available");
    }
    this.eventBus.invokeSubscriber(localPendingPost);
  }
}
