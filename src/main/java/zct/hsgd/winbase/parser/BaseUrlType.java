package zct.hsgd.winbase.parser;

/**
 * The kinds of base address NaviHelper gives out.
 */
public enum BaseUrlType {
    ADDRESS3,
    WEB_ADDRESS
}
