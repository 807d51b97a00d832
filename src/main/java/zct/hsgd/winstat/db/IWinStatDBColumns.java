/*
 * Names the columns of the three statistics tables, one array per table, and WinStatDBOpenHelper
 * builds each table from these arrays in order.
 */
package zct.hsgd.winstat.db;

/**
 * The columns of the statistics tables.
 */
public interface IWinStatDBColumns {
    /**
     * Each array starts with the object id, the event type and the start time, the three values
     * every WinStatBaseEvent carries; names ending in "_type" or "_time" become integer columns.
     */
    String[] STAT_TABLE_ALL_COLUMNS = {"stat_obj_string_id", "stat_event_type", "stat_event_start_time",
        "stat_event_end_time", "stat_obj_desp", "stat_event_loc_lat", "stat_event_loc_lot", "stat_event_loc_des",
        "stat_event_user_id", "stat_obj_extra", "stat_obj_tc", "stat_obj_ptc"};

    String[] ERR_TABLE_ALL_COLUMNS = {"stat_obj_string_id", "err_event_type", "stat_event_start_time",
        "err_cell_id", "err_clat", "err_clon", "err_gps_enabled", "err_inet_connected", "err_network_type",
        "err_sd_enabled", "err_sd_free_sps", "err_sd_total_sps", "err_sys_free_mem", "err_sys_free_sps",
        "err_user_account", "err_user_pwd", "err_wifi_enabled", "err_app_ver", "err_os_ver", "err_detail_info",
        "err_log_path"};

    String[] CRASH_TABLE_ALL_COLUMNS = {"stat_obj_string_id", "crash_event_type", "stat_event_start_time",
        "crash_app_ver", "crash_os_ver", "crash_log_path", "crash_project", "crash_user_id", "crash_user_name"};
}
