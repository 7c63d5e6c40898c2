/*
 * Response type extending JsonResponseData that carries four lists: MUser, QcO, QcP and MProcess
 * entries. Each list stays null when not set, and each getter returns the stored list itself
 * rather than a copy.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.MProcess;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.model.QcO;
import com.eldaria.wpn.model.QcP;

import java.util.List;

public class BaseInfoResponse extends JsonResponseData {
    private List<MUser> User;
    private List<QcO> Qco;
    private List<QcP> Qcp;
    private List<MProcess> Process;

    public List<MUser> getUser() {
        return User;
    }

    public void setUser(List<MUser> user) {
        User = user;
    }

    public List<QcO> getQco() {
        return Qco;
    }

    public void setQco(List<QcO> qco) {
        Qco = qco;
    }

    public List<QcP> getQcp() {
        return Qcp;
    }

    public void setQcp(List<QcP> qcp) {
        Qcp = qcp;
    }

    public List<MProcess> getProcess() {
        return Process;
    }

    public void setProcess(List<MProcess> process) {
        Process = process;
    }

}
