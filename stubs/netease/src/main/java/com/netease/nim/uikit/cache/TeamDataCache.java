// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.team.model.Team;

/** The teams of the signed-in account, as the IM server gave them at sign-in. */
public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    public Team getTeamById(String teamId) {
        return NimCore.team(teamId);
    }

    public String getTeamName(String teamId) {
        Team team = getTeamById(teamId);
        return team == null ? teamId : team.getName();
    }
}
