// Stand-in for Umeng share's QQShareContent (not served): a QQ share card.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
