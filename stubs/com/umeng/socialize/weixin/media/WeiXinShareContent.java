// Stand-in for Umeng share's WeiXinShareContent (not served): a WeChat chat share card.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
