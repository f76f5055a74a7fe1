// Stand-in for Umeng push's ITagManager (not served): holds the Result type handed to tag callbacks.
package com.umeng.message.common.inter;

public interface ITagManager {

    /** Outcome of a tag change: the device's tags after it. */
    class Result {
        public final java.util.List<String> tags;

        public Result(java.util.List<String> tags) {
            this.tags = tags;
        }
    }
}
