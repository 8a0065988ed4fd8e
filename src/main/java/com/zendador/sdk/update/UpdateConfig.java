package com.zendador.sdk.update;

public class UpdateConfig {
    /** 服务器 配置 */
    private String serverProtocol;// 服务器协议
    private String serverHostName;// 服务器主机名
    private String serverHostPort;// 服务器端口
    private String serverApiContext;
    private String serverDataContext;

    protected String obtainServerUrl(String currentContext){
        if(serverProtocol == null || serverProtocol.isEmpty()){
            serverProtocol = "http";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(serverProtocol)
                .append("://").append(serverHostName);
        buffer.append(":").append(serverHostPort);
        buffer.append(currentContext);
        String url = buffer.toString();
        if(url == null || url.endsWith("/"))
            return url;
        else
            return buffer.append("/").toString();
    }

    protected String obtainServerApiUrl(){
        return obtainServerUrl(this.serverApiContext);
    }

    protected String obtainServerDataUrl(){
        return obtainServerUrl(this.serverDataContext);
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public void setServerProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
    }

    public String getServerHostPort() {
        return serverHostPort;
    }

    public void setServerHostPort(String serverHostPort) {
        this.serverHostPort = serverHostPort;
    }

    public String getServerApiContext() {
        return serverApiContext;
    }

    public void setServerApiContext(String serverApiContext) {
        this.serverApiContext = serverApiContext;
    }

    public String getServerDataContext() {
        return serverDataContext;
    }

    public void setServerDataContext(String serverDataContext) {
        this.serverDataContext = serverDataContext;
    }
}
