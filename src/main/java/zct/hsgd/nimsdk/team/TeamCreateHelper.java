package zct.hsgd.nimsdk.team;

import android.app.Activity;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;

import zct.hsgd.nimsdk.R;
import zct.hsgd.widget.WinToast;

/**
 * Creates a team chat with chosen contacts.
 */
public class TeamCreateHelper {

    /**
     * Creates an advanced team of the signed-in account and the members, then opens its chat; a
     * failure is shown as a toast.
     */
    public static void createAdvancedTeam(final Activity activity, ArrayList<String> members) {
        NIMClient.getService(TeamService.class).createTeam(activity.getString(R.string.nim_team_default_name),
                members, new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        NimUIKit.startTeamSession(activity, team.getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        WinToast.show(activity, activity.getString(R.string.nim_team_create_failed));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        WinToast.show(activity, activity.getString(R.string.nim_team_create_failed));
                    }
                });
    }
}
