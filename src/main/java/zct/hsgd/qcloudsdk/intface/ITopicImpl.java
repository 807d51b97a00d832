/*
 * Topic loading callbacks where onGetTopicSucess delivers the list, while error and completion
 * come from IBaseImpl.
 */
package zct.hsgd.qcloudsdk.intface;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ITopicImpl extends IBaseImpl,IShareWinWeakReferenceHelper {
    void onGetTopicSucess(List<TopicPojo> topicPojo);
}
