package zct.hsgd.component.libadapter.winframe;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The frame's background work, started once the main tab screen is up.
 */
public class WinFrameHelper {
    private static final IWinFrame FRAME = new IWinFrame() {
        @Override
        public void startSync() {
            WinLog.t("frame sync");
        }
    };

    public interface IWinFrame {
        void startSync();
    }

    public static IWinFrame getFrameImpl() {
        return FRAME;
    }
}
