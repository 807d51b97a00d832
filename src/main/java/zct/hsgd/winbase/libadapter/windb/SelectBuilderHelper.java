package zct.hsgd.winbase.libadapter.windb;

/**
 * The rows an operation of WinDbHelper applies to: a where clause with its arguments. A null
 * helper means all rows of the table.
 */
public class SelectBuilderHelper {
    final String mSelection;
    final String[] mArgs;

    public SelectBuilderHelper(String selection, String... args) {
        mSelection = selection;
        mArgs = args;
    }
}
