// Stand-in for Huawei Mobile Services (HMS), which no registry here serves; see README.md.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int retCode, GameUserData userData);

    /** the player changed account on the device */
    void onChange();
}
