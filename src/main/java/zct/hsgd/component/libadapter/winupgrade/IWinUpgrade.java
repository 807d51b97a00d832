/*
 * Contract for app upgrade checks, each run against the given Activity; only andfixForceUpgrade
 * returns a value.
 */
package zct.hsgd.component.libadapter.winupgrade;

import android.app.Activity;

public interface IWinUpgrade {
    void checkUpgrade(Activity activity, INeedForceUpgrade needForceUpgrade);

    void checkUpgradeInMainActivity(Activity activity);

    void checkForceUpgrade(Activity activity);

    void checkUpgradeInBg(Activity activity);

    boolean andfixForceUpgrade(Activity activity);
}
