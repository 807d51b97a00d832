/*
 * One callback for a buy control to report an add-to-cart tap to its owner.
 */
package zct.hsgd.qcloudsdk.intface;

public interface IVodBuyListener {

    // 加入购物车
    void addShoppingCartClick();
}
