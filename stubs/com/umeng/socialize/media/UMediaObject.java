// Stand-in for Umeng share's UMediaObject (not served): anything UMSocialService.setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
