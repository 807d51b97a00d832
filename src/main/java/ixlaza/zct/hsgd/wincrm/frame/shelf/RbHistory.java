/*
 * A stored record with a primary key string and a tag string.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

public class RbHistory {

    @DBPrimaryKey
    public String key;

    public String tag;

}
