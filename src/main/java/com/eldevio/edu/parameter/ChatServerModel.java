/*
 * Plain mutable bean for the chat server connection settings: login name and password plus the
 * server address and port. It has no logic, so every field stays null, or 0 for the port, until
 * its setter is called.
 */
package com.eldevio.edu.parameter;

/**
 * Chat服务器模型
 */

public class ChatServerModel {

    private String LoginName;
    private String LoginPwd;
    private String ServerIP;
    /**
     * An int, so an unset port reads as 0 rather than null.
     */
    private int ServerPort;

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public String getLoginPwd() {
        return LoginPwd;
    }

    public void setLoginPwd(String LoginPwd) {
        this.LoginPwd = LoginPwd;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public int getServerPort() {
        return ServerPort;
    }

    public void setServerPort(int ServerPort) {
        this.ServerPort = ServerPort;
    }
}
