/*
 * Copies text to and reads text from the system clipboard for the Unity activity, touching the
 * clipboard only on the UI thread. Writing is fire-and-forget. Reading blocks the caller until the
 * UI thread stores the first clip item's text in the shared text field and notifies.
 */
package jp.co.torlano.clipboardplugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class ClipboardPlugin
{
    private String text = null;
    public void copyToClipboard(final String copyText)
    {
        Activity act = UnityPlayer.currentActivity;
        // Returns at once; the clipboard changes only when the UI thread runs this.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipData.Item item = new ClipData.Item(copyText);

                // Clipboard更新
                ClipDescription description = new ClipDescription("text_data",
                        new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN });
                ClipData cd = new ClipData(description, item);

                // 登録
                ClipboardManager cm = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(cd);
            }
        });
    }

    public String copyFromCllipboard()
    {
        // Reset so that an empty clipboard, an item without text, or an interrupted wait returns
        // null.
        text=null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData copyData = clipboard.getPrimaryClip();

                if(copyData != null && copyData.getItemAt(0) != null){
                    // styled clipboard text is not a String
                    CharSequence copied = copyData.getItemAt(0).getText();
                    // toString drops any styling spans from the copied text.
                    text = copied != null ? copied.toString() : null;
                }
                synchronized(this){
                    this.notify();
                }
            }
        };

        // Posting while holding the lock keeps notify from firing before wait begins, because run
        // blocks on the same monitor until wait releases it.
        synchronized(runnable) {
            UnityPlayer.currentActivity.runOnUiThread(runnable);
            try {
                runnable.wait();
            }
            catch(InterruptedException e) { }
        }
        return text;
    }
}
