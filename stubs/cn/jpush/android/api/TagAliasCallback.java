package cn.jpush.android.api;

import java.util.Set;

/**
 * Plain stand-in for the push service client: answer to setAliasAndTags (code 0 = done).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
