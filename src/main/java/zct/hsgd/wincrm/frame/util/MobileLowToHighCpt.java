package zct.hsgd.wincrm.frame.util;

import java.util.Comparator;

/**
 * Orders mobile numbers (invite codes) from low to high.
 */
public class MobileLowToHighCpt implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
