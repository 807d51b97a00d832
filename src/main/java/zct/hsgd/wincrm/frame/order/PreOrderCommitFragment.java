package zct.hsgd.wincrm.frame.order;

/**
 * The order commit page of the salesman's app (the cart opens it when Project.isWinretailsr()).
 * This store app orders through the store's commit page, which this one shows.
 */
public class PreOrderCommitFragment extends PreOlderOrderCommitFragment {
}
