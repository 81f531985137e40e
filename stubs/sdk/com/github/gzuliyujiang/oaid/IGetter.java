// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid, JitPack, not on a registry): the
// answer to an OAID request.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
