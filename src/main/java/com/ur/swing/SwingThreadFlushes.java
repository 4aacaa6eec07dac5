package com.ur.swing;

import com.ur.util.Waiting;

import javax.swing.SwingUtilities;

public final class SwingThreadFlushes implements Waiting.ItHappens {
   
   private final int swingCalls;
   private int i = 0;
   private boolean waitingOnSwingThread = false;
   
   
   public SwingThreadFlushes(int swingCalls) {
      this.swingCalls = swingCalls;
   }


   @Override
   public boolean itHappened() {
      // Queues only one call on the event thread at a time, and reports true once the requested
      // number of queued calls has run there.
      if(i != swingCalls && !waitingOnSwingThread) {
         waitingOnSwingThread = true;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               // Runs on the event thread; i and the flag are read from the waiting thread without
               // synchronisation.
               i++;
               waitingOnSwingThread = false;
            }   
         });
      }
            
      if(i == swingCalls)
         return true;
            
      return false;
   }
}
