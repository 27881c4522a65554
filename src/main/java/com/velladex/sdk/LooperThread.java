/*
 * Thread whose run prepares a Looper for itself, then loops until that Looper quits.
 */
package com.velladex.sdk;

import android.os.Looper;

/** 为当前线程准备并运行消息循环的线程。 */
 final class LooperThread extends Thread {

     LooperThread(CrashHandler handler) {
     }

      @Override
     public final void run() {
     Looper. prepare();
     Looper. loop();
   }
 }
