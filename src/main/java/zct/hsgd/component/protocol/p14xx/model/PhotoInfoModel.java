package zct.hsgd.component.protocol.p14xx.model;

public class PhotoInfoModel {
}
