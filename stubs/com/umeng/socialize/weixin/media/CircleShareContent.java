// Stand-in for Umeng share's CircleShareContent (not served): a WeChat Moments share card.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
