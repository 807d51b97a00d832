package zct.hsgd.component.protocol.datamodle;

/**
 * A score entry of the user (IWinUserInfo.getmScoreDataList); this app reads none.
 */
public class ScoreData {
}
