// Replacement for the engine runtime's data syncer: holds what it is given; no server syncs here.
package org.egret.egretframeworknative;

import android.content.Context;

public class DataSyncer {

    public enum DataSyncType { DEVICE }

    private Context context;
    private String gameId;
    private String version;
    private DataSyncType type;

    public void init(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(DataSyncType type) {
        this.type = type;
    }
}
