package cn.shuzilm.core;

/**
 * Stand-in for Shumeng's answer callback: gets the device's query id.
 */
public interface Listener {
    void handler(String s);
}
