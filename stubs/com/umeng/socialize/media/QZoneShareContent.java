// Stand-in for Umeng share's QZoneShareContent (not served): a QQ Zone share card.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
