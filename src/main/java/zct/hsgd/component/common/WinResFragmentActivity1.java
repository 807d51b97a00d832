package zct.hsgd.component.common;

/**
 * The host that the older video players (QVodPlayerFragment, QVodPlayerWithBarrageFragment) name in their static getActivityClass();
 * it hosts them as WinResFragmentActivity does.
 */
public class WinResFragmentActivity1 extends WinResFragmentActivity {
}
