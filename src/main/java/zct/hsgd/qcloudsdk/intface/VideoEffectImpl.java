/*
 * Special-effect loading callbacks where onEffectSuccess delivers the effect list, and error and
 * completion come from IBaseImpl.
 */
package zct.hsgd.qcloudsdk.intface;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface VideoEffectImpl extends IBaseImpl,IShareWinWeakReferenceHelper {

    void onEffectSuccess(List<SpecialEffectPojo> effectPojo);
}
