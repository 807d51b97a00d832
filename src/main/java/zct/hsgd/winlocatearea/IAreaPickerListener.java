package zct.hsgd.winlocatearea;

import java.util.List;

import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;

/**
 * The areas under a parent area came (reClick: another request may be made), or could not be had.
 */
public interface IAreaPickerListener {
    void onIAreaPicker(List<AreaDataEntity> areas, boolean reClick);

    void onGetFailed(String error);
}
