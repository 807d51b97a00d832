package zct.hsgd.component.protocol.winretailbrand.model;

import java.math.BigDecimal;

/**
 * A region's place in a brand's GMV ranking.
 */
public class RegionList {
    public String regionCode;
    public String regionName;
    public BigDecimal value;
}
