package zct.hsgd.winbase.libadapter.newframe;

/**
 * Result of one WinParserHelper call, delivered on the main thread. onSuccessful gets every parsed
 * answer, whatever its subCode; onFailure gets transport and parse failures.
 */
public interface IRequestCallback<T> {
    void onSuccessful(ResponseData<T> response);

    void onFailure(ResponseData response);
}
