package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.BackupDomainBean;

/**
 * The end of the backup-domain request at init: the SDK goes on either way.
 */
public interface BackupDomainCallBack {

    void initBackupDomainError(int ret, String msg);

    void initBackupDomainSucc(BackupDomainBean result);
}
