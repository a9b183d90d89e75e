// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public interface GetCertificationInfoHandler {
    void onResult(int rst, PlayerCertificationInfo playerCertificationInfo);
}
