package zct.hsgd.component;

public class WinCRMConstant {
    /** Extra: the id of the video the player screen plays. */
    public static final String PLAYER_VIDEO_ID = "player_video_id";
    /**
     * Common-setting key set to its own name when the device check finds an emulator; an order
     * submitted then signs the user out.
     */
    public static final String WINCRM_CHECK_SIMULATOR = "wincrm_check_simulator";
}
