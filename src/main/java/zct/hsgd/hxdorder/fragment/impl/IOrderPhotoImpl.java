package zct.hsgd.hxdorder.fragment.impl;

public interface IOrderPhotoImpl {
}
