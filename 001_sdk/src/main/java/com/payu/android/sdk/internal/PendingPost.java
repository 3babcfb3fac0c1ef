/*
 * Pools PendingPost nodes, each pairing an event with its subscription and linking into a queue
 * through next. obtain reuses the most recently recycled node, and recycle clears a node and
 * returns it to the pool. A lock on the pool list guards both.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.List;

final class PendingPost
{
  private static final List<PendingPost> pool = new ArrayList();
  Object event;
  PendingPost next;
  Subscription subscription;
  
  private PendingPost(Object paramObject, Subscription paramSubscription)
  {
    this.event = paramObject;
    this.subscription = paramSubscription;
  }
  
  static PendingPost obtain(Subscription paramSubscription, Object paramObject)
  {
    synchronized (pool)
    {
      int i = pool.size();
      if (i > 0)
      {
        PendingPost localPendingPost = (PendingPost)pool.remove(i - 1);
        localPendingPost.event = paramObject;
        localPendingPost.subscription = paramSubscription;
        localPendingPost.next = null;
        return localPendingPost;
      }
    }
    return new PendingPost(paramObject, paramSubscription);
  }
  
  static void recycle(PendingPost paramPendingPost)
  {
    paramPendingPost.event = null;
    paramPendingPost.subscription = null;
    paramPendingPost.next = null;
    synchronized (pool)
    {
      // Caps the pool at 10000 nodes; recycled nodes beyond that are dropped and left for the
      // garbage collector.
      if (pool.size() < 10000) {
        pool.add(paramPendingPost);
      }
      return;
    }
  }
}
