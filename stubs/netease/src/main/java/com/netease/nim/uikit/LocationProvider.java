// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit;

/** Gives the chat screens a location; the stand-in chat screen asks none. */
public interface LocationProvider {
}
