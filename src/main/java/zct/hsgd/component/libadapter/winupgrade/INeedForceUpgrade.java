package zct.hsgd.component.libadapter.winupgrade;

/**
 * Told whether the installed version must be upgraded before the app goes on.
 */
public interface INeedForceUpgrade {
    void needForceUpgrade(boolean force);
}
