// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
