package zct.hsgd.shelfmanagement;

/**
 * Holds flags, status codes and string keys shared across the shelf-management screens. Each group
 * is matched by value, so values within a group must stay distinct.
 */
public class RetailConstants {

	// region Shelves activity
	/** 上下架删除标志 */
	public static final int FLAG_ADD = 1;
	public static final int FLAG_SALE = 2;
	public static final int FLAG_BRAND = 3;
	public static final int FLAG_BRAND_AUTHORITY = 4;// 品牌经理的权限
	/** 新上下架状态 */
	public static final String PRODUCT_TYPE = "reProductType";
	public static final String IS_SEARCH ="isSearch";
	/** 已下架 */
	public static final int PROD_SHELVES_DOWN = 2;
	/** 已上架 1 */
	public static final int PROD_SHELVES_UP = 1;
	/** 新上下架页面传递类型 */
	public static final String RETAIL_NEW_SHELVES_UP_PROD = "new_shelves_up_prod";
	public static final String RETAIL_PROD_ITEM = "prod_item";
	// endregion

	// region 统计缓存类型
	public static final String SAVE_TIME = "save_time";
	public static final String TIME = "time";
	// 格式
	public static final String DICT_CATEGORY_ONE = "1";
	public static final String DICT_CATEGORY_TWO = "2";
	public static final String DICT_SINGLE_SPECS = "3";
	public static final String DICT_CALCULATE = "4";
	public static final String DICT_SPECS = "5";
	// StatusOfStockup: -1缺货，0正常，2少量
	public static final String OUTOFSTOCK = "-1";
	public static final String NORMAL = "0";
	public static final String LOWSTOCK = "2";
	// ReviewStatus 审核状态priceSalePromotion（0审核中，1审核通过，2审核没通过）
	/** 审核状态 0:待审核 */
	public static final int REVIEW_STATUS_IN = 0;

	/** 审核状态 1:审核通过 */
	public static final int REVIEW_STATUS_PASS = 1;
	/** 审核状态 2:审核未通过 */
	public static final int REVIEW_STATUS_NO_PASS = 2;

	/** 上架 */
	public static final int TYPE_SHELF_ON = 1;
	/** 待上架 */
	public static final int TYPE_SHELF_STAY = 0;
	/**
	 * This key carries TYPE_SHELF_ON (1) or TYPE_SHELF_STAY (0).
	 */
	public static final String TYPE_SHELF = "type_shelf";

	/** 商品分类的类型，品牌商品列表 */
	public static final int TYPE_GOODS_BRAND = 1;
	/** 商品分类的类型，功效型商品列表 */
	public static final int TYPE_GOODS_COMPOSE = 3;

	/** 商品分类的类型，特价商品列表 */
	public static final int TYPE_GOODS_SALE = 2;
	/** 商品分类的类型，标志 */
	public static final String TYPE_GOODS = "type_goods";
	// endregion

	/** request success */
	public static final int REQUEST_SUCCESS = 102;

	/** search from search activity goes to detail */
	public static final int TYPE_SEARCH_NEW = 1;

	/** search goes back */
	public static final int TYPE_SEARCH_BACK = 2;
}
