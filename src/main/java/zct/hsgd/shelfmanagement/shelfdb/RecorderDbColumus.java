/*
 * Holds the SQLite table and column names, one nested class per table, used both to build the
 * schema in RecorderDbHelper and to read and write rows in RecordDbManager.
 */
package zct.hsgd.shelfmanagement.shelfdb;

/**
 * These strings are the real identifiers in the database, so renaming one without raising
 * DB_VERSION leaves existing databases with tables that no longer match.
 */
public class RecorderDbColumus {

    /**
     * 品牌表
     */
    public static class TbBrandColumns {
        /* 品牌索引 */
        public static final String BRAND_ID = "brand_id";
        /* 品牌名称 */
        public static final String BRAND_NAME = "brand_name";
        /* 品牌所属厂家ID*/
        public static final String BRAND_MAKERID = "brand_makerid";
        /* 是否自营 */
        public static final String BRAND_SELFSALE = "brand_selfSale";
        /* 品牌表 */
        public static final String TB_BRAND_TABLE = "brand_table";
    }

    /**
     * 子品牌表
     */
    public static class TbSubBrandColumns {
        /* 子品牌id*/
        public static final String SUB_BRAND_ID = "sub_brand_id";
        /* 子品牌名称 */
        public static final String SUB_BRAND_NAME = "sub_brand_name";
        /* 所属品牌id */
        public static final String SUB_BRAND_BRANDID = "sub_brand_brandid";
        /* 子品牌表 */
        public static final String TB_SUB_BRAND_TABLE = "sub_brand_table";
    }

    /**
     * 厂家表
     */
    public static class TbFactoryColumns {
        /* 厂家索引 */
        public static final String FACTORY_ID = "factory_id";
        /* 厂家名称 */
        public static final String FACTORY_NAME = "factory_name";
        /* 厂家表 */
        public static final String TB_FACTORY_TABLE = "factory_brand_table";
    }

}
