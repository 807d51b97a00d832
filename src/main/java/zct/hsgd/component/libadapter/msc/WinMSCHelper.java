package zct.hsgd.component.libadapter.msc;

import android.speech.tts.TextToSpeech;

import zct.hsgd.winbase.WinBase;

/**
 * Reads texts aloud, one after another, with the system's speech engine.
 */
public class WinMSCHelper {
    private static TextToSpeech sTts;
    private static boolean sReady;
    private static String sPending;

    public static synchronized void tts(final String text) {
        if (sTts == null) {
            sPending = text;
            sTts = new TextToSpeech(WinBase.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    synchronized (WinMSCHelper.class) {
                        sReady = status == TextToSpeech.SUCCESS;
                        if (sReady && sPending != null) {
                            sTts.speak(sPending, TextToSpeech.QUEUE_ADD, null, "win_tts");
                        }
                        sPending = null;
                    }
                }
            });
        } else if (sReady) {
            sTts.speak(text, TextToSpeech.QUEUE_ADD, null, "win_tts");
        }
    }
}
