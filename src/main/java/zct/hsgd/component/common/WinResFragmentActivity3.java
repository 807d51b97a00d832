package zct.hsgd.component.common;

/**
 * The host that the video editor (QVodEditerFragment) name in their static getActivityClass();
 * it hosts them as WinResFragmentActivity does.
 */
public class WinResFragmentActivity3 extends WinResFragmentActivity {
}
