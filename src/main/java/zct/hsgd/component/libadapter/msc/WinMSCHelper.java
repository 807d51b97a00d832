/*
 * Holds one shared engine. The first call creates it and queues the text; when init succeeds every
 * queued text is spoken in order, and when it fails the queue is dropped and the next call builds
 * a new engine. Calls made during init are queued, and calls made after it are spoken at once.
 */
package zct.hsgd.component.libadapter.msc;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;

/**
 * Reads texts aloud, one after another, with the system's speech engine.
 */
public class WinMSCHelper {
    private static TextToSpeech sTts;
    private static boolean sReady;
    private static boolean sFailed;
    private static final List<String> sQueued = new ArrayList<>();

    public static synchronized void tts(final String text) {
        if (sTts == null || sFailed) {
            if (sTts != null) {
                sTts.shutdown();
            }
            sFailed = false;
            sQueued.add(text);
            sTts = new TextToSpeech(WinBase.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Locks the class as tts does, so a text cannot be queued between speaking the
                    // queue and clearing it.
                    synchronized (WinMSCHelper.class) {
                        sReady = status == TextToSpeech.SUCCESS;
                        sFailed = !sReady;
                        if (sReady) {
                            for (String queued : sQueued) {
                                sTts.speak(queued, TextToSpeech.QUEUE_ADD, null, "win_tts");
                            }
                        }
                        sQueued.clear();
                    }
                }
            });
        } else if (sReady) {
            sTts.speak(text, TextToSpeech.QUEUE_ADD, null, "win_tts");
        } else {
            sQueued.add(text);
        }
    }
}
