// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.mixpush;

/** Would give the push text of outgoing messages; the stand-in server pushes none. */
public class ApnsPushContentProvider {
}
