/*
 * Wait condition that counts round trips through the Swing event queue: each check posts at most
 * one runnable and reports true once swingCalls of them have run.
 */
package com.ur.swing;

import com.ur.util.Waiting;

import javax.swing.SwingUtilities;

public final class SwingThreadFlushes implements Waiting.ItHappens {
   
   private final int swingCalls;
   private volatile int i = 0;
   private volatile boolean waitingOnSwingThread = false;
   
   
   public SwingThreadFlushes(int swingCalls) {
      this.swingCalls = swingCalls;
   }


   @Override
   public boolean itHappened() {
      // Only one runnable is outstanding at a time; with swingCalls 0 the first check returns true
      // without posting.
      if(i != swingCalls && !waitingOnSwingThread) {
         waitingOnSwingThread = true;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               // Runs on the event thread; both fields are volatile, so the waiting thread sees
               // the update.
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
