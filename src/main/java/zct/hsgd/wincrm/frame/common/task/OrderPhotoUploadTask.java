package zct.hsgd.wincrm.frame.common.task;

public class OrderPhotoUploadTask {
}
