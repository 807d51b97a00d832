package zct.hsgd.component.protocol.winretailbrand.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A brand's GMV trend: one point per day of the period.
 */
public class TrendModel {
    public List<Point> list;

    public static class Point {
        public String date;
        public BigDecimal value;
    }
}
