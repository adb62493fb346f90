/*
 * Returns the width in pixels of the Unity activity's default display by measuring it on the UI
 * thread while the calling thread blocks. The posted Runnable writes the shared displayWidth field
 * and then notifies on its own monitor, which the caller waits on.
 */
package com.torlano.alto;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import com.unity3d.player.UnityPlayer;

import java.util.logging.Logger;

public class AndroidScreenSize
{
    private int displayWidth = 0;
    public int AndroidScreenSizeWidth()
    {
        Logger log = Logger.getLogger("init");
        log.info("AndroidScreenSizeWidth\u304c\u547c\u3070\u308c\u305f");
        // Reset so that an interrupted wait returns 0 instead of the previous call's width.
        displayWidth = 0;
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                log.info("run\u304c\u547c\u3070\u308c\u305f");
                Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ) {
                    display.getSize(size);
                    
                }
                else{
                    // getSize is not available below API 13
                    size.x = display.getWidth();
                    size.y = display.getHeight();
                }
                displayWidth = size.x;
                log.info("displayWidth :" + displayWidth);
                // Inside the anonymous class, this is the Runnable, which is the same object the
                // caller waits on.
                synchronized(this) {
                    this.notify();
                }
            }
        };

        // Holding the lock while posting keeps run from notifying before wait starts, because run
        // cannot enter its synchronized block until wait releases the lock.
        synchronized(runnable) {
            UnityPlayer.currentActivity.runOnUiThread(runnable);
            try {
                runnable.wait();
            }
            catch(InterruptedException e) { }
        }
        return displayWidth;
    }
}
