// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
