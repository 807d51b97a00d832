package zct.hsgd.hxdorder.fragment.presenter;

public class OrderPhotoPresenter {
}
