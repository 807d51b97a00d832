package zct.hsgd.component.libadapter.smhelper;

/**
 * Gets the answer of a Shumeng device check (the device's query id).
 */
public interface IShuMengListener {
    void handler(String s);
}
