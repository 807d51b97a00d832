package zct.hsgd.component.protocol.winretailbrand.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A brand's GMV share: the total and each region's part of it.
 */
public class GmvInfo {
    public BigDecimal total;
    public List<Part> list;

    public static class Part {
        public String name;
        public BigDecimal value;
    }
}
